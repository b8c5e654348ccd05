/*
 * Groups dp values by role so screens share them; the same tier name differs between groups, for
 * example Padding.md is 12 dp but Icon.md is 24 dp.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing scale of the screens, in steps of 4 dp.
 */
object KrumDimensions {
    object Padding {
        val md = 12.dp
        val xxl = 24.dp
    }

    object Spacing {
        val xs = 4.dp
        val sm = 8.dp
        val lg = 16.dp
        val xxl = 24.dp
        val xxxl = 32.dp
    }

    object Icon {
        val md = 24.dp
    }

    object Radius {
        val xl = 16.dp
    }
}
