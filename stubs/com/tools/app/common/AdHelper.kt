// Stand-in for the ad service: logs the calls.
package com.tools.app.common

import android.util.Log

object AdHelper {
    fun prepare() {
        Log.i("AdHelper", "prepare")
    }

    fun release() {
        Log.i("AdHelper", "release")
    }
}
