/*
 * Maps a list index to a content type, always null once items[index] succeeds.
 */
package com.midalio.home.categories.newsecond

import com.selvario.models.home.SuggestedSubject

class ChapterWithNotesContentType(
    private val items: List<SuggestedSubject>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}
