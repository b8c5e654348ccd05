/*
 * Reads profile, loading and error flows from ProfileViewModel and draws them into one scrolling
 * column, while name, bio and the edit flag are local Compose state. The loading bar and error
 * text sit above the profile rather than replacing it. Everything tied to the user sits inside a
 * null check, so before a profile arrives only the logout button shows. Saving passes the local
 * fields to the view model and then relies on the profile flow to show the result.
 */
package com.velsarix.messenger.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.components.AvatarImage
import com.velsarix.messenger.ui.viewmodels.AuthViewModel
import com.velsarix.messenger.ui.viewmodels.ProfileViewModel
import com.velsarix.messenger.ui.components.BackTopBar

/**
 * The user's profile. "Редактировать профиль" swaps name and bio for fields that "Сохранить" hands to
 * updateProfile; the fields start again from the profile each time it changes. Log out goes
 * through ProfileLogoutAction.
 */
@Composable
fun ProfileScreen(
    onNavigateBack: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
    authViewModel: AuthViewModel = hiltViewModel()
) {
    val profile by viewModel.profile.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    // While profile is null the field starts empty; if a different profile arrives mid-edit,
    // unsaved typing is replaced by the new value.
    var name by remember(profile) { mutableStateOf(profile?.name ?: "") }
    var bio by remember(profile) { mutableStateOf(profile?.bio ?: "") }
    // Unkeyed, so edit mode survives profile reloads; within this screen only the Save button
    // turns it off.
    var isEditing by remember { mutableStateOf(false) }
    // Remembered per authViewModel and callback, so the logout button gets the same action
    // instance across recompositions.
    val onLogout = remember(authViewModel, onNavigateToLogin) {
        ProfileLogoutAction(authViewModel, onNavigateToLogin)
    }

    Scaffold(
        topBar = { BackTopBar("Профиль", onNavigateBack) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Drawn in addition to the content, so the profile stays visible while loading.
            if (isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // A null error shows nothing; a non-null one stays until the view model clears it.
            error?.let {
                Text(text = it, color = MaterialTheme.colorScheme.error)
            }
            // Avatar, names, fields and contact lines all need a profile; with none yet, the
            // column holds only the loading bar, any error and the logout button.
            profile?.let { user ->
                AvatarImage(
                    avatarUrl = user.avatar,
                    displayName = user.name,
                    size = 96.dp,
                    fontSize = 36.sp
                )
                if (isEditing) {
                    OutlinedTextField(
                        value = name,
                        onValueChange = { name = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Имя") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = bio,
                        onValueChange = { bio = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("О себе") }
                    )
                    // Values are sent untrimmed, and edit mode closes at once without waiting for
                    // updateProfile to finish; the button is disabled while isLoading is true.
                    Button(
                        onClick = {
                            viewModel.updateProfile(name, bio)
                            isEditing = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isLoading
                    ) {
                        Text("Сохранить")
                    }
                } else {
                    Text(text = user.name, style = MaterialTheme.typography.headlineSmall)
                    Text(
                        text = user.username,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // An empty bio hides the line instead of leaving a blank gap.
                    if (user.bio.isNotEmpty()) {
                        Text(text = user.bio, style = MaterialTheme.typography.bodyMedium)
                    }
                    OutlinedButton(onClick = { isEditing = true }, modifier = Modifier.fillMaxWidth()) {
                        Text("Редактировать профиль")
                    }
                }
                // Email and phone show in both modes and have no edit fields, so updateProfile
                // never receives them.
                Text(text = "Email: ${user.email}", modifier = Modifier.fillMaxWidth())
                Text(text = "Телефон: ${user.phone}", modifier = Modifier.fillMaxWidth())
            }
            // Outside the profile check, so logging out stays possible even when the profile never
            // loads.
            OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
                // Null description because the text next to it names the action.
                Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null)
                Text(text = "Выйти", modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}
