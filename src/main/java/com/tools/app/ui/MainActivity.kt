/*
 * Hosts a bottom bar of four tabs that swap fragments in one container, keeping every created
 * fragment and hiding all but the selected one. onCreate sets the layout, builds the tabs, opens
 * HOME and wires the event and flow collectors. It then either requests the phone-state permission
 * or goes straight to the start-up calls that end in the view model's onPermissionsReady. VIP
 * title visibility depends on currentTag, the VIP state and the latest installTimeFlow value, so
 * both selectTab and the install-time collector recompute it. AdHelper is prepared in initData and
 * released in onDestroy.
 */
package com.tools.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.`fun`.openid.sdk.FunOpenIDSdk
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.FlowKeys
import com.tools.app.PermissionTool
import com.tools.app.base.BaseActivity
import com.tools.app.common.AdHelper
import com.tools.app.common.isAgreed
import com.tools.app.common.showToast
import com.tools.app.flowbus.observeEvent
import com.tools.app.mvi.MainViewModel
import com.tools.app.ui.view.TabView
import com.tools.pay.PaySdk
import com.tz.sweet.theatre.R
import databinding.MainBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {


    companion object {
        fun start(context: Context, data: Uri? = null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.data = data
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access, which happens in onCreate before setContentView.
     */
    private val binding: MainBinding by lazy {
        MainBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
     * toast.
     */
    private var lastBackPressTime = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        setContentView(binding.root)
        initView()
        initData()
        // When agreement is already recorded, the permission prompt is skipped and start-up runs
        // at once.
        if (!isAgreed()) {
            PermissionTool.request(
                this,
                arrayOf(Manifest.permission.READ_PHONE_STATE to getString(R.string.permission_apply_phone_state))
            ) {
                init()
            }
        } else {
            init()
        }
    }

    /**
     * Reached either from the permission callback or directly from onCreate, and finishes by
     * telling the view model permissions are ready.
     */
    private fun init() {
        FunOpenIDSdk.onRPSPermissionGranted()
        FunReportSdk.b().j()
        FunReportSdk.b().a()
        viewModel.onPermissionsReady()
    }

    override fun isFullScreenEnabled(): Boolean {
        return true
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        com.baidu.h_2.Call(this)
    }


    private fun initView() = with(binding) {
        // setupTabs must run first because selectTab checks each entry of tabViews.
        setupTabs()
        selectTab("HOME")
        vipTitle.setOnClickListener(::onVipClick)
        lifecycleScope.launch {
            // CREATED keeps this collector alive while the activity is stopped, and collectLatest
            // drops a pending update when a newer value arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                MmkvManager.installTimeFlow.collectLatest {
                    // For example, on HOME a non-VIP user gets the title when the flow emits true
                    // and loses it when it emits false; on ME it stays hidden.
                    vipTitle.isVisible = currentTag != "ME" && !PaySdk.isVip() && it
                }
            }
        }
    }

    //这个是vip 的点击

    private fun onVipClick(view: View) {
        VipActivity.start(this)
    }

    //这个也是点击的作用
    private val tabClickListener = View.OnClickListener { view ->
        val tag = view.tag as String
        // The tag is always a String because createTabView stores it.
        selectTab(tag)
    }

    /**
     * Empty until the first showFragment, so the VIP collector treats that state as not ME.
     */
    private var currentTag: String = ""

    private val viewModel: MainViewModel by viewModels()

    private var tabViews = mutableListOf<TabView>()

    private fun selectTab(tag: String) {
        for (tabView in tabViews) {
            tabView.setChecked(tabView.tag == tag)
        }
        if (tag == "ME") {
            binding.title.setText(R.string.tab_me)
            binding.vipTitle.visibility = GONE
        } else {
            binding.title.setText(R.string.app_title)
            // Relies on installTimeFlow already holding a replayed value.
            binding.vipTitle.visibility = if (PaySdk.isVip() || !MmkvManager.installTimeFlow.replayCache.last()) GONE else VISIBLE
        }
        showFragment(tag)
    }

    private fun showFragment(tag: String) {
        // A fragment is created only on its first visit and is reused afterwards, so its state
        // survives tab switches.
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        val ft = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = createFragment(tag)
            ft.add(R.id.fragment_container, fragment, tag)
        }
        // A fragment added in this same transaction is not yet listed, so it stays visible through
        // the add alone.
        for (frag in supportFragmentManager.fragments) {
            if (frag == fragment) {
                ft.show(frag)
                ft.setMaxLifecycle(frag, Lifecycle.State.RESUMED)
            } else {
                ft.hide(frag)
                // Hidden fragments are capped at STARTED, so only the visible tab reaches RESUMED.
                ft.setMaxLifecycle(frag, Lifecycle.State.STARTED)
            }
        }
        // Committing immediately lets callers find the fragment by tag right after selectTab
        // returns, as the category jump does.
        ft.commitNowAllowingStateLoss()
        currentTag = tag
    }

    /**
     * Only the four tags built in setupTabs are valid, and any other tag throws.
     */
    private fun createFragment(tag: String): Fragment = when (tag) {
        "HOME" -> HomeFragment()
        "CATEGORY" -> CategoryFragment()
        "FOLLOW" -> FollowFragment()
        "ME" -> MeFragment()
        else -> throw IllegalArgumentException()
    }

    private fun setupTabs() {
        // Clearing first keeps the bar and the list free of duplicates if tabs are rebuilt.
        binding.tabs.removeAllViews()
        tabViews.clear()
        tabViews.add(
            createTabView(
                "FOLLOW",
                R.string.tab_favor,
                R.drawable.sel_tab_favor
            )
        )
        tabViews.add(
            createTabView(
                "HOME",
                R.string.tab_home,
                R.drawable.sel_tab_home
            )
        )
        tabViews.add(
            createTabView(
                "CATEGORY",
                R.string.tab_cate,
                R.drawable.sel_tab_cate
            )
        )
        tabViews.add(
            createTabView(
                "ME",
                R.string.tab_me,
                R.drawable.sel_tab_me
            )
        )
        for (tabView in tabViews) {
            binding.tabs.addView(tabView)
        }
    }

    private fun createTabView(tag: String, @StringRes nameRes: Int, @DrawableRes iconRes: Int) =
        TabView(this).apply {
            id = View.generateViewId()
            this.tag = tag
            setContent(nameRes, iconRes)
            // Zero width with weight 1 splits the bar into four equal tabs.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            setOnClickListener(tabClickListener)
        }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 5000 ms shows the toast and stores 5000, then a press at 6500 ms is
        // within 1500 ms and exits.
        if (currentTime - lastBackPressTime > 2000) { //设置2秒内再次按返回键才退出
            showToast(R.string.click_again_to_exit)
            lastBackPressTime = currentTime
        } else {
            super.onBackPressed()
        }
    }

    private fun initData() {
        // Sticky delivery lets an event posted before this observer existed still reach the view
        // model.
        observeEvent(this, FlowKeys.EVENT, isSticky = true) {
            viewModel.handleEvent()
        }

        lifecycleScope.launch {
            // Both collectors run only while the activity is resumed, so tab jumps never commit
            // while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    AmberUiState.favorChangedFlow.filter { it }.collect {
                        // Resetting the flag to false stops the same signal from switching to
                        // FOLLOW again on the next resume.
                        AmberUiState.favorChangedFlow.value = false
                        selectTab("FOLLOW")
                    }
                }

                launch {
                    // Switches to CATEGORY first so the fragment exists before the tag is passed
                    // to it.
                    AmberUiState.shouldJumpCategoryThenNeedLoadTag.filterNotNull()
                        .collect { tag ->
                            selectTab("CATEGORY")
                            (supportFragmentManager.findFragmentByTag("CATEGORY") as? CategoryFragment)?.loadTagOnCategoryFragmentReadyThenFilterTag(
                                tag
                            )
                        }
                }
            }

        }
        AdHelper.prepare()
    }

    override fun onDestroy() {
        // Released before super.onDestroy, pairing with AdHelper.prepare in initData.
        AdHelper.release()
        super.onDestroy()
    }
}
