/*
 * Carries an int code and an optional payload through the event bus.
 */
package com.talrerel.niubilife.event

data class BaseEvent<T>(
    val code: Int
) {
    /**
     * This is declared outside the primary constructor, so it stays null for BaseEvent(code) and
     * is left out of equals, hashCode and toString.
     */
    var data: T? = null

    constructor(code: Int, data: T) : this(code) {
        this.data = data
    }
}
