/*
 * A run of text plus a flag marking it clickable; the flag defaults to false.
 */
package com.selvario.components.text.model

data class TextSegment(val text: String, val isClickable: Boolean = false)
