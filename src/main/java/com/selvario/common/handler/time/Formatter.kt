/*
 * Turns second counts and ISO-8601 instant strings into display text and UTC time checks, all read
 * against the system clock. formatTime renders a duration. getCurrentTime gives seconds since UTC
 * midnight, which calculateTimeDifferenceInSeconds compares with an end date's UTC time of day.
 * The other two functions compare a parsed instant with now.
 */
package com.selvario.common.handler.time

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun formatTime(inputSeconds: String?): String {
    // Null, empty or the literal text "null" all render as 00:00 before toLong is reached.
    if (inputSeconds == null || inputSeconds.isEmpty() || inputSeconds == "null") {
        return "00:00"
    }

    // Non-numeric text throws NumberFormatException here.
    val seconds: Long = inputSeconds.toLong()

    if (seconds <= 0L) {
        return "00:00"
    }

    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60

    // Hours appear only when nonzero, so 3725 gives 01:02:05 while 125 gives 02:05.
    val hoursPart = if (hours > 0) {
        val hoursStr = if (hours < 10) "0$hours" else hours.toString()
        "$hoursStr:"
    } else {
        ""
    }

    val minutesStr = if (minutes < 10) "0$minutes" else minutes.toString()
    val secondsStr = if (remainingSeconds < 10) "0$remainingSeconds" else remainingSeconds.toString()

    return hoursPart + minutesStr + ":" + secondsStr
}



fun getCurrentTime(): Int {
    val currentTime = Clock.System.now()  // Get the current instant
    val localTime = currentTime.toLocalDateTime(TimeZone.UTC).time
    // Seconds since UTC midnight, so 01:00:10 gives 3610.
    return localTime.hour * 3600 + localTime.minute * 60 + localTime.second
}

fun shouldShowResult(resultDate: String): Boolean {
    val currentDateTime = Clock.System.now()
    val date = Instant.parse(resultDate)
    val remainingTime = date - currentDateTime

    // True once resultDate lies in the past.
    return remainingTime.isNegative()
}

fun isCurrentTimeGreater(first: String): Boolean {
    println(first)
            val nepalZone = TimeZone.of("Asia/Kathmandu")
            val firstDate = Instant.parse(first)
            val currentDateTimeUtc = Clock.System.now()
                .toLocalDateTime(TimeZone.UTC)
    val instant = currentDateTimeUtc
        .toInstant(TimeZone.UTC)
            println(instant)
            // Positive when the current instant is later than first.
            val remainingTime = currentDateTimeUtc
                .toInstant(TimeZone.UTC) - firstDate
            println(remainingTime)
            return remainingTime.isPositive()
        }

fun calculateTimeDifferenceInSeconds(
    endDate: String,
    duration: String
): String {
    val currentTime = getCurrentTime()  // Current UTC time of day in seconds

    // Parse the end date and take its UTC time of day in seconds
    val date = Instant.parse(endDate)
    val calender = date.toLocalDateTime(TimeZone.UTC)
    val second = calender.hour * 3600 + calender.minute * 60 + calender.second
    // Only the time of day is compared, so the calendar date is ignored.
    val calculator = (second - currentTime)
    // With end 10:00:30 UTC, now 10:00:00 and duration "60", the gap of 30 is returned; a gap of
    // zero or less, or one not below duration, returns duration.
    return if (calculator < duration.toInt() && calculator > 0) "$calculator" else duration
}
