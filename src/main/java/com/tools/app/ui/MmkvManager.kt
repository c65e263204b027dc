/*
 * Treats a stored install time as proof of consent and mirrors that fact to a flow that holds the
 * latest flag.
 */
package com.tools.app.ui

import android.content.Context
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The app's key-value store, on SharedPreferences. */
object MmkvManager {
    /**
     * Replay 1 with DROP_OLDEST means tryEmit always succeeds by replacing the value, and
     * collectors get false until consent is recorded.
     */
    val installTimeFlow = MutableSharedFlow<Boolean>(1, 0, BufferOverflow.DROP_OLDEST).apply { tryEmit(false) }

    private fun prefs(context: Context) = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun hasInstallTime(context: Context) = prefs(context).contains("install_time")

    fun recordInstallTime(context: Context) {
        // Only the first call stores a time; later calls keep it but still emit true. apply()
        // updates memory at once, so hasInstallTime is true right away.
        if (!hasInstallTime(context)) prefs(context).edit().putLong("install_time", System.currentTimeMillis()).apply()
        installTimeFlow.tryEmit(true)
    }
}
