/*
 * Paints the gradient as a modifier background behind a Material Button whose container is
 * transparent. The Button keeps its click handling, shape and padding while the gradient shows
 * through.
 */
package com.velsarix.messenger.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A button filled with the primary gradient. While disabled the gradient is dimmed and clicks are
 * ignored.
 */
@Composable
fun GradientButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // One alpha dims both gradient stops and the label; when disabled, each drops to 40% opacity.
    val alpha = if (enabled) 1f else 0.4f
    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        GradientColors.primaryStart.copy(alpha = alpha),
                        GradientColors.primaryEnd.copy(alpha = alpha)
                    )
                )
            ),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent
        ),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
    ) {
        // An explicit colour overrides the Button's content colour, so the disabled label follows
        // alpha instead of Material's disabled tint.
        Text(text = text, color = OnPrimary.copy(alpha = alpha))
    }
}
