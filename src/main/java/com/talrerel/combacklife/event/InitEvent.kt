package com.talrerel.combacklife.event

/**
 * Posted when a screen returns to the game, so that UnityPlayerActivity loads a new feed ad.
 */
data class InitEvent(val code: String)
