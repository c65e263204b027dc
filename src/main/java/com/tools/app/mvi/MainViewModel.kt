/*
 * Records consent through MmkvManager and re-emits the latest consent flag to its collectors.
 */
package com.tools.app.mvi

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.tools.app.ui.MmkvManager

class MainViewModel(application: Application) : AndroidViewModel(application) {

    fun onPermissionsReady() = MmkvManager.recordInstallTime(getApplication())

    /**
     * replayCache is never empty, because MmkvManager seeds it with false.
     */
    fun handleEvent() = with(MmkvManager.installTimeFlow) { tryEmit(replayCache.last()) }
}
