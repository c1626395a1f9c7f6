/*
 * Supplies a content type for each list index; any in-range index yields null, and an index
 * outside the list throws.
 */
package com.midalio.home.testlist

import com.selvario.models.content.StudyTestResponse

internal class ChapterWiseTestContentType(private val items: List<StudyTestResponse>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val current = items[index]
        return null
    }
}
