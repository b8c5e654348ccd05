/*
 * Gives palette colours role names, so screens refer to a role and a palette change reaches them
 * here.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Named colours the screens read, taken from Color.kt.
 */
object KrumColors {
    // The brand gradient of the splash background: Primary into Secondary.
    val primaryGradientStart: Color = Primary
    val primaryGradientEnd: Color = Secondary

    object Chat {
        /**
         * StyledAvatar draws its online dot with this.
         */
        val onlineIndicator: Color = OnlineIndicator
        val inputBar: Color = Surface
    }
}
