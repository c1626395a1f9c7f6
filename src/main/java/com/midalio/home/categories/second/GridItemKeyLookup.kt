/*
 * Turns a per-item key function into an index-based one by handing it items[index].
 */
package com.midalio.home.categories.second

class GridItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
