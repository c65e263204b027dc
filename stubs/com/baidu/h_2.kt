// Stand-in for an outside SDK: logs the call.
package com.baidu

import android.content.Context
import android.util.Log

object h_2 {
    fun Call(context: Context) {
        Log.i("h_2", "Call")
    }
}
