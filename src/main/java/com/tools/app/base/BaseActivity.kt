/*
 * Base activity whose subclasses turn on edge-to-edge layout and a transparent status bar by
 * overriding two flags, which onCreate reads once.
 */
package com.tools.app.base

import android.graphics.Color
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars.
        if (isFullScreenEnabled()) WindowCompat.setDecorFitsSystemWindows(window, false)
        if (isTransparentStatusBar()) window.statusBarColor = Color.TRANSPARENT
    }

    open fun isFullScreenEnabled() = false

    open fun isTransparentStatusBar() = false
}
