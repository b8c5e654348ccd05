package com.velsarix.messenger.ui.components

/**
 * Media type categories
 */
enum class MediaType {
    /**
     * Declaration order fixes ordinals, so reordering changes ordinal and compareTo results.
     */
    IMAGE, VIDEO, AUDIO, DOCUMENT, OTHER
}
