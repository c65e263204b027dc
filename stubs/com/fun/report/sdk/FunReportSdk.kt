// Stand-in for the report SDK: logs the calls.
package com.`fun`.report.sdk

import android.util.Log

object FunReportSdk {
    fun b() = this

    fun j() {
        Log.i("FunReportSdk", "j")
    }

    fun a() {
        Log.i("FunReportSdk", "a")
    }
}
