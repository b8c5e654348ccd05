/*
 * Draws role badges in Jetpack Compose, each one styled by passing the role's lowercased name
 * through getRoleConfig to get a two-colour gradient and an emoji icon. PremiumRoleBadge draws a
 * round icon-only badge. CompactRoleBadge draws a rounded pill with the icon and a text label.
 * PremiumRoleBadgesRow stacks several round badges with overlap and adds a "+N" counter for the
 * rest. RoleBadge and RoleBadgesRow are thin entry points that either build a Role from a bare
 * name or forward to the row with a smaller default limit. A null role or a null or empty list
 * draws nothing.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velsarix.messenger.domain.models.Role

/**
 * Бейдж роли с цветным градиентом
 */
@Composable
fun PremiumRoleBadge(
    role: Role?,
    size: RoleBadgeSize = RoleBadgeSize.Medium,
    animated: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Returning early emits no layout at all, so the caller's modifier and any space it reserves
    // are dropped when there is no role.
    if (role == null) {
        return
    }
    
    // Both sides of the match are case-insensitive, so "Admin", "ADMIN" and "admin" all get the
    // gold crown style.
    val roleConfig = getRoleConfig(role.name.lowercase())
    // The scale and elevation targets below read this flag together with animated, so the badge
    // stays at scale 1 and elevation 4 unless both are true.
    var isHovered by remember { mutableStateOf(false) }
    
    // Анимированный скейл
    val scale by animateFloatAsState(
        targetValue = if (isHovered && animated) 1.05f else 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy
        ),
        label = "scale"
    )
    
    // Анимированная тень
    val elevation by animateFloatAsState(
        targetValue = if (isHovered && animated) 8f else 4f,
        animationSpec = tween(200),
        label = "elevation"
    )
    
    // Modifier order matters: scale comes first so the shadow grows with the badge, and the shadow
    // is applied before clip so it is drawn outside the circle instead of being cut off. Clip
    // comes before background so the gradient fills only the circle. With end set to
    // Offset.Infinite, the gradient runs from the top-left corner to the bottom-right of the drawn
    // area.
    Box(
        modifier = modifier
            .scale(scale)
            .shadow(
                elevation = elevation.dp,
                shape = CircleShape
            )
            .size(size.circleSize)
            .clip(CircleShape)
            .background(
                brush = Brush.linearGradient(
                    colors = roleConfig.gradientColors,
                    start = Offset(0f, 0f),
                    end = Offset.Infinite
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon's font size comes from the same RoleBadgeSize as the circle, so the two scale
        // together.
        Text(
            text = roleConfig.icon,
            color = Color.White,
            fontSize = size.iconSize
        )
    }
}

/**
 * Компактный бейдж с названием роли
 */
@Composable
fun CompactRoleBadge(
    role: Role?,
    modifier: Modifier = Modifier
) {
    if (role == null) {
        return
    }
    
    // The same lookup as the round badge, so a role gets matching colours and icon in both styles.
    val roleConfig = getRoleConfig(role.name.lowercase())
    
    // The background is given the same 12dp rounded shape as the shadow, and padding is applied
    // after it so the gradient also covers the padded area around the row.
    Box(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                brush = Brush.horizontalGradient(
                    colors = roleConfig.gradientColors
                ),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = roleConfig.icon,
                color = Color.White,
                fontSize = 12.sp
            )
            // Uses displayName when it is present, and otherwise the raw name in upper case, for
            // example "mod" becomes "MOD". maxLines with Ellipsis keeps a long label on one
            // truncated line.
            Text(
                text = role.displayName ?: role.name.uppercase(),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Ряд бейджей с ограничением по количеству
 */
@Composable
fun PremiumRoleBadgesRow(
    roles: List<Role>?,
    maxBadges: Int = 3,
    size: RoleBadgeSize = RoleBadgeSize.Small,
    modifier: Modifier = Modifier
) {
    // The null and empty cases share one check, and after it the compiler treats roles as non-null
    // for the rest of the function.
    if (roles.isNullOrEmpty()) {
        return
    }
    
    // The negative spacing of -8dp pulls each badge over the previous one, so zIndex decides which
    // badge is drawn on top.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-8).dp), // Отрицательный отступ для наложения
        verticalAlignment = Alignment.Top
    ) {
        // With maxBadges = 3 the z-indices are 3, 2 and 1, so the first role is drawn on top. take
        // throws IllegalArgumentException when maxBadges is negative.
        roles.take(maxBadges).forEachIndexed { index, role ->
            PremiumRoleBadge(
                role = role,
                size = size,
                modifier = Modifier.zIndex((maxBadges - index).toFloat())
            )
        }
        
        // With 5 roles and maxBadges = 3 this shows "+2". Its zIndex of 0 is below every shown
        // badge, because their indices are at least 1.
        if (roles.size > maxBadges) {
            Box(
                modifier = Modifier
                    .zIndex(0f)
                    .size(size.circleSize)
                    .clip(CircleShape)
                    .background(Color.Gray.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                // The counter text is 70% of the icon size so that multi-digit counts fit inside
                // the same circle.
                Text(
                    text = "+${roles.size - maxBadges}",
                    color = Color.White,
                    fontSize = size.iconSize * 0.7f,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Получить конфигурацию для конкретной роли
 */
private fun getRoleConfig(roleName: String): RoleConfig {
    // The name is lowercased again here, so the lookup does not rely on callers having normalised
    // it. Any name that is not listed falls to the grey default with a generic person icon.
    return when (roleName.lowercase()) {
        "owner", "admin", "administrator" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFFFFD700), // Gold
                Color(0xFFFFA500)  // Orange
            ),
            glowColor = Color(0xFFFFD700).copy(alpha = 0.4f),
            icon = "👑"
        )
        "moderator", "mod" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF00BFFF), // Deep sky blue
                Color(0xFF1E90FF)  // Dodger blue
            ),
            glowColor = Color(0xFF00BFFF).copy(alpha = 0.4f),
            icon = "🛡️"
        )
        "premium", "pro", "vip" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFFFF1493), // Deep pink
                Color(0xFFDC143C)  // Crimson
            ),
            glowColor = Color(0xFFFF1493).copy(alpha = 0.4f),
            icon = "💎"
        )
        "verified", "trusted" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF1E90FF), // Dodger blue
                Color(0xFF4169E1)  // Royal blue
            ),
            glowColor = Color(0xFF1E90FF).copy(alpha = 0.4f),
            icon = "✅"
        )
        "developer", "dev" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF9370DB), // Medium purple
                Color(0xFF8B008B)  // Dark magenta
            ),
            glowColor = Color(0xFF9370DB).copy(alpha = 0.4f),
            icon = "💻"
        )
        "support", "helper" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF00CED1), // Dark turquoise
                Color(0xFF20B2AA)  // Light sea green
            ),
            glowColor = Color(0xFF00CED1).copy(alpha = 0.4f),
            icon = "🤝"
        )
        "bot", "robot" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF8A2BE2), // Blue violet
                Color(0xFF6A0DAD)  // Purple
            ),
            glowColor = Color(0xFF8A2BE2).copy(alpha = 0.4f),
            icon = "⚙️"
        )
        "member", "user", "participant" -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF32CD32), // Lime green
                Color(0xFF228B22)  // Forest green
            ),
            glowColor = Color(0xFF32CD32).copy(alpha = 0.4f),
            icon = "💬"
        )
        else -> RoleConfig(
            gradientColors = listOf(
                Color(0xFF708090), // Slate gray
                Color(0xFF2F4F4F)  // Dark slate gray
            ),
            glowColor = Color(0xFF708090).copy(alpha = 0.4f),
            icon = "👤"
        )
    }
}

/**
 * Wraps a plain name in a Role with displayName set to that name, so the compact label shows the
 * name exactly as passed instead of in upper case.
 */
@Composable
fun RoleBadge(name: String, colorHex: String? = null, modifier: Modifier = Modifier) {
    val role = Role(id = "", name = name, displayName = name, colorHex = colorHex)
    CompactRoleBadge(role = role, modifier = modifier)
}

/**
 * Forwards to PremiumRoleBadgesRow with a default limit of 2 instead of 3 and always uses the
 * Small size.
 */
@Composable
fun RoleBadgesRow(roles: List<Role>?, maxBadges: Int = 2, modifier: Modifier = Modifier) {
    PremiumRoleBadgesRow(roles = roles, maxBadges = maxBadges, modifier = modifier)
}
