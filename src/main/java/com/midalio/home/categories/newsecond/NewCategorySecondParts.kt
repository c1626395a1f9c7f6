/*
 * Supplies the parts of the second category level's chapter lists: a tab strip tied to a pager,
 * chapter cards holding notes, videos or tests, loading rows and footers. A chapter item shows its
 * first two entries until expandedStates holds true for its index. The See more button only calls
 * toggle, and the caller owns and flips the map. Clicks hand navigation callbacks the item's id, a
 * JSON copy made with the shared json instance, and paid and bought flags with null read as false.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.lock_round_solid
import astra.composeapp.generated.resources.small_test
import astra.composeapp.generated.resources.small_video
import com.midalio.home.categories.newsecond.components.ContentTabs
import com.selvario.common.handler.time.formatTime
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import com.selvario.models.home.SuggestedSubject
import com.selvario.network.di.json
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * There is one Tab per ContentTabs entry in declaration order, and that order is also the pager
 * page: tapping the third tab scrolls to page 2. Which tab looks selected comes only from
 * selectedTabIndex, so it changes when the caller recomputes that value.
 */
@Composable
fun CategoryTabs(selectedTabIndex: Int, scope: CoroutineScope, pagerState: PagerState) {
    ContentTabs.entries.forEachIndexed { index, tab ->
        Tab(selected = selectedTabIndex == index, onClick = { scope.launch { pagerState.animateScrollToPage(index) } }, text = { STextView(tab.label) })
    }
}

@Composable
fun CategoryTabDivider() = HorizontalDivider()

@Composable
fun CategoryTabIndicator(selectedTabIndex: Int, tabPositions: List<TabPosition>) {
    // The indicator is drawn only while the index is below tabPositions.size. With two positions,
    // index 2 draws no indicator instead of failing on the list lookup.
    if (selectedTabIndex < tabPositions.size) TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]))
}

/**
 * The confirm label uses the primary color, while the dismiss and title labels keep STextView's
 * default.
 */
@Composable
fun PurchaseDialogConfirmText() = STextView("Continue", color = MaterialTheme.colorScheme.primary)

@Composable
fun PurchaseDialogDismissText() = STextView("Cancel")

@Composable
fun PurchaseDialogTitle() = STextView("Purchase Required")

/** A chapter: its number and name, what it holds, and its items under it. */
@Composable
fun ChapterWithContentCard(
    chapterNumber: Int,
    chapterName: String?,
    iconResource: Painter,
    footerText: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The modifier applies to the whole column, header and content together. content is placed
    // below the header with no padding of its own.
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // RoundedCornerShape(50) is fifty percent, so the 36 dp square badge becomes a circle
            // holding the chapter number.
            Box(Modifier.size(36.dp).clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primaryContainer), contentAlignment = Alignment.Center) {
                STextView("$chapterNumber", color = MaterialTheme.colorScheme.onPrimaryContainer)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) hands the name and footer all the width left after the badge and the 12
            // dp spacer.
            Column(Modifier.weight(1f)) {
                STextView(chapterName.orEmpty(), style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SIconView(iconResource, size = 16)
                    Spacer(Modifier.width(4.dp))
                    STextView(footerText, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
        content()
    }
}

/**
 * isPaid null or false shows Free. A paid item with isPurchased null counts as not bought and
 * shows the closed lock.
 */
@Composable
private fun PaidBadge(isPaid: Boolean?, isPurchased: Boolean?) {
    if (isPaid == true) {
        SIconView(painterResource(if (isPurchased == true) Res.drawable.lock_round_open_solid else Res.drawable.lock_round_solid), size = 18, tint = iconTintPrimary())
    } else {
        STextView("Free", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
    }
}

/** A note of a chapter; a paid one shows whether it is bought. */
@Composable
fun NoteCardNew(
    header: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isPaid: Boolean,
    date: String?,
    isPurchased: Boolean,
    description: String?,
    isDownloaded: Boolean?,
    isShowNew: Boolean?,
    isNotFirst: Boolean
) {
    SCard(modifier, onClick = onClick) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // isShowNew and isDownloaded are nullable, and null behaves like false: no New
                // suffix and no Downloaded label.
                STextView(header + if (isShowNew == true) "  · New" else "", style = MaterialTheme.typography.titleSmall)
                description?.let { STextView(it, style = MaterialTheme.typography.bodySmall, maxLines = 2) }
                date?.let { STextView(it, style = MaterialTheme.typography.labelSmall) }
                if (isDownloaded == true) STextView("Downloaded", style = MaterialTheme.typography.labelSmall)
            }
            PaidBadge(isPaid, isPurchased)
        }
    }
}

/** Opening a note hands on its id, name, link, and whether it is paid and bought. */
fun noteOpenAction(note: NotesResponse, goPDFScreen: (String, String, String, Boolean, Boolean) -> Unit): () -> Unit = {
    goPDFScreen(note.id.orEmpty(), note.notesName.orEmpty(), note.notes.orEmpty(), note.isPaid, note.isPurchased)
}

/** A video in a list: thumbnail with its length, title, date and description; the playing one is marked. */
@Composable
fun VideoCard(
    imageUrl: String,
    duration: String,
    isSelected: Boolean,
    title: String,
    courseName: String?,
    isLive: Boolean,
    isPurchased: Boolean,
    isRecorded: Boolean?,
    description: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The playing video gets primaryContainer, and the others get surfaceDim at 19 percent alpha.
    SCard(
        modifier.fillMaxWidth(),
        backgroundColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceDim.copy(alpha = 0.19f),
        onClick = onClick
    ) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box {
                SImageViewAsync(imageUrl, Modifier.size(width = 120.dp, height = 68.dp).clip(RoundedCornerShape(8.dp)))
                // The duration is drawn after the image inside the Box, so it sits on top of the
                // thumbnail's bottom end corner.
                STextView(duration, Modifier.align(Alignment.BottomEnd).background(MaterialTheme.colorScheme.inverseSurface).padding(horizontal = 4.dp), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.inverseOnSurface)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                STextView(title + if (isLive) " · Live" else "", style = MaterialTheme.typography.titleSmall, maxLines = 2)
                courseName?.let { STextView(it, style = MaterialTheme.typography.labelSmall) }
                STextView(description, style = MaterialTheme.typography.bodySmall, maxLines = 2)
            }
            // isRecorded fills PaidBadge's paid slot. ChapterVideoItem passes video.isPaid there,
            // so a null value shows Free.
            PaidBadge(isRecorded, isPurchased)
        }
    }
}

/** A test card: questions, marks and difficulty, whether it is paid, and the action that opens it. */
@Composable
fun TestCardNew(
    title: String,
    modifier: Modifier = Modifier,
    questions: String?,
    marks: String?,
    difficulty: String,
    isPaid: Boolean?,
    isPurchased: Boolean?,
    description: String?,
    action: () -> Unit
) {
    SCard(modifier, onClick = action) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            SIconView(painterResource(Res.drawable.small_test), size = 32)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                STextView(title, style = MaterialTheme.typography.titleSmall)
                // A description that is null or empty is omitted, so no blank line is drawn.
                description?.takeIf { it.isNotEmpty() }?.let { STextView(it, style = MaterialTheme.typography.bodySmall, maxLines = 2) }
                // Missing counts print as a dash: questions "20", marks null and difficulty "easy"
                // give 20 questions · - marks · easy.
                STextView("${questions ?: "-"} questions · ${marks ?: "-"} marks · $difficulty", style = MaterialTheme.typography.labelSmall)
            }
            PaidBadge(isPaid, isPurchased)
        }
    }
}

@Composable
private fun LoadingRow() = Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgress() }

/**
 * Every loading item here shares the centered spinner row, and every footer is a 48 dp spacer.
 */
@Composable fun ChapterVideoLoadingItem() = LoadingRow()
@Composable fun ChapterNoteLoadingItem() = LoadingRow()
@Composable fun ChapterTestLoadingItem() = LoadingRow()
@Composable fun ChapterVideoFooter() = Spacer(Modifier.height(48.dp))
@Composable fun ChapterNoteFooter() = Spacer(Modifier.height(48.dp))
@Composable fun ChapterTestFooter() = Spacer(Modifier.height(48.dp))

@Composable
private fun SeeMoreButton(count: Int, isExpanded: Boolean, kind: String, onClick: () -> Unit) {
    // The button appears only above two items, matching the two shown when collapsed. With three
    // videos it reads See more videos; with exactly two nothing is hidden, so no button is drawn.
    if (count > 2) SSecondaryButton(
        text = if (isExpanded) "See less $kind" else "See more $kind",
        modifier = Modifier.padding(top = 16.dp).height(38.dp).fillMaxWidth(),
        unFilledTextColor = MaterialTheme.colorScheme.primary,
        onClick = onClick
    )
}

/** A chapter's videos: the first two, or all when expanded; an item hands on (id, video JSON, paid, bought). */
@Composable
fun ChapterVideoItem(
    index: Int,
    item: SuggestedSubject,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    nepaliFormatLocale: NepaliDateLocale,
    goVideoScreen: (String, String, Boolean, Boolean) -> Unit,
    toggle: (Int) -> Unit
) {
    // A missing key counts as collapsed, so a chapter stays at two items until toggle has led to
    // true being stored for its index.
    val isExpanded = expandedStates[index] ?: false
    // A null video list becomes empty: the header reads 0 Videos, no cards are drawn and no button
    // appears.
    val videos = item.videos.orEmpty()
    // The chapter number is one-based, so index 0 shows 1.
    ChapterWithContentCard(index + 1, item.subjectName, painterResource(Res.drawable.small_video), "${videos.size} Videos", Modifier.padding(top = 24.dp)) {
        // Each card shows uploadedAt converted to a Nepali date in nepaliFormatLocale, placed in
        // the courseName slot. runCatching turns a parse failure into null, which hides that line.
        // isSelected and isLive are always false here. A click passes the id, the whole video
        // encoded with json.encodeToString, isPaid == true so that null becomes false, and
        // isPurchased.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 12.dp)) {
            (if (isExpanded) videos else videos.take(2)).forEach { video ->
                VideoCard(
                    imageUrl = video.thumbnail.orEmpty(),
                    duration = formatTime(video.duration),
                    isSelected = false,
                    title = video.videoName.orEmpty(),
                    courseName = video.uploadedAt?.let { runCatching { NepaliDateConverter.formatNepaliDate(NepaliDateConverter.getNepaliDateTimeFromIsoFormat(it).customCalendar, nepaliFormatLocale) }.getOrNull() },
                    isLive = false,
                    isPurchased = video.isPurchased,
                    isRecorded = video.isPaid,
                    description = video.description.orEmpty()
                ) { goVideoScreen(video.id.orEmpty(), json.encodeToString(video), video.isPaid == true, video.isPurchased) }
            }
        }
        // toggle receives the chapter index. This item only reads expandedStates, so nothing
        // changes until the caller updates the map and recomposes.
        SeeMoreButton(videos.size, isExpanded, "videos") { toggle(index) }
    }
}

/** A chapter's notes, drawn by [ChapterWithNotesItemContent]. */
@Composable
fun LazyItemScope.ChapterNoteItem(
    index: Int,
    item: SuggestedSubject,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    nepaliFormatLocale: NepaliDateLocale,
    goPDFScreen: (String, String, String, Boolean, Boolean) -> Unit,
    toggle: (Int) -> Unit
) {
    // The list holds index + 1 copies of item, so position index, the one passed to invoke, holds
    // item: index 2 builds three copies. Only item, index, goPDFScreen and toggle are keys. A new
    // expandedStates map or locale alone keeps the object built earlier.
    val content = remember(item, index, goPDFScreen, toggle) {
        ChapterWithNotesItemContent(List(index + 1) { item }, expandedStates, nepaliFormatLocale, goPDFScreen, toggle)
    }
    // with makes content the receiver, so its invoke takes only the index while the LazyItemScope
    // receiver stays in scope.
    with(content) { invoke(index) }
}

/** The test as the instructions read it: a chapter's test is a practice test. */
internal fun StudyTestResponse.toTestInformation(): TestInformationData = TestInformationData(
    numberOfQuestions = noOfQuestions ?: 0, isPurchased = isPurchased == true, isStart = isStart, duration = duration.orEmpty(),
    topicName = topic.orEmpty(), testId = id.orEmpty(), isSubmitted = submitted == true, from = "study",
    description = description.orEmpty(), instruction = instruction, topic = topic, title = title.orEmpty(), startDate = ""
)

/** A chapter's tests; an item hands on (id, test JSON, paid, bought). */
@Composable
fun ChapterTestItem(
    index: Int,
    item: SuggestedSubject,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    goTestInstructionScreen: (String, String, Boolean, Boolean) -> Unit,
    toggle: (Int) -> Unit
) {
    val isExpanded = expandedStates[index] ?: false
    val tests = item.tests.orEmpty()
    // Tests use the same two-item collapse and one-based chapter number as the video list.
    ChapterWithContentCard(index + 1, item.subjectName, painterResource(Res.drawable.small_test), "${tests.size} Tests", Modifier.padding(top = 24.dp)) {
        // Card fields keep their nulls so TestCardNew prints dashes, and a missing difficulty is
        // shown as hard. A click passes the id and the JSON of toTestInformation rather than the
        // raw test, so noOfQuestions null arrives as 0 and from reads study. Both flags are passed
        // with null read as false.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 12.dp)) {
            (if (isExpanded) tests else tests.take(2)).forEach { test ->
                TestCardNew(
                    title = test.title.orEmpty(),
                    questions = test.noOfQuestions?.toString(),
                    marks = test.totalMarks?.toString(),
                    difficulty = test.difficulty ?: "hard",
                    isPaid = test.isPaid,
                    isPurchased = test.isPurchased,
                    description = test.description
                ) { goTestInstructionScreen(test.id.orEmpty(), json.encodeToString(test.toTestInformation()), test.isPaid == true, test.isPurchased == true) }
            }
        }
        // The same rule applies as for videos: more than two tests shows the See more tests or See
        // less tests button.
        SeeMoreButton(tests.size, isExpanded, "tests") { toggle(index) }
    }
}
