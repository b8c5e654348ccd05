package com.velsarix.messenger.ui.theme

import androidx.compose.ui.graphics.Color

// Primary
val Primary = Color(0xFF6366F1)
/**
 * Each value is 0xAARRGGBB, and the leading FF makes the color fully opaque.
 */
val OnPrimary = Color(0xFFFFFFFF)
val PrimaryContainer = Color(0xFFEEF2FF)
val OnPrimaryContainer = Color(0xFF1E1B4B)

// Secondary
val Secondary = Color(0xFF8B5CF6)
val OnSecondary = Color(0xFFFFFFFF)
val SecondaryContainer = Color(0xFFF5F3FF)
val OnSecondaryContainer = Color(0xFF4C1D95)

// Tertiary
val Tertiary = Color(0xFF06B6D4)
val OnTertiary = Color(0xFFFFFFFF)

// Background & Surface
val Background = Color(0xFFFAFAFA)       // Very light gray
val OnBackground = Color(0xFF111827)     // Nearly black
val Surface = Color(0xFFFFFFFF)
val OnSurface = Color(0xFF111827)
val SurfaceVariant = Color(0xFFF3F4F6)

// Error
val Error = Color(0xFFEF4444)
val OnError = Color(0xFFFFFFFF)

// Dark theme colors
val PrimaryDark = Color(0xFF818CF8)
val OnPrimaryDark = Color(0xFF1E1B4B)
val PrimaryContainerDark = Color(0xFF312E81)
val OnPrimaryContainerDark = Color(0xFFE0E7FF)

val SecondaryDark = Color(0xFFA78BFA)
val OnSecondaryDark = Color(0xFF1E1B4B)
val SecondaryContainerDark = Color(0xFF4C1D95)
val OnSecondaryContainerDark = Color(0xFFF5F3FF)

val TertiaryDark = Color(0xFF22D3EE)
val OnTertiaryDark = Color(0xFF083344)

val BackgroundDark = Color(0xFF0F0F0F)
val OnBackgroundDark = Color(0xFFF5F5F5)
val SurfaceDark = Color(0xFF1A1A1A)      // Slightly lifted surface
val OnSurfaceDark = Color(0xFFF5F5F5)
val SurfaceVariantDark = Color(0xFF27272A)

val ErrorDark = Color(0xFFF87171)
val OnErrorDark = Color(0xFF1E1B4B)

// Message bubble colors - Gradient pairs
val MessageBubbleMine = Color(0xFF6366F1)   // Primary brand color
/**
 * This has the same value as Secondary, just as MessageBubbleMine matches Primary. Changing the
 * brand colors does not update them.
 */
val MessageBubbleMineEnd = Color(0xFF8B5CF6) // Gradient end
val MessageBubbleMineDark = Color(0xFF4C1D95)
val MessageBubbleMineDarkEnd = Color(0xFF312E81)
val MessageBubbleOther = Color(0xFFF3F4F6)
val MessageBubbleOtherDark = Color(0xFF27272A)

// Status colors - Real-time presence
val OnlineIndicator = Color(0xFF10B981)
val AwayIndicator = Color(0xFFFBBF24)
/**
 * This has the same value as Error but is kept as a separate constant.
 */
val BusyIndicator = Color(0xFFEF4444)
val TypingIndicator = Color(0xFF8B5CF6)    // Purple typing dots

// Accent colors - For badges & highlights
val AccentBlue = Color(0xFF3B82F6)
val AccentPink = Color(0xFFEC4899)
/**
 * This has the same value as OnlineIndicator.
 */
val AccentGreen = Color(0xFF10B981)
val AccentOrange = Color(0xFFF59E0B)
val AccentTeal = Color(0xFF14B8A6)

// Glassmorphism helpers
val GlassLight = Color(0xCCFFFFFF)        // 80% white for glass cards
/**
 * The alpha byte 0xCC is 204/255, or 0.8, so 20% of what lies behind shows through.
 */
val GlassDark = Color(0xCC1A1A1A)         // 80% dark for glass cards (dark mode)
