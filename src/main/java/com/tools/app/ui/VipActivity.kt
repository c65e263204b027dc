/*
 * Screen that shows the VIP string and is opened by start with an explicit intent; it keeps
 * BaseActivity's defaults, so it is neither edge-to-edge nor given a transparent bar.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tools.app.base.BaseActivity
import com.tz.sweet.theatre.R

class VipActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VipActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.vip) })
    }
}
