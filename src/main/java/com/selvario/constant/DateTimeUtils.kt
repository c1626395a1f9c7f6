/*
 * Formats ISO instants for display.
 */
package com.selvario.constant

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime
import java.time.format.DateTimeFormatter

object DateTimeUtils {
    /** An ISO instant shown in this machine's time zone with [pattern]; what cannot be read is shown as it came. */
    fun changeDate(date: String?, pattern: String): String = date?.let {
        // ofPattern is inside runCatching too, so an invalid pattern also returns the input
        // unchanged. A null date returns an empty string.
        runCatching {
            Instant.parse(it).toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
                .format(DateTimeFormatter.ofPattern(pattern))
        }.getOrDefault(it)
    } ?: ""
}
