/*
 * Shows a connection-status banner that slides in at the top and hides itself after a delay. The
 * state lives in a MutableState<ToastState>: each show function swaps in a new visible state,
 * along with an onDismiss closure that sets the same holder back to invisible. ToastManager reads
 * that state and passes it to ToastNotification. There, a timer calls onDismiss, and
 * AnimatedVisibility plays the enter and exit animations. Create the holder with
 * rememberToastState during composition, pass its value to ToastManager, then call the show
 * functions or hide on the holder from anywhere.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay

@Composable
fun ToastNotification(
    status: ToastStatus,
    message: String,
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    autoDismissDelay: Long = 3000L,
    onDismiss: () -> Unit = {}
) {
    // Keyed on the toast's status and message too, so showing another toast while one is visible
    // restarts the timer for the new one. Hiding first cancels the wait, so onDismiss is not
    // called after hide().
    LaunchedEffect(isVisible, status, message) {
        // A delay of zero or less turns auto-dismiss off, so the banner stays until hide() is
        // called.
        if (isVisible && autoDismissDelay > 0) {
            delay(autoDismissDelay)
            onDismiss()
        }
    }

    // The content stays composed while the exit animation runs, so the banner fades out still
    // showing its last status and message.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(
            initialOffsetY = { -it },
            animationSpec = spring(
                dampingRatio = 0.5f,
                stiffness = 200f
            )
        ) + fadeIn(
            animationSpec = tween(400, easing = FastOutSlowInEasing)
        ),
        exit = slideOutVertically(
            targetOffsetY = { -it },
            animationSpec = tween(300)
        ) + fadeOut(animationSpec = tween(300)),
        modifier = modifier
    ) {
        ToastContent(status = status, message = message)
    }
}

@Composable
private fun ToastContent(
    status: ToastStatus,
    message: String
) {
    // The when covers every ToastStatus, so a new status needs a branch here. The icon picked for
    // CONNECTING is never drawn, because that case shows a spinner instead.
    val (backgroundColor, icon) = when (status) {
        ToastStatus.CONNECTING -> Color(0xFFF1C40F) to Icons.Filled.CloudSync
        ToastStatus.SUCCESS -> Color(0xFF2ECC71) to Icons.Filled.CheckCircle
        ToastStatus.ERROR -> Color(0xFFE74C3C) to Icons.Filled.Error
    }

    // The shadow follows the padding, so it outlines the rounded card rather than the padded area.
    // zIndex only orders this Surface against its siblings in the same parent.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp)
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(10.dp),
                ambientColor = Color.Black.copy(alpha = 0.2f),
                spotColor = Color.Black.copy(alpha = 0.2f)
            )
            .zIndex(9999f),
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (status == ToastStatus.CONNECTING) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }

            // With weight(1f), long text takes the remaining width and wraps instead of pushing
            // the icon out.
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun ToastManager(
    toastState: ToastState,
    modifier: Modifier = Modifier
) {
    // The toast fills the width, so TopEnd in practice just pins it to the top.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ) {
        // No autoDismissDelay is passed, so the 3000 ms default applies to every status, including
        // CONNECTING.
        ToastNotification(
            status = toastState.status,
            message = toastState.message,
            isVisible = toastState.isVisible,
            onDismiss = toastState.onDismiss
        )
    }
}

// Функции для удобного управления тостами
@Composable
fun rememberToastState(): MutableState<ToastState> {
    // remember keeps the holder across recompositions, but not across configuration changes.
    return remember { mutableStateOf(ToastState()) }
}

fun MutableState<ToastState>.showConnecting(message: String = "Подключение к серверу...") {
    // onDismiss reads value when it runs, so copy keeps whatever status and message are current at
    // that moment. Calling showConnecting twice with the same message while visible leaves the
    // timer's keys unchanged. The first timer keeps running, and the banner hides 3 s after the
    // first call.
    value = ToastState(
        status = ToastStatus.CONNECTING,
        message = message,
        isVisible = true,
        onDismiss = { value = value.copy(isVisible = false) }
    )
}

/**
 * Same replacement pattern as showConnecting, with the success colour and icon.
 */
fun MutableState<ToastState>.showSuccess(message: String = "Успешно подключено!") {
    value = ToastState(
        status = ToastStatus.SUCCESS,
        message = message,
        isVisible = true,
        onDismiss = { value = value.copy(isVisible = false) }

    )
}

/**
 * Same replacement pattern, with the error colour and icon.
 */
fun MutableState<ToastState>.showError(message: String = "Ошибка подключения!") {
    value = ToastState(
        status = ToastStatus.ERROR,
        message = message,
        isVisible = true,
        onDismiss = { value = value.copy(isVisible = false) }
    )
}

fun MutableState<ToastState>.hide() {
    // Only isVisible changes, which cancels any pending auto-dismiss and keeps the text for the
    // exit animation.
    value = value.copy(isVisible = false)
}
