/*
 * Shows the chats screen: a top bar whose three icon buttons call the navigation callbacks, above
 * a lazy column of chats. ChatsListScreen collects the view model's chats as Compose State and
 * passes that State, not its value, to ChatsListContent, which reads it when the column builds its
 * items. Each row gets a remembered click action built from onNavigateToChat and its chat.
 */
package com.velsarix.messenger.ui.screens.chats

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.viewmodels.ChatItemData
import com.velsarix.messenger.ui.viewmodels.ChatsViewModel

/**
 * Implements the LazyColumn content lambda as a class, so the column receives a function object
 * holding the chat State and the navigation callback.
 */
private class ChatsListContent(
    private val chatsState: State<List<ChatItemData>>,
    private val onNavigateToChat: (String) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list adds no items, and the column still fills the screen.
        val chats = chatsState.value
        // LazyColumn requires item keys to be unique, so two chats that map to the same key would
        // fail at runtime.
        lazyListScope.items(
            chats,
            key = ChatItemKey
        ) { chat ->
            val onClick = remember(chat, onNavigateToChat) {
                ChatClickAction(onNavigateToChat, chat)
            }
            ChatItem(chat, onClick)
        }
    }
}

/**
 * Chats list: a top bar with Search, Profile and Settings, and ChatsViewModel's chats below it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatsListScreen(
    onNavigateToChat: (String) -> Unit,
    onNavigateToSearchUsers: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: ChatsViewModel = hiltViewModel()
) {
    // No initial value is passed, so chats must be a StateFlow; its current value is the first
    // list shown.
    val chatsState = viewModel.chats.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Чаты") },
                actions = {
                    IconButton(onClick = onNavigateToSearchUsers) {
                        Icon(Icons.Default.Search, contentDescription = "Поиск")
                    }
                    IconButton(onClick = onNavigateToProfile) {
                        Icon(Icons.Default.Person, contentDescription = "Профиль")
                    }
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(Icons.Default.Settings, contentDescription = "Настройки")
                    }
                }
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            content = ChatsListContent(chatsState, onNavigateToChat)
        )
    }
}
