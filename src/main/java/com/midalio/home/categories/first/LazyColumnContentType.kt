/*
 * Adapts an item-based content type function to the index-based form lazy lists use.
 */
package com.midalio.home.categories.first

private class LazyColumnContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
