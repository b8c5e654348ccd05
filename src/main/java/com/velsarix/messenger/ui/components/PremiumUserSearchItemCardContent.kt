/*
 * Lays out the inside of one user search result, and because it extends ColumnScope it can only be
 * called from inside a Column. Data flows one way: fields of UserSearchData drive the avatar, the
 * online badge, the name and username texts, and whether the roles appear. isCreatingChat picks
 * between a progress button and the chat action. The click callback and the shared isPressed state
 * go straight to PremiumUserSearchItemChatAction, and nothing here reads or writes them.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velsarix.messenger.ui.theme.OnlineIndicator
import com.velsarix.messenger.ui.viewmodels.UserSearchData

// Card content of a search result: avatar with online badge, names with roles, and the chat action.
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun ColumnScope.PremiumUserSearchItemCardContent(
    isCreatingChat: Boolean,
    user: UserSearchData,
    onMessageClick: () -> Unit,
    isPressed: MutableState<Boolean>,
) {
    // Behind the whole row, the tint fades left to right from primaryContainer at 8% alpha to
    // transparent.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primaryContainer.copy(
                            alpha = 0.08f
                        ), Color.Transparent
                    )
                )
            )
    ) {
        // The 16dp padding sits inside the gradient box, so the tint reaches the card edges while
        // the content stays inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                AvatarImage(
                    avatarUrl = user.avatarUrl,
                    displayName = user.displayName,
                    size = 56.dp,
                    fontSize = 22.sp
                )
                // The badge is composed only when the user is online; it is not hidden by alpha.
                if (user.isOnline) {
                    // The modifier order matters here. Clipping comes before the surface
                    // background so the background is round, and padding comes after it so the
                    // surface shows as a ring. The result is a 16dp circle with a 12dp dot inside
                    // (16 - 2 × 2), and the 2dp offset pushes it past the avatar's bottom-right
                    // corner.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(
                                x = 2.dp,
                                y = 2.dp
                            )
                            .size(size = 16.dp)
                            .clip(shape = CircleShape)
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(2.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(shape = CircleShape)
                                .background(OnlineIndicator)
                        )
                    }
                }
            }
            // Weight 1f gives this column whatever width the 56dp avatar and the action leave, so
            // long names ellipsize instead of pushing the action off the row.
            Column(
                modifier = Modifier.weight(weight = 1f),
                verticalArrangement = Arrangement.spacedBy(space = 4.dp)
            ) {
                Text(
                    text = user.displayName,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With fill = false the username can shrink and ellipsize to make room for the
                    // roles, but it does not stretch when it is short.
                    Text(
                        text = user.username,
                        modifier = Modifier.weight(weight = 1f, fill = false),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Reading the roles once into a local lets the null check and the isNotEmpty
                    // call act on the same value.
                    val roles = user.roles
                    // A null or empty roles value hides the chip area, and the chips slide and
                    // fade horizontally when the value changes.
                    AnimatedVisibility(
                        visible = roles != null && roles.isNotEmpty(),
                        enter = fadeIn() + expandHorizontally(),
                        exit = fadeOut() + shrinkHorizontally()
                    ) {
                        PremiumUserSearchItemRoles(user)
                    }
                }
            }
            // The two states crossfade, with the new content fading in over 200ms while the old
            // one fades out over 150ms. The label names this transition for animation tooling.
            AnimatedContent(
                targetState = isCreatingChat,
                transitionSpec = {
                    fadeIn(animationSpec = tween(200)) with fadeOut(animationSpec = tween(150))
                },
                label = "create_chat_animation"
            ) { isCreating ->
                if (isCreating) {
                    // This is shown only while isCreatingChat is true, and it takes no callback,
                    // so it cannot start a second chat.
                    PremiumCreatingChatButton()
                } else {
                    PremiumUserSearchItemChatAction(
                        onMessageClick,
                        isPressed
                    )
                }
            }
        }
    }
}
