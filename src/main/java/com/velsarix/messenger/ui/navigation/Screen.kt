/*
 * Defines the fixed set of navigation destinations, each object carrying its route string for
 * Navigation Compose; the Chat route holds a {chatId} placeholder that createRoute fills in.
 */
package com.velsarix.messenger.ui.navigation

/**
 * Screen — Турлеру жол-жоболор.
 *
 * Navigation Compose үчүн routes.
 */
sealed class Screen(val route: String) {
    // Аутентификация
    object Splash : Screen("splash")
    object Onboarding : Screen("onboarding")
    object Login : Screen("login")
    object Register : Screen("register")
    
    // Негизги экрандар
    object ChatsList : Screen("chats")
    object Settings : Screen("settings")
    object Profile : Screen("profile")
    object SearchUsers : Screen("search_users")
    
    // Чат экрандары
    object Chat : Screen("chat/{chatId}") {
        /**
         * Puts the id in place of the placeholder, so "abc" gives "chat/abc".
         */
        fun createRoute(chatId: String) = "chat/$chatId"
    }
}
