/*
 * Maps a grid index to the span that span computes for its item, passing the span scope through
 * unchanged.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class EmojiGridSpan21(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<@JvmSuppressWildcards Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
