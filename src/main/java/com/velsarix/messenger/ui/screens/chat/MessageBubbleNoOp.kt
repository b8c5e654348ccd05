package com.velsarix.messenger.ui.screens.chat

// Пустой обработчик нажатия
private object MessageBubbleNoOp : () -> Unit {
    /**
     * A single shared instance, so every caller gets the same do-nothing handler.
     */
    override fun invoke() {
    }
}
