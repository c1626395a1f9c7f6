// Stand-in for the Nepali date picker library's members that the app calls (the library is served
// by no registry): the locale a Bikram Sambat date is written in.
package dev.zalmemex.nepalidatepickerkmp.data

enum class NepaliDatePickerLang { NEPALI, ENGLISH }

/** How a month or weekday name is written: whole, or cut to three letters. */
enum class NameFormat { FULL, SHORT }

/** FULL: weekday, day month year; LONG: day month year; MEDIUM: day short-month year; SHORT: yyyy/mm/dd. */
enum class NepaliDateFormatStyle { FULL, LONG, MEDIUM, SHORT }

data class NepaliDateLocale(
    val language: NepaliDatePickerLang = NepaliDatePickerLang.ENGLISH,
    val dateFormat: NepaliDateFormatStyle = NepaliDateFormatStyle.FULL,
    val monthFormat: NameFormat = NameFormat.FULL,
    val dayFormat: NameFormat = NameFormat.FULL
)

/** A Bikram Sambat date: [month] 1..12, [dayOfWeek] 1 (Sunday)..7. */
data class CustomCalendar(val year: Int, val month: Int, val dayOfMonth: Int, val dayOfWeek: Int)
