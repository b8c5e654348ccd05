package com.velsarix.messenger.model

/**
 * Represents the different types of messages in the application.
 */
enum class MessageType {
    /**
     * Reordering these constants changes their ordinals; TEXT is the default type of Message.
     */
    TEXT,
    IMAGE,
    VIDEO,
    AUDIO,
    VOICE,
    FILE,
    LOCATION,
    CONTACT
}
