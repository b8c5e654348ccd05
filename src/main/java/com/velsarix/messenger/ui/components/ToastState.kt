package com.velsarix.messenger.ui.components

/**
 * State of a toast notification.
 */
data class ToastState(
    val status: ToastStatus = ToastStatus.CONNECTING,
    val message: String = "",
    val isVisible: Boolean = false,
    val onDismiss: () -> Unit = {}
)
