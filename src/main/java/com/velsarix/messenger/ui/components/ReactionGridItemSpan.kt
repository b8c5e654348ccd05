package com.velsarix.messenger.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Resolves the grid span of the item at a given index through the item-based [span] function. */
class ReactionGridItemSpan(
    private val span: (LazyGridItemSpanScope, @ParameterName(name = "item") Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid supplies an index, so items must cover every index the grid asks for, or items[p2]
     * throws.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, items[p2])
}
