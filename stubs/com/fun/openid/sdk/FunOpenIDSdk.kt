// Stand-in for the open-id SDK: logs the call.
package com.`fun`.openid.sdk

import android.util.Log

object FunOpenIDSdk {
    fun onRPSPermissionGranted() {
        Log.i("FunOpenIDSdk", "granted")
    }
}
