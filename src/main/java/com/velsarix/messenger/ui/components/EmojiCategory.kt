/*
 * Eight emoji picker categories, each pairing an emoji used as its icon with a Russian display
 * label.
 */
package com.velsarix.messenger.ui.components

enum class EmojiCategory(
    val icon: String,
    val displayName: String
) {
    SMILEYS("😀", "Смайлики"),
    ANIMALS("🐶", "Животные"),
    FOOD("🍕", "Еда"),
    TRAVEL("✈️", "Путешествия"),
    ACTIVITIES("⚽", "Активности"),
    OBJECTS("💡", "Объекты"),
    SYMBOLS("❤️", "Символы"),
    FLAGS("🏁", "Флаги")
}
