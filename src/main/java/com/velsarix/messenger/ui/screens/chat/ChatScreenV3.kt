/*
 * Shows one chat: it asks ChatViewModel to load the chat's messages, collects the message list and
 * renders each message as a bubble in a lazy column. Four remembered states are passed down as
 * MutableState so the input row, reply preview and bubbles can change them: the draft text, the
 * reply target, a typing flag and the reaction target. A long press sets the reaction target,
 * which opens a bottom sheet with a grid of emojis. Picking one sends the reaction to the view
 * model and closes the sheet.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.velsarix.messenger.ui.components.ReactionGridContentType
import com.velsarix.messenger.ui.components.ReactionGridItemContent
import com.velsarix.messenger.ui.components.ReactionGridItemSpan
import com.velsarix.messenger.ui.components.SwipeableMessage
import com.velsarix.messenger.ui.theme.KrumDimensions
import com.velsarix.messenger.ui.theme.MessageBubbleMine
import com.velsarix.messenger.ui.theme.MessageBubbleOther
import com.velsarix.messenger.ui.viewmodels.ChatViewModel
import com.velsarix.messenger.ui.viewmodels.MessageData
import com.velsarix.messenger.ui.viewmodels.MessageStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The emojis offered in the reaction sheet, in grid order. */
private val reactionEmojis = listOf("👍", "❤️", "😂", "😮", "😢", "🙏", "🔥", "👎")

/**
 * One chat: the header, the messages of [chatId], the reply preview and the input row. Swiping an
 * incoming message right replies to it; a long press on any message opens the reaction sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreenV3(
    chatId: String,
    onNavigateBack: () -> Unit,
    viewModel: ChatViewModel = hiltViewModel()
) {
    // Every emission of the view model's flow recomposes the list; order and content are decided
    // by the view model.
    val messages by viewModel.messages.collectAsState()
    val messageText = remember { mutableStateOf("") }
    val replyingTo = remember { mutableStateOf<MessageData?>(null) }
    val isTyping = remember { mutableStateOf(false) }
    // The message whose reaction sheet is open; null keeps the sheet closed.
    val reactingTo = remember { mutableStateOf<MessageData?>(null) }

    // Keyed on chatId, the load runs on first composition and again only when a different id
    // arrives; recompositions with the same id do not reload.
    LaunchedEffect(chatId) {
        viewModel.loadMessages(chatId)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ChatScreenHeaderContent(chatId) },
                navigationIcon = { ChatScreenNavigationIcon(onNavigateBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        bottomBar = {
            Column(modifier = Modifier.navigationBarsPadding().imePadding()) {
                // The preview animates in and out as replyingTo becomes non-null or null. The
                // enclosing column's navigation-bar and IME padding keep the preview and input row
                // above the keyboard.
                AnimatedVisibility(visible = replyingTo.value != null) {
                    ChatScreenV3ReplyPreview(replyingTo)
                }
                // The input row shares the draft and reply states with the preview above, so a
                // reply target it clears also hides the preview.
                ChatInputRow(messageText, viewModel, replyingTo, isTyping)
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(KrumDimensions.Padding.md),
            verticalArrangement = Arrangement.spacedBy(KrumDimensions.Spacing.sm)
        ) {
            // Keying by message id keeps each row's state, such as a swipe in progress, with its
            // message when messages are inserted or reordered. Ids must be unique within the list,
            // because LazyColumn rejects duplicate keys.
            items(messages, key = { it.id }) { message ->
                MessageBubble(
                    message = message,
                    onReplyClick = { replyingTo.value = message },
                    onLongClick = { reactingTo.value = message }
                )
            }
        }
    }

    // Copying the target into a local val lets the lambdas below capture one non-null message, so
    // the reaction goes to the message whose sheet is open.
    val reactingToMessage = reactingTo.value
    if (reactingToMessage != null) {
        // Setting reactingTo to null is how the sheet closes: a dismiss gesture and a picked emoji
        // both call this lambda, and the sheet leaves composition.
        val onDismiss = { reactingTo.value = null }
        // Built from the emoji list, the add-reaction callback and onDismiss; the grid below calls
        // it once per cell index.
        val reactionItemContent = ReactionGridItemContent(
            reactionEmojis,
            { emoji -> viewModel.addReaction(reactingToMessage.id, emoji) },
            onDismiss
        )
        ModalBottomSheet(onDismissRequest = onDismiss) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.padding(KrumDimensions.Padding.md),
                horizontalArrangement = Arrangement.spacedBy(KrumDimensions.Spacing.sm),
                verticalArrangement = Arrangement.spacedBy(KrumDimensions.Spacing.sm)
            ) {
                // Count, span and content type are all derived from reactionEmojis. Each cell
                // spans one of the four columns, so the eight emojis fill two rows.
                items(
                    count = reactionEmojis.size,
                    span = ReactionGridItemSpan({ _, _ -> GridItemSpan(1) }, reactionEmojis),
                    contentType = ReactionGridContentType({ null }, reactionEmojis),
                    itemContent = { index -> reactionItemContent(this, index) }
                )
            }
        }
    }
}

/**
 * One message: own ones on the right, incoming ones on the left and swipeable to reply. Shows the
 * quoted reply, the text, the time, the status of own messages and the reactions with counts.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MessageBubble(
    message: MessageData,
    onReplyClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The reply handler is remembered with onReplyClick as the key, so it is rebuilt only when
    // that callback instance changes.
    SwipeableMessage(
        onSwipeToReply = remember(onReplyClick) { MessageBubbleReply(onReplyClick) },
        isOwn = message.isOwn
    ) {
        // Filling the width and aligning to the end or the start puts own messages on the trailing
        // side and others on the leading side, and the sides follow the layout direction.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = if (message.isOwn) Alignment.CenterEnd else Alignment.CenterStart
        ) {
            // This colour and its 70% alpha version are used for the bubble's text, the quoted
            // reply and the time.
            val textColor = if (message.isOwn) Color.White else Color.Black
            // Bubbles are capped at 280dp wide. combinedClickable requires an onClick, so a no-op
            // is passed and only the long press acts.
            Surface(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .combinedClickable(onClick = MessageBubbleNoOp, onLongClick = onLongClick),
                shape = RoundedCornerShape(16.dp),
                color = if (message.isOwn) MessageBubbleMine else MessageBubbleOther,
                contentColor = textColor
            ) {
                Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    // A reply shows the quoted message's text first, cut to one line with an
                    // ellipsis.
                    message.replyTo?.let { replied ->
                        Text(
                            replied.text,
                            style = MaterialTheme.typography.bodySmall,
                            color = textColor.copy(alpha = 0.7f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Text(message.text, style = MaterialTheme.typography.bodyMedium)
                    Row(
                        modifier = Modifier.align(Alignment.End),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The epoch-millisecond timestamp is shown as 24-hour HH:mm in the
                        // device's time zone. For example, 0L shows 00:00 in UTC but 03:00 in a
                        // UTC+3 zone.
                        Text(
                            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(message.timestamp)),
                            style = MaterialTheme.typography.labelSmall,
                            color = textColor.copy(alpha = 0.7f)
                        )
                        if (message.isOwn) {
                            Text(statusMark(message), style = MaterialTheme.typography.labelSmall)
                        }
                    }
                    // The reactions row is left out when there are none. Each reaction shows as
                    // its emoji and count, for example "👍 3".
                    if (message.reactions.isNotEmpty()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            message.reactions.forEach { reaction ->
                                Text("${reaction.emoji} ${reaction.count}", style = MaterialTheme.typography.labelMedium)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The status marks the domain Message shows: ⏳ sending, ✓ sent, ✓✓ delivered or read, ❗ failed. */
private fun statusMark(message: MessageData): String = when (message.status) {
    // There is no else branch, so this when expression compiles only while every status is
    // covered, and a new status must be given a mark here.
    MessageStatus.SENDING -> "⏳"
    MessageStatus.SENT -> "✓"
    // Delivered and read share the double tick, so the bubble does not tell them apart.
    MessageStatus.DELIVERED,
    MessageStatus.READ -> "✓✓"
    MessageStatus.ERROR,
    MessageStatus.FAILED -> "❗"
}
