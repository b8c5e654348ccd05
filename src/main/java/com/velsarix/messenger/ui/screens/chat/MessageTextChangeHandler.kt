/*
 * Handles text changes by storing each new value and setting the typing flag to true exactly when
 * the text is not empty.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.runtime.MutableState

private class MessageTextChangeHandler(
    private val messageText: MutableState<String>,
    private val isTyping: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        messageText.value = value
        isTyping.value = value.isNotEmpty()
    }
}
