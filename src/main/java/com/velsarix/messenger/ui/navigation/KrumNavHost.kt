/*
 * Declares every route of the app in one NavHost built on a single remembered controller, starting
 * at the splash route. Each destination either renders its screen directly with callbacks built
 * from that controller, such as PopBackStack or NavigateToChat, or delegates to a per-route class.
 * That class is invoked with the destination's scope and back stack entry.
 */
package com.velsarix.messenger.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.velsarix.messenger.ui.screens.chat.ChatScreenV3
import com.velsarix.messenger.ui.screens.profile.ProfileScreen
import com.velsarix.messenger.ui.screens.search.SearchUsersScreen
import com.velsarix.messenger.ui.screens.settings.SettingsScreen
import com.velsarix.messenger.ui.screens.splash.SplashScreen

/**
 * The app's navigation graph over Screen's routes; it starts on Splash.
 */
@Composable
fun KrumNavHost() {
    // remember keeps one controller across recompositions, so the back stack is not rebuilt each
    // time this composable recomposes.
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = Screen.Splash.route) {
        composable(Screen.Splash.route) {
            // Login and ChatsList replace Splash, so Back does not return to it.
            SplashScreen(
                onNavigateToLogin = {
                    navController.navigate(Screen.Login.route) { popUpTo(Screen.Splash.route) { inclusive = true } }
                },
                onNavigateToChats = {
                    navController.navigate(Screen.ChatsList.route) { popUpTo(Screen.Splash.route) { inclusive = true } }
                },
                onNavigateToSettings = NavigateToSettings(navController)
            )
        }
        // These routes are built by classes that take the controller and are then invoked with the
        // composable scope and the NavBackStackEntry, so their navigation logic sits outside this
        // graph.
        composable(Screen.Login.route) { LoginComposable(navController).invoke(this, it) }
        composable(Screen.Register.route) { RegisterComposable(navController).invoke(this, it) }
        composable(Screen.Onboarding.route) { OnboardingComposable(navController).invoke(this, it) }
        composable(Screen.ChatsList.route) { ChatsListComposable(navController).invoke(this, it) }
        composable(Screen.Chat.route) {
            // chatId is read from the entry's arguments. When the bundle or the key is missing,
            // the screen receives an empty string rather than null.
            ChatScreenV3(
                chatId = it.arguments?.getString("chatId") ?: "",
                onNavigateBack = PopBackStack(navController)
            )
        }
        composable(Screen.SearchUsers.route) {
            // Search can pop back or open a chat; NavigateToChat gets the same controller, so the
            // opened chat is pushed onto this stack.
            SearchUsersScreen(
                onNavigateBack = PopBackStack(navController),
                onNavigateToChat = NavigateToChat(navController)
            )
        }
        composable(Screen.Profile.route) {
            // Logout on the profile goes through NavigateToLogin, which clears the whole stack,
            // while the back arrow only pops the profile.
            ProfileScreen(
                onNavigateBack = PopBackStack(navController),
                onNavigateToLogin = NavigateToLogin(navController)
            )
        }
        composable(Screen.Settings.route) {
            SettingsScreen(onNavigateBack = PopBackStack(navController))
        }
    }
}
