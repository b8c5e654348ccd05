/*
 * Ties the search field and result list to SearchViewModel with no local state: the field shows
 * whatever searchQuery holds and sends every edit to search, and the list draws searchResults.
 * Each result row gets a remembered SearchUserMessageAction, so tapping message opens the chat
 * through onNavigateToChat with that user's id.
 */
package com.velsarix.messenger.ui.screens.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.components.PremiumUserSearchItem
import com.velsarix.messenger.ui.viewmodels.SearchViewModel
import com.velsarix.messenger.ui.components.BackTopBar

/**
 * User search. Every keystroke runs the search; a blank query empties the list at once, and the
 * clear button resets query and results.
 */
@Composable
fun SearchUsersScreen(
    onNavigateBack: () -> Unit,
    onNavigateToChat: (String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // The field text comes only from the view model; if search did not store the new query, typed
    // characters would not appear.
    val searchQuery by viewModel.searchQuery.collectAsState()
    val searchResults by viewModel.searchResults.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    Scaffold(
        topBar = { BackTopBar("Поиск пользователей", onNavigateBack) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.search(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Имя или @имя пользователя") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        // The clear button exists only while the query is non-empty, so it never
                        // fires on an already empty field.
                        IconButton(onClick = { viewModel.clearSearch() }) {
                            // An icon-only button, so it carries its own description for
                            // accessibility.
                            Icon(Icons.Default.Clear, contentDescription = "Очистить")
                        }
                    }
                },
                singleLine = true
            )
            // The bar sits above the list, so earlier results stay visible while loading.
            if (isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // An error shows above the results without clearing them.
            error?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keyed by user id, so rows keep their remembered action when results reorder; ids
                // must be unique within one list, since LazyColumn rejects duplicate keys.
                items(searchResults, key = { it.id }) { user ->
                    val onMessageClick = remember(user, onNavigateToChat) {
                        // Rebuilt only when the user or the callback changes, so
                        // PremiumUserSearchItem gets a stable click handler.
                        SearchUserMessageAction(onNavigateToChat, user)
                    }
                    PremiumUserSearchItem(user = user, onMessageClick = onMessageClick)
                }
            }
        }
    }
}
