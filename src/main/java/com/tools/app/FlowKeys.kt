/*
 * Holds the string key under which events are posted and observed.
 */
package com.tools.app

object FlowKeys {
    const val EVENT = "event"
}
