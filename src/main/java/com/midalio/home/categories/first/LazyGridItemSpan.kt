/*
 * Adapts an item-based span function to index form by looking up the item and calling span with
 * the grid's span scope as receiver.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class LazyGridItemSpan(
    private val span: LazyGridItemSpanScope.(Any) -> GridItemSpan,
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
