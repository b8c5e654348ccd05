/*
 * Immutable row data for a chat list; avatarUrl takes avatar's value when not given, and unread,
 * online and pinned default to zero or false.
 */
package com.velsarix.messenger.ui.viewmodels

data class ChatItemData(
    val id: String,
    val name: String,
    val avatar: String?,
    val avatarUrl: String? = avatar,
    val lastMessage: String,
    val lastMessageType: String = "text",
    val lastMessageTime: Long,
    val unreadCount: Int = 0,
    val isOnline: Boolean = false,
    val isPinned: Boolean = false
)
