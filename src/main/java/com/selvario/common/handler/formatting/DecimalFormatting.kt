package com.selvario.common.handler.formatting

import java.util.Locale

/** The number with [places] decimals, as prices and percentages show it; null shows as 0. */
fun Double?.formatDecimal(places: Int): String = String.format(Locale.ROOT, "%.${places}f", this ?: 0.0)
