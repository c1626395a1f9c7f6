/*
 * Turns a per-item content-type function into an index-based one by handing it items[index].
 */
package com.midalio.home.categories.second

class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
