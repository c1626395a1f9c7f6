package com.midalio.home.dashboard.components

import com.selvario.models.home.Course

/**
 * Turns a list index into the content type of that course. Index must lie within items.
 */
private class CategoryPackagesItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Course>
) : (index: Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
