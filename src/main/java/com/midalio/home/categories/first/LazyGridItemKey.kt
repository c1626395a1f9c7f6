/*
 * Turns an item-based key function into a lookup by grid index.
 */
package com.midalio.home.categories.first

private class LazyGridItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
