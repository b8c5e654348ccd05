/*
 * Binds a removal callback to a fixed index, so invoking it removes that item.
 */
package com.velsarix.messenger.ui.components

internal class MediaPreviewRemove(
    private val onRemoveMedia: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onRemoveMedia(index)
    }
}
