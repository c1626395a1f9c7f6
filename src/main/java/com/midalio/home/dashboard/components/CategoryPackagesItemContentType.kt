/*
 * Adapts an item-based content type function to the index-based form by first looking up the
 * course at that index.
 */
package com.midalio.home.dashboard.components

import com.selvario.models.home.Course

internal class CategoryPackagesItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Course>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
