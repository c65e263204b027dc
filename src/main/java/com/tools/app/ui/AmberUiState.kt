/*
 * Process-wide state flows that screens set and observe: a favorites-changed flag and a pending
 * category tag.
 */
package com.tools.app.ui

import kotlinx.coroutines.flow.MutableStateFlow

object AmberUiState {
    val favorChangedFlow = MutableStateFlow(false)
    val shouldJumpCategoryThenNeedLoadTag = MutableStateFlow<String?>(null)
}
