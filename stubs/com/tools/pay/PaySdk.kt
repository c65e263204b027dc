// Stand-in for the billing SDK: never paid.
package com.tools.pay

object PaySdk {
    fun isVip() = false
}
