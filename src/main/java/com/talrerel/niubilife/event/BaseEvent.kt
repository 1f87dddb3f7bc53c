package com.talrerel.niubilife.event

/**
 * Generated equals and hashCode compare only code.
 */
data class BaseEvent<T>(
    val code: Int
) {
    // The data argument is accepted but not kept.
    constructor(code: Int, data: T) : this(code)
}
