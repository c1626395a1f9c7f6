/*
 * Adapts a key function of index and item into an index-only lookup that supplies the item for
 * each index.
 */
package com.midalio.home.categories.newsecond

import com.selvario.models.home.SuggestedSubject

class ChapterWithNotesKeyFunction(
    private val key: (index: Int, item: SuggestedSubject) -> Any,
    private val items: List<SuggestedSubject>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
