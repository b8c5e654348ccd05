package com.velsarix.messenger.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Role configuration for styling
 */
private data class RoleConfig(
    val gradientColors: List<Color>,
    val shadowColor: Color,
    val icon: String
)
