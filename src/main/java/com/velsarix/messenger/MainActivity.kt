/*
 * Single activity of the app: it draws edge to edge and hosts every Compose screen through
 * KrumNavHost inside KrumMessengerTheme. The dark flag comes from SettingsViewModel, so changing
 * that setting recomposes all screens with the new colours.
 */
package com.velsarix.messenger

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.navigation.KrumNavHost
import com.velsarix.messenger.ui.theme.KrumMessengerTheme
import com.velsarix.messenger.ui.viewmodels.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so content is laid out behind the status and navigation bars
        // from the first frame; screens must handle insets themselves.
        enableEdgeToEdge()
        setContent {
            // The theme follows the saved dark-theme setting; until it loads, the system one.
            val isDarkTheme by hiltViewModel<SettingsViewModel>().isDarkTheme.collectAsState()
            KrumMessengerTheme(darkTheme = isDarkTheme ?: isSystemInDarkTheme()) {
                KrumNavHost()
            }
        }
    }
}
