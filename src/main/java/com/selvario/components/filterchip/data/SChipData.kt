package com.selvario.components.filterchip.data

/** A chip's text, and whether what it stands for has anything to show. */
data class SChipData(val label: String, val isPresent: Boolean = true)
