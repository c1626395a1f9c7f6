/*
 * Function object that returns null for every item it receives, supplying no key.
 */
package com.midalio.home.categories.second

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
