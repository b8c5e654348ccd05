/*
 * Three preset badge sizes, each bundling a font size with horizontal and vertical padding and a
 * corner radius. A caller picks one value, and all four dimensions scale together.
 */
package com.velsarix.messenger.presentation.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each step up from Small to Large adds 2 sp of text and 2 dp of corner radius, for example 10, 12
 * and 14 sp.
 */
enum class RoleBadgeSize(
    val fontSize: TextUnit,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val cornerRadius: Dp
) {
    Small(
        fontSize = 10.sp,
        horizontalPadding = 6.dp,
        verticalPadding = 2.dp,
        cornerRadius = 8.dp
    ),
    Medium(
        fontSize = 12.sp,
        horizontalPadding = 8.dp,
        verticalPadding = 4.dp,
        cornerRadius = 10.dp
    ),
    Large(
        fontSize = 14.sp,
        horizontalPadding = 12.dp,
        verticalPadding = 6.dp,
        cornerRadius = 12.dp
    )
}
