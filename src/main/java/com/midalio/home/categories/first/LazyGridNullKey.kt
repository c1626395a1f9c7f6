package com.midalio.home.categories.first

/** Default lazy grid key: none. */
private object LazyGridNullKey : (Any) -> Nothing? {
    /**
     * Ignores the item; fits wherever a per-item lambda may return null.
     */
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
