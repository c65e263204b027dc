/*
 * Robolectric tests drive the main activity and check its tabs, consent gate, VIP label, back
 * handling, ad logging and reactions to shared flows. Helpers always act on the newest launch.
 * MmkvManager, AmberUiState and the event bus are process-wide objects, so values set in one test
 * can reach the next unless a test resets them.
 */
package com.tools.app.ui

import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Lifecycle.State.STARTED
import com.tools.app.FlowKeys
import com.tools.app.flowbus.postEvent
import com.tz.sweet.theatre.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog.getLogsForTag
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    private val activity get() = controllers.last().get()

    @After
    fun destroy() = controllers.forEach { it.destroy() } // ends their collectors

    /**
     * agree = true answers the permission request raised during setup; false leaves it pending, as
     * on a first unanswered launch.
     */
    private fun launchMain(agree: Boolean = false) {
        controllers += buildActivity(MainActivity::class.java).setup()
        if (!agree) return
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PERMISSION_DENIED, so agreeing here needs only an answer, not a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        idle()
    }

    /**
     * Runs queued main-looper work, where flow collectors resume, so effects are visible before
     * asserting.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()
    private val tabs get() = activity.findViewById<ViewGroup>(R.id.tabs)!!.children
    /**
     * Tags of the tab views whose isSelected is set, for example ["HOME"] right after launch.
     */
    private fun checked() = tabs.filter { it.isSelected }.map { it.tag }.toList()
    private fun click(tag: String) = tabs.first { it.tag == tag }.performClick()
    private fun fragment(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)!!
    private fun text(id: Int) = activity.findViewById<TextView>(id)!!
    private val vip get() = text(R.id.vip_title)

    @Test
    fun start() {
        launchMain()
        val launcher = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        assertEquals(listOf("FOLLOW", "HOME", "CATEGORY", "ME"), tabs.map { it.tag }.toList())
        assertEquals(listOf("HOME"), checked())
        assertEquals(activity.getString(R.string.app_title), text(R.id.title).text)
        assertEquals(Color.WHITE, activity.window.navigationBarColor)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
    }

    @Test
    fun consentGate() {
        // installTimeFlow outlives each test, so it is reset before the test relies on it.
        MmkvManager.installTimeFlow.tryEmit(false)
        launchMain()
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertFalse(vip.isShown)
        launchMain(agree = true)
        assertTrue(vip.isShown)
        // On the third launch, the install time stored by the second means no permission request.
        launchMain()
        assertNull(shadowOf(activity).lastRequestedPermission)
        // Exactly two entries under that log tag across the three launches.
        assertEquals(2, getLogsForTag("FunOpenIDSdk").size)
    }

    @Test
    fun tabs() {
        launchMain(agree = true)
        val home = fragment("HOME")
        click("ME")
        assertEquals(listOf("ME"), checked())
        assertTrue(fragment("ME").isVisible && home.isHidden && !vip.isShown)
        // A hidden tab fragment stays STARTED: switching tabs hides it without stopping it.
        assertEquals(STARTED, home.lifecycle.currentState)
        assertEquals(activity.getString(R.string.tab_me), text(R.id.title).text)
        click("HOME")
        // Identity check: going back to HOME reuses the first fragment instead of creating a new
        // one.
        assertTrue(fragment("HOME") === home && home.isVisible && vip.isShown)
    }

    @Test
    fun vipLabel() {
        launchMain(agree = true)
        // Setting the flag to false after agreeing shows that the label follows the flow's latest
        // value.
        MmkvManager.installTimeFlow.tryEmit(false)
        click("HOME")
        assertFalse(vip.isShown)
        vip.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VipActivity::class.java.name, intent.component!!.className)
        buildActivity(VipActivity::class.java, intent).setup()
        click("ME")
        // Even a true flag must not show the label while ME is the selected tab.
        MmkvManager.installTimeFlow.tryEmit(true)
        assertFalse(vip.isShown)
    }

    @Test
    fun back() {
        launchMain()
        // The first press only shows the exit hint; the second finishes the activity.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.click_again_to_exit), getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eventBus() {
        var emitted = 0
        // Counts every installTimeFlow delivery, starting with the value replayed on subscribing;
        // equal values arrive as separate deliveries.
        val job = MainScope().launch { MmkvManager.installTimeFlow.collect { emitted++ } }
        idle()
        postEvent(FlowKeys.EVENT, 1)
        launchMain()
        postEvent(FlowKeys.EVENT, 2)
        idle()
        job.cancel()
        // The count of 3 includes the replayed value, so both posted events, even the one posted
        // before launch, must each cause one emission.
        assertEquals(3, emitted)
    }

    @Test
    fun favorChanged() {
        launchMain()
        AmberUiState.favorChangedFlow.value = true
        idle()
        assertEquals(listOf("FOLLOW"), checked())
        // The activity must clear the flag after it switches to FOLLOW.
        assertFalse(AmberUiState.favorChangedFlow.value)
    }

    @Test
    fun categoryJump() {
        launchMain()
        AmberUiState.shouldJumpCategoryThenNeedLoadTag.value = "romance"
        idle()
        assertEquals("romance", (fragment("CATEGORY").view as TextView).text)
        click("HOME")
        // Pausing and resuming must not jump back to CATEGORY, because the tag was set to null
        // when it was loaded.
        controllers.last().pause().resume()
        idle()
        assertEquals(listOf("HOME"), checked())
    }

    @Test
    fun ads() {
        buildActivity(MainActivity::class.java).setup().destroy()
        // One setup and destroy cycle must log prepare and then release, in that order.
        assertEquals(listOf("prepare", "release"), getLogsForTag("AdHelper").map { it.msg })
    }

    @Test
    fun onStartCallsOutsideSdk() {
        launchMain()
        assertEquals(listOf("Call"), getLogsForTag("h_2").map { it.msg })
    }
}
