package com.velsarix.messenger.ui.viewmodels

/**
 * Модельный класс для реакции.
 */
data class Reaction(
    val emoji: String,
    val count: Int,
    val isOwnReaction: Boolean = false
)
