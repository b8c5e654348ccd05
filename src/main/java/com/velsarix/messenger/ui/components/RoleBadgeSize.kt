/*
 * Badge sizes, each pairing a circle size with an icon text size that is half the circle size in
 * every case.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Badge size configurations
 */
enum class RoleBadgeSize(val circleSize: Dp, val iconSize: TextUnit) {
    Small(32.dp, 16.sp),
    Medium(48.dp, 24.sp),
    Large(64.dp, 32.sp)
}
