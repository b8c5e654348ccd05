/*
 * A click callback bound to one emoji: it reports that emoji first and only then calls onDismiss.
 */
package com.velsarix.messenger.ui.components

/** Click on one emoji cell of the reactions grid: reports the emoji, then dismisses the sheet. */
class ReactionClickHandler(
    private val onReactionSelected: (String) -> Unit,
    private val emoji: String,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onReactionSelected(emoji)
        onDismiss()
    }
}
