/*
 * Stacks a gradient circle and an optional online dot in an outer Box of the given size; the dot
 * is drawn second, so it lies on top of the circle.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

/**
 * Round avatar with the initials on the brand gradient; when isOnline is true a dot a quarter of
 * the size sits at its bottom-right corner.
 */
@Composable
fun StyledAvatar(initials: String, isOnline: Boolean, size: Dp) {
    Box(modifier = Modifier.size(size)) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(Primary, Secondary))),
            contentAlignment = Alignment.Center
        ) {
            // Initials are drawn as given, at the default text size; whatever does not fit is
            // clipped by the circle.
            Text(initials, color = Color.White, fontWeight = FontWeight.Bold)
        }
        if (isOnline) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(size / 4)
                    .clip(CircleShape)
                    .background(KrumColors.Chat.onlineIndicator)
            )
        }
    }
}
