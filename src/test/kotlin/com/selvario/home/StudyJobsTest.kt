/*
 * Runs the study screens' view models for a freshly signed-in student. It covers the study list, a
 * sub-course's chapters with paging, courses with their tests, video playback and PDF notes. Each
 * test waits for a state flow to fill before asserting. The paging test also waits for loading to
 * end before it asks for the next page.
 */
package com.selvario.home

import com.midalio.support.signInNewStudent
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.courses.CoursesViewModel
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.video.viewmodel.NewVideoViewModel
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.koin.core.Koin

class StudyJobsTest {
    private lateinit var koin: Koin
    /**
     * Navigation arguments for the Civil Law sub-course, spread into viewModel by the chapter
     * test.
     */
    private val civil = arrayOf("courseId" to "c-law", "subCourseId" to "sc-civil", "subCourseName" to "Civil Law")

    @BeforeTest
    fun start() {
        koin = startTestApp()
        koin.signInNewStudent()
    }

    @Test
    fun `study lists the student's packages with their sub-courses`() {
        val study = koin.viewModel<StudyViewModel>()
        waitUntil { study.packages.value != null }
        // single() requires the new student to own exactly one package.
        val free = study.packages.value!!.single().packageId!!
        assertEquals("Civil Law Starter", free.packageName)
        assertTrue(free.listOfSubcources!!.isNotEmpty())
    }

    @Test
    fun `a sub-course's chapters page to their end, and a paid item leads to its package`() {
        val videos = koin.viewModel<ChapterWithVideosViewModel>(*civil)
        // Ten chapters make up the first page and two more the second. Waiting for isLoading to be
        // false keeps loadNextPage from being called while a page is still in flight.
        waitUntil { videos.chapterWithVideoPageState.value.items.size == 10 && !videos.chapterWithVideoPageState.value.isLoading }
        videos.loadNextPage()
        waitUntil { videos.chapterWithVideoPageState.value.items.size == 12 && !videos.chapterWithVideoPageState.value.isLoading }
        videos.loadNextPage()
        // The pause lets any further request finish, so an unchanged count of 12 shows that no
        // third page was added.
        Thread.sleep(300)
        assertEquals(12, videos.chapterWithVideoPageState.value.items.size, "no page after the last")

        val chapterVideos = videos.chapterWithVideoPageState.value.items.first().videos!!
        // The first chapter's first video is free and its second is paid, and the student has
        // bought neither. That makes the second video the one whose package is looked up.
        assertEquals(listOf(false, true), chapterVideos.take(2).map { it.isPaid })
        assertEquals(listOf(false, false), chapterVideos.take(2).map { it.isPurchased })
        videos.getContentPackageId(chapterVideos[1].id!!, "video")
        waitUntil { videos.contentPackageId.value != null }
        assertEquals("p-law-full", videos.contentPackageId.value)
    }

    @Test
    fun `the courses tab lists courses and a course lists its tests`() {
        val courses = koin.viewModel<CoursesViewModel>()
        waitUntil { courses.courses.value != null }
        assertEquals(listOf("Law Entrance", "Loksewa"), courses.courses.value!!.map { it.courseName })

        val tests = koin.viewModel<ChapterWiseTestViewModel>("id" to "c-law", "name" to "Law Entrance")
        waitUntil { tests.testPageState.value.items.isNotEmpty() }
        assertTrue(tests.testPageState.value.items.all { it.id != null && it.title!!.endsWith("practice test") })
    }

    @Test
    fun `a free video streams with its related videos, and a paid one is refused`() {
        val video = koin.viewModel<NewVideoViewModel>("id" to "v-1-1", "video" to null)
        // The stream link and the video details load separately, so the test waits for both.
        waitUntil { video.youtubeVideoUrl.value != null && video.videoDetails.value.videoName != null }
        assertTrue(video.youtubeVideoUrl.value!!.link!!.endsWith("media/videos/sample.mp4"))
        assertEquals("Contracts, class 1", video.videoDetails.value.videoName)
        assertTrue(video.videoList.value.any { it.id == "v-1-2" })

        val paid = koin.viewModel<NewVideoViewModel>("id" to "v-1-2", "video" to null)
        // A paid video sets an error and leaves the stream URL null.
        waitUntil { paid.commonUiState.value.error != null }
        assertEquals(null, paid.youtubeVideoUrl.value)
    }

    @Test
    fun `a note opens as PDF bytes and download saves them`() {
        val pdf = koin.viewModel<PDFViewModel>("pdfName" to "Contracts notes 1", "pdfUrl" to "media/notes/sample-note.pdf")
        waitUntil { pdf.pdfData.value != null }
        // The first four bytes must be the PDF header, so pdfData holds the document itself.
        assertEquals("%PDF", String(pdf.pdfData.value!!.copyOf(4)))
        // Deleting any earlier download first means the byte comparison below proves that this
        // call wrote the file.
        pdf.downloadFile().delete()
        pdf.downloadPDf()
        waitUntil { pdf.commonUiState.value.error != null }
        // The saved message arrives through the error field of the UI state, which is why the test
        // waits on error.
        assertEquals("Saved to ${pdf.downloadFile().path}", pdf.commonUiState.value.error)
        assertTrue(pdf.downloadFile().readBytes().contentEquals(pdf.pdfData.value!!))
    }
}
