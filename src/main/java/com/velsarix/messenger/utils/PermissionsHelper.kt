/*
 * Maps a user's list of roles to one primary role, then derives permission checks, upload size
 * limits per file type, a message rate number and a size text from it. Every public method calls
 * getPrimaryRole first, so the order admin, moderator, user, guest decides each result. A null or
 * empty role list counts as guest. Size limits come from a map keyed first by role and then by
 * file type, with "other" used when a type is not listed.
 */
package com.velsarix.messenger.utils

import com.velsarix.messenger.domain.models.Role

object PermissionsHelper {

    // Роли
    const val ROLE_ADMIN = "admin"
    const val ROLE_MODERATOR = "moderator"
    const val ROLE_USER = "user"
    const val ROLE_GUEST = "guest"

    // Ограничения на размер файлов (в байтах)
    private val FILE_LIMITS = mapOf(
        ROLE_ADMIN to mapOf(
            "image" to 50 * 1024 * 1024, // 50 МБ
            "video" to 500 * 1024 * 1024, // 500 МБ
            "audio" to 100 * 1024 * 1024, // 100 МБ
            "document" to 100 * 1024 * 1024, // 100 МБ
            "other" to 100 * 1024 * 1024 // 100 МБ
        ),
        ROLE_MODERATOR to mapOf(
            "image" to 20 * 1024 * 1024, // 20 МБ
            "video" to 200 * 1024 * 1024, // 200 МБ
            "audio" to 50 * 1024 * 1024, // 50 МБ
            "document" to 50 * 1024 * 1024, // 50 МБ
            "other" to 50 * 1024 * 1024 // 50 МБ
        ),
        ROLE_USER to mapOf(
            "image" to 10 * 1024 * 1024, // 10 МБ
            "video" to 100 * 1024 * 1024, // 100 МБ
            "audio" to 20 * 1024 * 1024, // 20 МБ
            "document" to 20 * 1024 * 1024, // 20 МБ
            "other" to 20 * 1024 * 1024 // 20 МБ
        ),
        ROLE_GUEST to mapOf(
            "image" to 5 * 1024 * 1024, // 5 МБ
            "video" to 0, // Запрещено
            "audio" to 10 * 1024 * 1024, // 10 МБ
            "document" to 10 * 1024 * 1024, // 10 МБ
            "other" to 10 * 1024 * 1024 // 10 МБ
        )
    )

    fun getPrimaryRole(roles: List<Role>?): String {
        if (roles.isNullOrEmpty()) return ROLE_GUEST

        val sortedRoles = roles.sortedBy { it.name }

        // Иерархия ролей (от высшей к низшей)
        return when {
            // Checks run from the highest role down, so a list holding both "user" and "admin"
            // yields admin. Names other than the four constants are ignored, so a list holding
            // only "editor" yields guest.
            sortedRoles.any { it.name == ROLE_ADMIN } -> ROLE_ADMIN
            sortedRoles.any { it.name == ROLE_MODERATOR } -> ROLE_MODERATOR
            sortedRoles.any { it.name == ROLE_USER } -> ROLE_USER
            else -> ROLE_GUEST
        }
    }

    fun canUploadFile(
        roles: List<Role>?,
        fileSize: Long,
        fileType: String
    ): Boolean {
        val role = getPrimaryRole(roles)
        // getPrimaryRole only returns the four keys, so the role lookup finds a map. An unlisted
        // type such as "gif" falls back to "other", which caps a user at 20 MB.
        val limits = FILE_LIMITS[role] ?: FILE_LIMITS[ROLE_GUEST]!!
        val limit = limits[fileType] ?: limits["other"]!!
        
        // The limit is inclusive, so a file exactly at the limit passes. A guest video has a limit
        // of 0, so only a zero-byte video passes.
        return fileSize <= limit
    }

    fun getMaxFileSize(roles: List<Role>?, fileType: String): Long {
        val role = getPrimaryRole(roles)
        val limits = FILE_LIMITS[role] ?: FILE_LIMITS[ROLE_GUEST]!!
        // The limits are stored as Int and widened here to Long to match fileSize.
        return limits[fileType]?.toLong() ?: limits["other"]!!.toLong()
    }

    fun canDeleteOthersMessages(roles: List<Role>?): Boolean {
        val role = getPrimaryRole(roles)
        return role == ROLE_ADMIN || role == ROLE_MODERATOR
    }

    fun canEditChat(roles: List<Role>?, isGroupChat: Boolean): Boolean {
        val role = getPrimaryRole(roles)
        return when {
            // Only group chats can be edited, and only by an admin or moderator.
            isGroupChat -> role == ROLE_ADMIN || role == ROLE_MODERATOR
            else -> false // В личных чатах нельзя редактировать
        }
    }

    fun canAddParticipants(roles: List<Role>?): Boolean {
        val role = getPrimaryRole(roles)
        return role == ROLE_ADMIN || role == ROLE_MODERATOR || role == ROLE_USER
    }

    fun canRemoveParticipants(roles: List<Role>?): Boolean {
        val role = getPrimaryRole(roles)
        return role == ROLE_ADMIN || role == ROLE_MODERATOR
    }

    fun canMakeCalls(roles: List<Role>?): Boolean {
        val role = getPrimaryRole(roles)
        // Any role other than guest may call. Voice messages below follow the same rule.
        return role != ROLE_GUEST
    }

    fun canSendVoiceMessages(roles: List<Role>?): Boolean {
        val role = getPrimaryRole(roles)
        return role != ROLE_GUEST
    }

    fun getMessageRateLimit(roles: List<Role>?): Int {
        val role = getPrimaryRole(roles)
        return when (role) {
            // Higher roles get larger numbers. The else branch returns the guest value.
            ROLE_ADMIN -> 120
            ROLE_MODERATOR -> 60
            ROLE_USER -> 30
            ROLE_GUEST -> 10
            else -> 10
        }
    }

    fun getFileSizeDescription(roles: List<Role>?, fileType: String): String {
        val maxSize = getMaxFileSize(roles, fileType)
        // Integer division truncates, so a limit of 1.5 MB reads as 1. A limit of 0 gives 0 and
        // produces the forbidden message.
        val mb = maxSize / (1024 * 1024)
        return when {
            mb == 0L -> "Загрузка $fileType запрещена"
            else -> "Максимум $mb МБ"
        }
    }
}
