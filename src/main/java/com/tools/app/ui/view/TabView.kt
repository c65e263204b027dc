/*
 * Tab button: a centered label with a 24 dp icon above it, where the selected state marks the
 * checked tab.
 */
package com.tools.app.ui.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView

class TabView(context: Context) : TextView(context) {
    fun setContent(nameRes: Int, iconRes: Int) {
        gravity = Gravity.CENTER
        setText(nameRes)
        // Converts dp to pixels; for example, density 2.0 gives 48 px.
        val size = (24 * resources.displayMetrics.density).toInt()
        // Bounds must be set because setCompoundDrawables draws with them; !! fails on a missing
        // drawable.
        setCompoundDrawables(null, context.getDrawable(iconRes)!!.apply { setBounds(0, 0, size, size) }, null, null)
    }

    fun setChecked(checked: Boolean) {
        isSelected = checked
    }
}
