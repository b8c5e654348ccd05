/*
 * Delivery states of a chat message; declaration order fixes each ordinal.
 */
package com.velsarix.messenger.ui.screens.chat

enum class MessageStatus {
    Sending, Sent, Delivered, Read
}
