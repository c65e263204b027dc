/*
 * Tab pages that each show a string resource in a plain TextView; the category page can also show
 * a filter tag, applied at once if its view exists or later in onViewCreated.
 */
package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tz.sweet.theatre.R

open class TabFragment(private val nameRes: Int) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply { setText(nameRes) }
}

class HomeFragment : TabFragment(R.string.tab_home)

class FollowFragment : TabFragment(R.string.tab_favor)

class MeFragment : TabFragment(R.string.tab_me)

class CategoryFragment : TabFragment(R.string.tab_cate) {
    private var filterTag: String? = null

    /**
     * Setting the shared tag back to null first stops the same pending jump from being handled
     * again.
     */
    fun loadTagOnCategoryFragmentReadyThenFilterTag(tag: String) {
        AmberUiState.shouldJumpCategoryThenNeedLoadTag.value = null
        filterTag = tag
        (view as TextView?)?.text = tag
    }

    /**
     * With no tag stored, the tab name stays; the cast holds because onCreateView returns a
     * TextView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as TextView).text = filterTag ?: return
    }
}
