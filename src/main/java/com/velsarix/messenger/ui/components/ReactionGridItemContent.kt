/*
 * Draws the emoji at a given index as a square, medium-shaped Surface with light tonal elevation,
 * whose click is handled by a ReactionClickHandler built from the selection callback, that emoji
 * and the dismiss callback.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Renders one emoji cell of the reactions grid; tapping it selects the reaction and dismisses the sheet. */
class ReactionGridItemContent(
    private val items: List<String>,
    private val onReactionSelected: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val emoji = items[index]

        Surface(
            modifier =
                Modifier
                    .aspectRatio(1f)
                    .clickable(
                        onClick =
                            remember(onReactionSelected, emoji, onDismiss) {
                                // Keyed remember keeps one handler across recompositions until a
                                // callback or the emoji changes.
                                ReactionClickHandler(onReactionSelected, emoji, onDismiss)
                            },
                    ),
            shape = MaterialTheme.shapes.medium,
            tonalElevation = 2.dp,
        ) {
            // EmojiContent(emoji) yields a callable that is invoked at once as the Surface's
            // content.
            EmojiContent(emoji)()
        }
    }
}
