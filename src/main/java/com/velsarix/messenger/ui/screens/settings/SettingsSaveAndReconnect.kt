/*
 * Serves as the save callback that SettingsScreen remembers and ServerUrlSection calls; invoke
 * only starts a coroutine and returns at once.
 */
package com.velsarix.messenger.ui.screens.settings

import com.velsarix.messenger.data.network.ServerDiscovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stores the URL as the cached server and runs discovery again, which tries that URL first.
 * Runs in the screen's scope, so leaving Settings cancels a search still going on.
 */
internal class SettingsSaveAndReconnect(
    private val serverDiscovery: ServerDiscovery,
    private val scope: CoroutineScope,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Saving runs before findServer in one coroutine, so discovery starts only once the URL is
        // stored; the success notice appears before either finishes.
        scope.launch {
            serverDiscovery.saveServerUrl(url)
            serverDiscovery.findServer()
        }
    }
}
