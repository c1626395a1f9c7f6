// Stand-in for the Nepali date picker library's date converter (served by no registry): Gregorian to
// Bikram Sambat from the days of each month of BS 2070 to 2083 (AD 2013-04-14 to 2027-04-13).
package dev.zalmemex.nepalidatepickerkmp.calendar_model

import dev.zalmemex.nepalidatepickerkmp.data.CustomCalendar
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** A Bikram Sambat date with the time of day in Nepal. */
data class NepaliDateTime(val customCalendar: CustomCalendar, val hour: Int, val minute: Int)

object NepaliDateConverter {
    private const val FIRST_YEAR = 2070
    private val FIRST_DAY: LocalDate = LocalDate.of(2013, 4, 14)
    private val NEPAL = ZoneId.of("Asia/Kathmandu")

    private val monthDays = arrayOf(
        intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
        intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
        intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
        intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
        intArrayOf(31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30)
    )

    private val monthsEnglish = listOf("Baisakh", "Jestha", "Ashar", "Shrawan", "Bhadra", "Ashwin", "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra")
    private val monthsNepali = listOf("बैशाख", "जेठ", "असार", "साउन", "भदौ", "असोज", "कात्तिक", "मंसिर", "पुस", "माघ", "फागुन", "चैत")
    private val weekdaysEnglish = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    private val weekdaysNepali = listOf("आइतबार", "सोमबार", "मंगलबार", "बुधबार", "बिहीबार", "शुक्रबार", "शनिबार")

    /** The Bikram Sambat date of [date]; a date outside the table is refused. */
    fun toNepali(date: LocalDate): CustomCalendar {
        var days = ChronoUnit.DAYS.between(FIRST_DAY, date)
        require(days >= 0) { "$date is before BS $FIRST_YEAR" }
        monthDays.forEachIndexed { yearIndex, months ->
            months.forEachIndexed { monthIndex, length ->
                if (days < length) return CustomCalendar(FIRST_YEAR + yearIndex, monthIndex + 1, days.toInt() + 1, date.dayOfWeek.value % 7 + 1)
                days -= length
            }
        }
        throw IllegalArgumentException("$date is after BS ${FIRST_YEAR + monthDays.size - 1}")
    }

    fun getNepaliDateTimeFromIsoFormat(isoDateTime: String): NepaliDateTime {
        val local = Instant.parse(isoDateTime).atZone(NEPAL)
        return NepaliDateTime(toNepali(local.toLocalDate()), local.hour, local.minute)
    }

    private fun digits(value: Int, locale: NepaliDateLocale): String =
        if (locale.language == NepaliDatePickerLang.NEPALI) value.toString().map { '०' + (it - '0') }.joinToString("") else value.toString()

    private fun name(names: List<String>, index: Int, format: NameFormat) = names[index].let { if (format == NameFormat.SHORT) it.take(3) else it }

    fun formatNepaliDate(customNepaliDateObject: CustomCalendar, locale: NepaliDateLocale): String {
        val nepali = locale.language == NepaliDatePickerLang.NEPALI
        val month = name(if (nepali) monthsNepali else monthsEnglish, customNepaliDateObject.month - 1, locale.monthFormat)
        val weekday = name(if (nepali) weekdaysNepali else weekdaysEnglish, customNepaliDateObject.dayOfWeek - 1, locale.dayFormat)
        val day = digits(customNepaliDateObject.dayOfMonth, locale)
        val year = digits(customNepaliDateObject.year, locale)
        return when (locale.dateFormat) {
            NepaliDateFormatStyle.FULL -> "$weekday, $day $month $year"
            NepaliDateFormatStyle.LONG -> "$day $month $year"
            NepaliDateFormatStyle.MEDIUM -> "$day ${month.take(3)} $year"
            NepaliDateFormatStyle.SHORT -> "$year/${digits(customNepaliDateObject.month, locale).padStart(2, if (nepali) '०' else '0')}/${day.padStart(2, if (nepali) '०' else '0')}"
        }
    }

    fun formatNepaliDateTime(dateTime: NepaliDateTime, locale: NepaliDateLocale): String {
        val hour12 = (dateTime.hour + 11) % 12 + 1
        val time = "${digits(hour12, locale)}:${digits(dateTime.minute, locale).padStart(2, if (locale.language == NepaliDatePickerLang.NEPALI) '०' else '0')} ${if (dateTime.hour < 12) "AM" else "PM"}"
        return "${formatNepaliDate(dateTime.customCalendar, locale)}, $time"
    }
}
