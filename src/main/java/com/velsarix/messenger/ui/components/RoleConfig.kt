package com.velsarix.messenger.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Role configuration for styling
 */
internal data class RoleConfig(
    val gradientColors: List<Color>,
    val glowColor: Color,
    val icon: String
)
