/*
 * Turns an item-based key function into an index-based one by looking up items[index] first.
 */
package com.midalio.home.dashboard.components

import com.selvario.models.home.Course

internal class CategoryPackagesItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Course>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
