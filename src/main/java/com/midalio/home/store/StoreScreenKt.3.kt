package com.midalio.home.store

/** No-op default for the store screen's buy callback. */
private fun storeScreenOnBuy(
    category: String,
    courseId: String,
    packageId: String,
    title: String,
    price: String,
    originalPrice: String,
    enabled: Boolean,
) {
}

/** No-op default for the store screen's description navigation callback. */
private fun storeScreenOnDescription(
    courseId: String,
) {
}

/**
 * No-op default for the course-with-packages buy callback; every argument is ignored.
 */
private fun courseWithPackagesOnBuy(
    category: String,
    courseId: String,
    packageId: String,
    title: String,
    price: String,
    originalPrice: String,
    enabled: Boolean,
) {
}

/**
 * No-op default for the course-with-packages description callback.
 */
private fun courseWithPackagesOnDescription(
    courseId: String,
) {
}

/**
 * No-op default for the course group item's description callback.
 */
private fun courseGroupItemOnDescription(
    courseId: String,
) {
}
