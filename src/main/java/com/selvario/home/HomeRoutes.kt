/*
 * Declares serializable destination keys. Objects stand for screens that take no arguments; data
 * classes carry a screen's arguments in their fields. Every field is a String, Int or Boolean, so
 * each key serializes flatly. Richer data travels inside string fields such as json or testInfo,
 * which the receiving screen must read itself.
 */
package com.selvario.home

import kotlinx.serialization.Serializable

@Serializable data object HomeGraph
@Serializable data object UpdateAvailable
@Serializable data object SecurityBreach
@Serializable data object Home
@Serializable data object Dashboard
@Serializable data object Study
@Serializable data object Store
@Serializable data object Books
@Serializable data object Laws
@Serializable data object LiveTest
@Serializable data object Profile
@Serializable data object Contact
@Serializable data object TransactionList
@Serializable data object DesktopLogin
@Serializable data object CategoryFirst
@Serializable data object CategorySecond
@Serializable data class NewCategoryFirst(val name: String, val json: String)
@Serializable data class NewCategorySecond(val courseId: String?, val subCourseId: String?, val subCourseName: String?)
@Serializable data class CategoryThird(val courseId: String?, val subCourseId: String?, val subjectId: String?, val subCourseName: String?)
@Serializable data class CategoryFourth(val courseId: String?, val subCourseId: String?, val subjectId: String?, val chapterId: String?, val chapterName: String?)
@Serializable data class PDF(val pdfName: String?, val pdfUrl: String?)
@Serializable data class Video(val id: String?, val video: String?)
@Serializable data class Notice(val title: String?, val image: String?)
@Serializable data class NoticeList(val title: String?)
@Serializable data class Policies(val index: Int)
@Serializable data class CategoryWiseLaws(val id: String?, val title: String?)
@Serializable data class Description(val packageId: String?)
/**
 * Every field is required and has no default, so a caller must supply all seven, including the
 * return flag.
 */
@Serializable data class SelectPayment(
    val idBuy: String, val product: String, val tempPrice: String, val validity: String,
    val period: String, val description: String, val shouldReturnToActivityResult: Boolean
)
@Serializable data class TestList(val id: String?, val name: String?)
@Serializable data class TestInstruction(val testInfo: String?)
/**
 * Its six strings line up in order with the six values DashboardViewModel.joinMeeting hands to its
 * join callback: signature, meeting number, password, user id, email and name.
 */
@Serializable data class ZOOMLive(
    val jwt: String, val meetingNumber: String, val password: String,
    val userId: String, val email: String, val name: String
)
@Serializable data class FullPhoto(val url: String?)
@Serializable data class Explanation(val solution: String, val media: String?)
/**
 * Only testId is required. The rest default to null or false, so a caller can build a score key
 * from the id alone.
 */
@Serializable data class TestScore(
    val testId: String?, val topicId: String? = null, val cases: String? = null,
    val isSubmit: Boolean = false, val totalTime: Int? = null, val studyQuestion: String? = null
)
@Serializable data class ChapterTest(val testInfo: String?)
@Serializable data class LiveChapterTest(val testInfo: String?)
@Serializable data class SubjectiveTest(val testInfo: String?)
@Serializable data class SolutionList(val step: String?)
@Serializable data class Solution(val solution: String?)
