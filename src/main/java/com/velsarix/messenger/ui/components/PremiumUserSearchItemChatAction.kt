/*
 * Draws the filled chat button of a search result and links a press animation to it. A remembered
 * interaction source feeds every interaction into the shared isPressed state, and that state
 * drives an animated scale between 1 and 0.9. A tap still calls onMessageClick directly.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

/**
 * The message button of a search result. isPressed follows the finger, and the button shrinks
 * to 90% while it is down.
 */
@Composable
internal fun PremiumUserSearchItemChatAction(
    onMessageClick: () -> Unit,
    isPressed: MutableState<Boolean>,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on the remembered source, this collector starts once and runs while the button is
    // composed. Any interaction that is not a Press, such as a release or a cancel, sets the flag
    // back to false, so an interrupted gesture does not leave the button shrunk.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            isPressed.value = interaction is PressInteraction.Press
        }
    }
    // The target switches between 0.9 and 1, and animateFloatAsState eases toward it. For example,
    // a press starts shrinking from 1 toward 0.9, and a release halfway through reverses from the
    // current value.
    val scale by animateFloatAsState(
        targetValue = if (isPressed.value) 0.9f else 1f,
        label = "chat_action_scale"
    )
    FilledIconButton(
        onClick = onMessageClick,
        modifier = Modifier.scale(scale),
        interactionSource = interactionSource
    ) {
        Icon(imageVector = Icons.AutoMirrored.Filled.Chat, contentDescription = "Написать")
    }
}
