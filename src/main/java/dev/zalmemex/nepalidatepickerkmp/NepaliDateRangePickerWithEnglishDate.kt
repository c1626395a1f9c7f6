package dev.zalmemex.nepalidatepickerkmp

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.zalmemex.nepalidatepickerkmp.annotations.ExperimentalNepaliDatePickerApi
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliCalendarModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerColors
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDatePickerDefaults
import dev.zalmemex.nepalidatepickerkmp.data.CustomCalendar
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import dev.zalmemex.nepalidatepickerkmp.data.NepaliMonthCalendar
import dev.zalmemex.nepalidatepickerkmp.data.SimpleDate
import dev.zalmemex.nepalidatepickerkmp.data.toSimpleDate
import kotlinx.coroutines.launch
import kotlin.ranges.IntRange

/**
 * Range picker whose headline shows the English equivalents of the selected start and end dates
 * beside the Nepali ones.
 */
@ExperimentalNepaliDatePickerApi
@Composable
fun NepaliDateRangePickerWithEnglishDate(
    state: NepaliDateRangePickerState,
    modifier: Modifier = Modifier,
    englishDateLocale: NepaliDateLocale = NepaliDatePickerDefaults.defaultLocale,
    title: (@Composable () -> Unit)? = {
        NepaliDatePickerDefaults.NepaliDateRangePickerTitle(
            modifier = Modifier.padding(nepaliDateRangePickerTitlePadding),
            language = state.locale.language,
            displayMode = state.displayMode
        )
    },
    headline: (@Composable () -> Unit)? = {
        NepaliDatePickerDefaults.NepaliDateRangePickerHeadlineWithEnglishDate(
            selectedStartDate = state.selectedStartNepaliDate,
            selectedEndDate = state.selectedEndNepaliDate,
            selectedStartEnglishDate = state.selectedStartEnglishDate,
            selectedEndEnglishDate = state.selectedEndEnglishDate,
            locale = state.locale,
            englishDateLocale = englishDateLocale,
            modifier = Modifier.padding(NepaliEnglishDateRangePickerHeadlinePadding),
        )
    },
    showModeToggle: Boolean = true,
    showTodayButton: Boolean = true,
    showMonthsVertically: Boolean = true,
    showYearPickerAndMonthNavigation: Boolean = true,
    colors: NepaliDatePickerColors = NepaliDatePickerDefaults.colors()
) {
    // Built from the state's locale. Today, month names and number localization in this picker all
    // come from this model.
    val calendarModel = NepaliCalendarModel(locale = state.locale)
    val today = calendarModel.today.toSimpleDate()
    NepaliDateEntryContainer(
        modifier = modifier,
        title = title,
        headline = headline,
        modeToggle = if (showModeToggle) {
            {
                NepaliDisplayModeToggleButton(
                    modifier = Modifier.padding(nepaliDatePickerModeTogglePadding),
                    displayMode = state.displayMode,
                    onDisplayModeChange = { mode -> state.displayMode = mode },
                )
            }
        } else null,
        colors = colors,
        headerHeight = nepaliRangeSelectionHeaderContainerHeight - nepaliRangePickerHeaderHeightOffset,
        titleTextStyle = MaterialTheme.typography.titleLarge.copy(fontSize = 21.sp),
        content = {
            SwitchableNepaliDateRangeEntryContent(
                selectedStartDate = state.selectedStartNepaliDate,
                selectedEndDate = state.selectedEndNepaliDate,
                onDateRangeChange = { startDate, endDate ->
                    try {
                        // setSelection can reject a start/end pair with IllegalArgumentException.
                        // Catching it here keeps a bad tap from propagating out of the click
                        // handler.
                        state.setSelection(startDate, endDate)
                    } catch (_: IllegalArgumentException) {
                        // Ignore invalid ranges
                    }
                },
                calendarModel = calendarModel,
                yearRange = state.yearRange,
                nepaliSelectableDates = state.nepaliSelectableDates,
                displayMode = state.displayMode,
                colors = colors,
                language = state.locale.language,
                monthsPickerContent = {
                    NepaliDateRangePickerContent(
                        state = state,
                        calendarModel = calendarModel,
                        showTodayButton = showTodayButton,
                        colors = colors,
                        today = today,
                        englishDateLocale = englishDateLocale,
                        showMonthsVertically = showMonthsVertically,
                        showYearPickerAndMonthNavigation = showYearPickerAndMonthNavigation
                    )
                }
            )
        }
    )
}

/**
 * Month list of the range picker. Each month shows Nepali days alongside English dates, with an
 * optional navigation row and an overlaid year picker.
 */
@Composable
internal fun NepaliEnglishDateRangePicker(
    selectedNepaliStartDate: CustomCalendar?,
    selectedNepaliEndDate: CustomCalendar?,
    displayedMonth: NepaliMonthCalendar,
    onDatesSelectionChange: (start: CustomCalendar?, end: CustomCalendar?) -> Unit,
    onDisplayedMonthChange: (NepaliMonthCalendar) -> Unit,
    calendarModel: NepaliCalendarModel,
    yearRange: IntRange,
    nepaliSelectableDates: NepaliSelectableDates,
    showTodayButton: Boolean,
    colors: NepaliDatePickerColors,
    today: SimpleDate,
    englishDateLocale: NepaliDateLocale,
    showMonthsVertically: Boolean,
    showYearPickerAndMonthNavigation: Boolean
) {
    // The month's position in the list that starts at month 1 of yearRange.first. It is recomputed
    // only when displayedMonth changes.
    val displayedMonthIndex by remember(displayedMonth) {
        derivedStateOf { displayedMonth.indexIn(yearRange) }
    }
    val todayDateIndex = today.indexIn(yearRange)
    // The initial index is only used when the list state is first created. Later changes to
    // displayedMonth do not move the list; scrolling goes through the scroll helpers instead.
    val monthsListState = rememberLazyListState(initialFirstVisibleItemIndex = displayedMonthIndex)

    val language = calendarModel.locale.language
    val englishLanguage = englishDateLocale.language

    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the year picker open or closed across recreation, such as a
    // configuration change.
    var yearPickerVisible by rememberSaveable {
        mutableStateOf(false)
    }
    // Both sides are indices into the same month list. Equality means the month holding today is
    // the one displayed.
    val isToday by remember(displayedMonthIndex) {
        derivedStateOf { displayedMonthIndex == todayDateIndex }
    }

    val chosenLanguage = calendarModel.locale.language
    val weekDayFormat = calendarModel.locale.weekDayName

    // Nepali month year
    val nepaliMonthYear =
        "${language.months[displayedMonth.month - 1].full} ${
            calendarModel.localizeNumber(displayedMonth.year.toString(), language)
        }"

    // English month year
    val englishCalendar by remember(displayedMonth) {
        // Day 2 of the displayed Nepali month is converted, and that day's English month and year
        // head the label.
        derivedStateOf { calendarModel.convertToEnglishDate(displayedMonth.year, displayedMonth.month, 2) }
    }
    // Label covers the English month of the displayed Nepali month and the one after it
    val englishMonthYear = run {
        val currentMonth = englishCalendar.month
        val currentMonthName = calendarModel.getEnglishMonthName(
            monthNumber = currentMonth,
            language = englishLanguage,
            format = NameFormat.SHORT
        )
        // A Nepali month spans two English months, so the label names the next one too. December
        // wraps to January (12 + 1 = 13, shown as 1). The year stays the first month's, so the
        // label reads Dec/Jan with the December year.
        val nextMonth = currentMonth + 1
        val nextMonthToShow = if (nextMonth > 12) nextMonth - 12 else nextMonth
        val nextMonthName = calendarModel.getEnglishMonthName(
            monthNumber = nextMonthToShow,
            language = englishLanguage,
            format = NameFormat.SHORT
        )
        "$currentMonthName/$nextMonthName ${
            calendarModel.localizeNumber(englishCalendar.year.toString(), englishLanguage)
        }"
    }

    Column {
        // When this row is hidden, the today button, month arrows and year-picker toggle are all
        // unavailable.
        if (showYearPickerAndMonthNavigation) {
            NepaliEnglishMonthsNavigation(
                modifier = Modifier.padding(horizontal = datePickerHorizontalPadding),
                forwardButtonEnabled = monthsListState.canScrollForward,
                isCurrentDateVisible = isToday,
                todayText = language.today,
                backwardButtonEnabled = monthsListState.canScrollBackward,
                showYearPicker = yearPickerVisible,
                nepaliMonthYear = nepaliMonthYear,
                englishMonthYear = englishMonthYear,
                onScrollBack = { coroutineScope.launch { scrollToPreviousMonth(monthsListState) } },
                onScrollForward = { coroutineScope.launch { scrollToNextMonth(monthsListState) } },
                showToday = showTodayButton,
                onScrollToToday = { coroutineScope.launch { scrollToToday(monthsListState, todayDateIndex) } },
                toggleShowYearPicker = { yearPickerVisible = !yearPickerVisible },
                colors = colors,
            )
        }
        // Stacks the year picker on top of the week-day header and month list.
        Box {
            Column(modifier = Modifier.padding(horizontal = datePickerHorizontalPadding)) {
                // The week-day header appears once above the list, not once per month.
                NepaliWeekDays(colors, chosenLanguage, weekDayFormat)

                HorizontalVerticalMonthsList(
                    today = today,
                    lazyListState = monthsListState,
                    selectedNepaliStartDate = selectedNepaliStartDate,
                    selectedNepaliEndDate = selectedNepaliEndDate,
                    chosenLanguage = chosenLanguage,
                    onDatesSelectionChange = onDatesSelectionChange,
                    onDisplayedMonthChange = onDisplayedMonthChange,
                    calendarModel = calendarModel,
                    englishDateLanguage = englishLanguage,
                    yearRange = yearRange,
                    nepaliSelectableDates = nepaliSelectableDates,
                    showMonthsVertically = showMonthsVertically,
                    colors = colors
                )
            }

            // Drawn after the month column inside the Box, so the year picker overlays the months
            // instead of pushing them down. clipToBounds keeps the expand and shrink animation
            // inside the Box.
            AnimatedVisibility(
                visible = yearPickerVisible,
                modifier = Modifier.clipToBounds(),
                enter = expandVertically() + fadeIn(initialAlpha = 0.60f),
                exit = shrinkVertically() + fadeOut(targetAlpha = 0.0f),
            ) {
                // Vertical mode leaves the year picker at its natural height. Horizontal mode pins
                // it to seven accessibility-sized rows minus 1.dp (for example, 48.dp rows give 48
                // × 7 − 1 = 335.dp).
                val nepaliYearPickerModifier = if (showMonthsVertically) {
                    Modifier.padding(horizontal = datePickerHorizontalPadding)
                } else {
                    Modifier
                        .requiredHeight(
                            height = (recommendedSizeForAccessibility * 7) - 1.dp
                        )
                        .padding(horizontal = datePickerHorizontalPadding)
                }
                Column {
                    NepaliYearPicker(
                        modifier = nepaliYearPickerModifier,
                        todayYear = today.year,
                        displayedYear = displayedMonth.year,
                        onYearChange = { year ->
                            yearPickerVisible = !yearPickerVisible
                            coroutineScope.launch {
                                scrollToYear(
                                    lazyListState = monthsListState,
                                    newDisplayYear = year,
                                    yearRange = yearRange,
                                    displayedMonth = displayedMonth
                                )
                            }
                        },
                        nepaliSelectableDates = nepaliSelectableDates,
                        calendarModel = calendarModel,
                        yearRange = yearRange,
                        colors = colors
                    )
                    HorizontalDivider(color = colors.dividerColor)
                }
            }
        }
    }
}

/**
 * Picks the vertical or horizontal month list and wires both to the same selection handler and
 * displayed-month tracking.
 */
@Composable
private fun HorizontalVerticalMonthsList(
    today: SimpleDate?,
    lazyListState: LazyListState,
    selectedNepaliStartDate: CustomCalendar?,
    selectedNepaliEndDate: CustomCalendar?,
    chosenLanguage: NepaliDatePickerLang,
    onDatesSelectionChange: (CustomCalendar?, CustomCalendar?) -> Unit,
    onDisplayedMonthChange: (NepaliMonthCalendar) -> Unit,
    calendarModel: NepaliCalendarModel,
    englishDateLanguage: NepaliDatePickerLang,
    yearRange: IntRange,
    nepaliSelectableDates: NepaliSelectableDates,
    showMonthsVertically: Boolean,
    colors: NepaliDatePickerColors
) {
    // Item index 0 of the month list is month 1 of the first year in yearRange. Every item index
    // is an offset from this month.
    val firstMonth by remember(yearRange) {
        derivedStateOf { calendarModel.getNepaliMonth(yearRange.first, 1) }
    }

    // bodyLarge becomes the default text style for everything inside the month lists.
    ProvideTextStyle(MaterialTheme.typography.bodyLarge) {
        // Keyed on the current start and end dates so each tap works from the latest selection.
        // Without these keys, the handler would keep the selection from when it was first
        // remembered.
        val onDateSelectionChange: (CustomCalendar) -> Unit = remember(
            selectedNepaliStartDate,
            selectedNepaliEndDate,
            onDatesSelectionChange,
            calendarModel
        ) {
            { newSelectedDate ->
                updateNepaliDateSelection(
                    date = newSelectedDate,
                    selectedNepaliStartDate = selectedNepaliStartDate,
                    selectedNepaliEndDate = selectedNepaliEndDate,
                    onDatesSelectionChange = onDatesSelectionChange,
                    dateSelectionHandler = nepaliSelectionHandler(calendarModel)
                )
            }
        }

        if (showMonthsVertically) {
            VerticalNepaliEnglishMonthView(
                lazyListState = lazyListState,
                today = today,
                yearRange = yearRange,
                calendarModel = calendarModel,
                firstMonth = firstMonth,
                chosenLanguage = chosenLanguage,
                englishDateLanguage = englishDateLanguage,
                selectedNepaliStartDate = selectedNepaliStartDate,
                selectedNepaliEndDate = selectedNepaliEndDate,
                onDateSelectionChange = onDateSelectionChange,
                nepaliSelectableDates = nepaliSelectableDates,
                colors = colors
            )
        } else {
            HorizontalNepaliEnglishMonthView(
                lazyListState = lazyListState,
                today = today,
                yearRange = yearRange,
                calendarModel = calendarModel,
                englishDateLanguage = englishDateLanguage,
                firstMonth = firstMonth,
                selectedNepaliStartDate = selectedNepaliStartDate,
                selectedNepaliEndDate = selectedNepaliEndDate,
                onDateSelectionChange = onDateSelectionChange,
                nepaliSelectableDates = nepaliSelectableDates,
                colors = colors
            )
        }
    }

    // Keyed only on the list state, so the effect restarts only when that object changes. The
    // yearRange and callback captured at launch are not refreshed on recomposition.
    LaunchedEffect(lazyListState) {
        updateDisplayedMonth(lazyListState, calendarModel, onDisplayedMonthChange, yearRange)
    }
}

/**
 * Horizontal mode: months laid out side by side, swiped one at a time.
 */
@Composable
private fun HorizontalNepaliEnglishMonthView(
    lazyListState: LazyListState,
    today: SimpleDate?,
    yearRange: IntRange,
    calendarModel: NepaliCalendarModel,
    englishDateLanguage: NepaliDatePickerLang,
    firstMonth: NepaliMonthCalendar,
    selectedNepaliStartDate: CustomCalendar?,
    selectedNepaliEndDate: CustomCalendar?,
    onDateSelectionChange: (CustomCalendar) -> Unit,
    nepaliSelectableDates: NepaliSelectableDates,
    colors: NepaliDatePickerColors
) {
    // Snapping makes a horizontal fling settle on a whole month rather than between two.
    val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState)
    LazyRow(
        state = lazyListState,
        flingBehavior = snapFlingBehavior,
    ) {
        // One page per month across the whole yearRange, with index 0 equal to firstMonth.
        items(numberOfMonthsInRange(yearRange)) { index ->
            HorizontalNepaliEnglishMonthViewItem(
                monthIndex = index,
                calendarModel = calendarModel,
                firstMonth = firstMonth,
                selectedNepaliStartDate = selectedNepaliStartDate,
                selectedNepaliEndDate = selectedNepaliEndDate,
                today = today,
                nepaliSelectableDates = nepaliSelectableDates,
                onDateSelected = { selectedDate ->
                    onDateSelectionChange(selectedDate)
                },
                englishDateLanguage = englishDateLanguage,
                colors = colors
            )
        }
    }
}

/**
 * Vertical mode: months stacked in a scrolling column.
 */
@Composable
private fun VerticalNepaliEnglishMonthView(
    lazyListState: LazyListState,
    today: SimpleDate?,
    yearRange: IntRange,
    calendarModel: NepaliCalendarModel,
    firstMonth: NepaliMonthCalendar,
    chosenLanguage: NepaliDatePickerLang,
    englishDateLanguage: NepaliDatePickerLang,
    selectedNepaliStartDate: CustomCalendar?,
    selectedNepaliEndDate: CustomCalendar?,
    onDateSelectionChange: (CustomCalendar) -> Unit,
    nepaliSelectableDates: NepaliSelectableDates,
    colors: NepaliDatePickerColors
) {
    LazyColumn(
        state = lazyListState,
    ) {
        // One item per month across the whole yearRange, with index 0 equal to firstMonth.
        items(numberOfMonthsInRange(yearRange)) { index ->
            VerticalNepaliEnglishMonthViewItem(
                monthIndex = index,
                calendarModel = calendarModel,
                firstMonth = firstMonth,
                chosenLanguage = chosenLanguage,
                selectedNepaliStartDate = selectedNepaliStartDate,
                selectedNepaliEndDate = selectedNepaliEndDate,
                today = today,
                nepaliSelectableDates = nepaliSelectableDates,
                onDateSelected = { selectedDate ->
                    onDateSelectionChange(selectedDate)
                },
                englishDateLanguage = englishDateLanguage,
                colors = colors
            )
        }
    }
}

/**
 * Headline padding used only by this English-date variant.
 */
private val NepaliEnglishDateRangePickerHeadlinePadding = PaddingValues(
    start = 24.dp,
    top = 0.dp,
    end = 12.dp,
    bottom = 4.dp
)
