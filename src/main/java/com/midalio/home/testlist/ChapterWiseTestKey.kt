/*
 * Turns a key function of index and item into a key lookup by index over the same list, for lazy
 * list item keys.
 */
package com.midalio.home.testlist

import com.selvario.models.content.StudyTestResponse

internal class ChapterWiseTestKey(private val key: (Int, StudyTestResponse) -> Any, private val items: List<StudyTestResponse>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
