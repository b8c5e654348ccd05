/*
 * Click handler that stores its fixed index in shared mutable state, which makes that item the
 * current one.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.runtime.MutableState

internal class MediaPreviewSetIndex(
    private val index: Int,
    private val currentIndexDelegate: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        currentIndexDelegate.value = index
    }
}
