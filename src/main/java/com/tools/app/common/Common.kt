/*
 * Context helpers: consent counts as given once an install time is stored, and short toasts take a
 * string resource.
 */
package com.tools.app.common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.tools.app.ui.MmkvManager

fun Context.isAgreed() = MmkvManager.hasInstallTime(this)

fun Context.showToast(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
