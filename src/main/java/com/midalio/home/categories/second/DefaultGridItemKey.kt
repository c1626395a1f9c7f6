/*
 * Function object that yields null for any item, so it supplies no key.
 */
package com.midalio.home.categories.second

object DefaultGridItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
