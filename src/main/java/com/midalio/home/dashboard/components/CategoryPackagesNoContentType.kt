/*
 * A content type function that returns null for every item, so all items share one type.
 */
package com.midalio.home.dashboard.components

internal object CategoryPackagesNoContentType : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
