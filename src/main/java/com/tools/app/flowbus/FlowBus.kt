/*
 * A keyed event bus: each string key gets one shared flow, created on its first post or observe,
 * and observers collect in their owner's lifecycleScope until the owner is destroyed.
 */
package com.tools.app.flowbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

private val flows = HashMap<String, MutableSharedFlow<Any>>()

/**
 * Replay 1 keeps the latest value for sticky observers, and the large extra buffer lets tryEmit
 * queue values for slow collectors.
 */
private fun flowOf(key: String) = flows.getOrPut(key) { MutableSharedFlow(1, Int.MAX_VALUE) }

fun postEvent(key: String, value: Any) = flowOf(key).tryEmit(value)

fun observeEvent(owner: LifecycleOwner, key: String, isSticky: Boolean = false, onEvent: (Any) -> Unit) {
    val flow = flowOf(key)
    // Non-sticky observers skip what is already replayed: after postEvent(key, 1),
    // replayCache.size is 1, so that 1 is dropped and only later posts arrive.
    val events = if (isSticky) flow else flow.drop(flow.replayCache.size)
    owner.lifecycleScope.launch { events.collect(onEvent) }
}
