/*
 * Wraps one user search result in a full-width rounded card with the theme's surface colour and
 * 2dp elevation. It hands the creating flag, the user, the click callback and a pressed-state
 * holder to PremiumUserSearchItemCardContent, which draws everything inside.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velsarix.messenger.ui.viewmodels.UserSearchData

/**
 * One search result: the card around PremiumUserSearchItemCardContent. The pressed state lives
 * here, so each card keeps its own.
 */
@Composable
fun PremiumUserSearchItem(
    user: UserSearchData,
    onMessageClick: () -> Unit,
    modifier: Modifier = Modifier,
    isCreatingChat: Boolean = false
) {
    // Plain remember keeps the flag across recompositions of this card. It is passed down as a
    // MutableState so code below the card can both read and write it.
    val isPressed = remember { mutableStateOf(false) }
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        PremiumUserSearchItemCardContent(isCreatingChat, user, onMessageClick, isPressed)
    }
}
