/*
 * Requests runtime permissions, each paired with a message that is shown in a toast, then calls
 * back once the user answers.
 */
package com.tools.app

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

object PermissionTool {
    fun request(activity: ComponentActivity, permissions: Array<Pair<String, String>>, onAnswered: () -> Unit) {
        // When every permission is already granted, the callback runs at once, with no toast and
        // no dialog.
        if (permissions.all { activity.checkSelfPermission(it.first) == PERMISSION_GRANTED }) return onAnswered()
        Toast.makeText(activity, permissions.joinToString { it.second }, Toast.LENGTH_LONG).show()
        // The callback ignores the result map, so it runs whether the permissions were granted or
        // denied.
        activity.registerForActivityResult(RequestMultiplePermissions()) { onAnswered() }
            .launch(permissions.map { it.first }.toTypedArray())
    }
}
