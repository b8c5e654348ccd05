package com.velsarix.messenger.ui.screens.chat

// Пустой обработчик нажатия
internal object MessageBubbleNoOp : () -> Unit {
    /**
     * A single shared instance, so every caller gets the same do-nothing handler.
     */
    override fun invoke() {
    }
}
