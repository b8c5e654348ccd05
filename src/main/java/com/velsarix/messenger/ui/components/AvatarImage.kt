/*
 * Draws a circular avatar by loading an image URL through Coil with a crossfade. It substitutes a
 * fixed default image when no usable avatar path is given. A placeholder icon appears if the load
 * fails.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.math.abs

@Composable
fun AvatarImage(
    avatarUrl: String?,
    displayName: String,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    fontSize: TextUnit = 18.sp
) {
    // The context is read here because Coil's ImageRequest.Builder needs a Context to build the
    // request.
    val context = LocalContext.current
    
    // Null, empty or whitespace-only values and the literal default SVG path all get swapped for
    // one fixed PNG URL. For example, both "  " and "/avatars/default.svg" load the same default
    // image, while any other string passes through unchanged.
    val effectiveUrl = if (avatarUrl.isNullOrBlank() || avatarUrl == "/avatars/default.svg") {
        "http://media.example:3000/images/default-avatar.png"
    } else {
        avatarUrl
    }

    // The transparent Surface with CircleShape sizes the avatar to the size parameter and clips
    // the cropped image into a circle.
    Surface(
        modifier = modifier.size(size),
        shape = CircleShape,
        color = Color.Transparent
    ) {
        // If the request fails, Coil shows the platform gallery drawable instead. The displayName
        // only feeds the accessibility description.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(effectiveUrl)
                .crossfade(true)
                .error(android.R.drawable.ic_menu_gallery)
                .build(),
            contentDescription = "Avatar of $displayName",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

private val gradientPalette = listOf(
    listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
    listOf(Color(0xFFF093FB), Color(0xFFF5576C)),
    listOf(Color(0xFF4FACFE), Color(0xFF00F2FE)),
    listOf(Color(0xFFA8C0FF), Color(0xFF3F2B96)),
    listOf(Color(0xFFFA709A), Color(0xFFFEE140)),
    listOf(Color(0xFFCE9FFC), Color(0xFF7367F0)),
    listOf(Color(0xFF90F7EC), Color(0xFF32CCBC)),
    listOf(Color(0xFF6A85B6), Color(0xFFBAA1C8)),
    listOf(Color(0xFFFF6A88), Color(0xFFFF99AC)),
    listOf(Color(0xFF30CFD0), Color(0xFF330867)),
    listOf(Color(0xFFFFD89B), Color(0xFF19547B)),
    listOf(Color(0xFFA8EDEA), Color(0xFFFED6E3))
)

private fun getGradientColors(displayName: String): List<Color> {
    val hash = displayName.hashCode()
    val index = abs(hash) % gradientPalette.size
    return gradientPalette[index]
}
