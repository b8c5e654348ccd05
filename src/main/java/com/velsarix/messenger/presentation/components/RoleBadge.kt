package com.velsarix.messenger.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.domain.models.Role

/**
 * A badge that displays a role name with its configured color.
 *
 * @param role The role to display
 * @param modifier Modifier for the badge
 * @param size Size configuration for the badge
 */
@Composable
fun RoleBadge(
    role: Role,
    modifier: Modifier = Modifier,
    size: RoleBadgeSize = RoleBadgeSize.Small
) {
    // A null, blank or unparseable color uses the theme primary.
    val backgroundColor = parseRoleColor(role.colorHex) ?: MaterialTheme.colorScheme.primary

    // The same color tints the background at 15% alpha and draws the text at full strength.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(size.cornerRadius))
            .background(backgroundColor.copy(alpha = 0.15f))
            .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = role.displayName ?: role.name,
            color = backgroundColor,
            fontSize = size.fontSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Displays multiple role badges in a row with overflow handling
 *
 * @param roles List of roles to display
 * @param modifier Modifier for the row
 * @param size Size configuration for badges
 * @param maxVisible Maximum number of badges to show before showing "+X"
 * @param spacing Spacing between badges
 */
@Composable
fun RoleBadges(
    roles: List<Role>,
    modifier: Modifier = Modifier,
    size: RoleBadgeSize = RoleBadgeSize.Small,
    maxVisible: Int = 2,
    spacing: Int = 4
) {
    // An empty list draws nothing at all, not even an empty Row.
    if (roles.isEmpty()) return

    val visibleRoles = roles.take(maxVisible)
    // Negative whenever there are fewer roles than maxVisible; the "+N" chip shows only when this
    // is above zero. For example, 5 roles with maxVisible 2 shows two badges and "+3".
    val remainingCount = roles.size - maxVisible

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        visibleRoles.forEach { role ->
            RoleBadge(role = role, size = size)
        }

        // Show overflow indicator if there are more roles
        if (remainingCount > 0) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(size.cornerRadius))
                    .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.15f))
                    .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "+$remainingCount",
                    color = MaterialTheme.colorScheme.outline,
                    fontSize = size.fontSize,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Parse a color string to Compose Color.
 * Supports formats: "#RRGGBB", "#AARRGGBB", "0xAARRGGBB"
 * and a fixed set of named colors (red, blue, green, etc.)
 */
private fun parseRoleColor(colorString: String?): Color? {
    if (colorString.isNullOrBlank()) return null

    return try {
        // Try hex parsing first
        when {
            colorString.startsWith("#") -> {
                val hex = colorString.removePrefix("#")
                // Android's parseColor accepts both 6 and 8 digits after "#". Any other length
                // returns null, so the badge falls back to the theme's primary color.
                when (hex.length) {
                    6 -> Color(android.graphics.Color.parseColor("#$hex"))
                    8 -> Color(android.graphics.Color.parseColor("#$hex"))
                    else -> null
                }
            }

            colorString.startsWith("0x") -> {
                val hex = colorString.removePrefix("0x")
                // The digits are read as a packed AARRGGBB long. Non-hex digits throw
                // NumberFormatException, which the catch below turns into null.
                Color(hex.toLong(16))
            }

            else -> {
                // Try named colors
                when (colorString.lowercase()) {
                    "red" -> Color(0xFFE53E3E)
                    "blue" -> Color(0xFF3182CE)
                    "green" -> Color(0xFF38A169)
                    "yellow" -> Color(0xFFD69E2E)
                    "orange" -> Color(0xFFDD6B20)
                    "purple" -> Color(0xFF805AD5)
                    "pink" -> Color(0xFFD53F8C)
                    "teal" -> Color(0xFF319795)
                    "gray" -> Color(0xFF718096)
                    else -> null
                }
            }
        }
    } catch (_: Exception) {
        // Any parse failure means "no color", so a bad role color never breaks rendering.
        null
    }
}

/**
 * Determine if a color is dark (for text contrast calculation)
 */
private fun isColorDark(color: Color): Boolean {
    // Uses weighted RGB on a 0–255 scale. For the "blue" value 0xFF3182CE: 0.299·49 + 0.587·130 +
    // 0.114·206 ≈ 114.4, which is below 128, so it counts as dark.
    val luminance = 0.299 * (color.red * 255) +
                    0.587 * (color.green * 255) +
                    0.114 * (color.blue * 255)
    return luminance < 128
}
