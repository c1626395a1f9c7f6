/*
 * Shapes for the dashboard, store, study list, notices, profile, videos, transactions, FAQs,
 * reviews and laws, each decoded by kotlinx.serialization under its property names. Almost every
 * field is nullable with a null default, so missing keys still decode. PackageSubCourseId.id and
 * both Faq fields are exceptions that a body must carry. The HomeGraph and NotificationCount
 * counts default to zero.
 */
package com.selvario.models.home

import com.selvario.models.content.CourseId
import kotlinx.serialization.Serializable

/**
 * Validity given as a number and a period string, both optional.
 */
@Serializable
data class Validity(val valid: Int? = null, val period: String? = null)

/**
 * An instructor's name and image.
 */
@Serializable
data class Instructor(val name: String? = null, val image: String? = null)

/** A sub-course: the unit a package opens, whose chapters hold the videos, notes and tests. */
@Serializable
data class PackageSubCourseId(val id: String, val subCourseName: String? = null, val image: String? = null, val courseId: String? = null)

/** A course package, as the store, the dashboard and the description show it. */
@Serializable
data class Course(
    val id: String? = null,
    val packageName: String? = null,
    val packagePrice: Double? = null,
    val packageDiscountprice: Double? = null,
    val currency: String? = null,
    val validity: Validity? = null,
    val bannerImage: String? = null,
    val promotionalImage: String? = null,
    val promoVideoId: String? = null,
    val subCourseIds: List<PackageSubCourseId>? = null,
    val courseId: CourseId? = null,
    val description: String? = null,
    val language: List<String>? = null,
    val instructors: List<Instructor>? = null,
    val contentType: String? = null,
    val isPurchased: Boolean? = null
)

/** The packages of one course, as the dashboard groups them. */
@Serializable
data class CategoryPackageGroup(val title: String? = null, val courseId: String? = null, val packages: List<Course>? = null)

/**
 * The dashboard's grouped packages; null when absent.
 */
@Serializable
data class HomeData(val categoryPackages: List<CategoryPackageGroup>? = null)

/**
 * Envelope around the dashboard data.
 */
@Serializable
data class HomeResponseWrapper(val data: HomeData? = null)

/** How much content the student's packages open. */
@Serializable
data class HomeGraph(val packages: Int = 0, val videos: Int = 0, val notes: Int = 0, val tests: Int = 0)

/**
 * Envelope around the counts; a null payload means none were sent.
 */
@Serializable
data class HomeGraphResponseWrapper(val data: HomeGraph? = null)

/**
 * Zero when the server leaves out the count.
 */
@Serializable
data class NotificationCount(val count: Int = 0)

/**
 * Envelope around the notification count.
 */
@Serializable
data class NotificationCountResponseWrapper(val data: NotificationCount? = null)

/** A notice (title, image) or a notification (notificationTitle, notificationBody). */
@Serializable
data class NoticeBoardItem(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val notificationTitle: String? = null,
    val notificationBody: String? = null,
    val createdAt: String? = null
)

/**
 * The notice list; null when absent.
 */
@Serializable
data class NoticeBoardResponseWrapper(val data: List<NoticeBoardItem>? = null)

/**
 * A title and a body of text.
 */
@Serializable
data class Terms(val title: String? = null, val description: String? = null)

/**
 * Envelope around the terms.
 */
@Serializable
data class TermsResponseWrapper(val data: Terms? = null)

/**
 * Sub-courses arrive under listOfSubcources, spelled exactly as the JSON key, so renaming the
 * property breaks decoding.
 */
@Serializable
data class StudyPackage(
    val id: String? = null,
    val packageName: String? = null,
    val bannerImage: String? = null,
    val contentType: String? = null,
    val listOfSubcources: List<PackageSubCourseId>? = null
)

/**
 * One study list entry wraps its package under packageId.
 */
@Serializable
data class StudyListResponse(val packageId: StudyPackage? = null)

/**
 * The study list's envelope.
 */
@Serializable
data class StudyListResponseWrapper(val data: List<StudyListResponse>? = null)

/**
 * Both fields are nullable with null defaults.
 */
@Serializable
data class UserProfileUpdateRequest(val fullName: String? = null, val email: String? = null)

/**
 * The update's answer carries only a message.
 */
@Serializable
data class UserProfileUpdateResponse(val message: String? = null)

/** A course and its packages, as the store lists them. */
@Serializable
data class SuggestedPackages(val courseName: String? = null, val image: String? = null, val packages: List<Course>? = null)

/**
 * isPurchased defaults to false when absent, while isPaid stays nullable.
 */
@Serializable
data class VideosResponse(
    val id: String? = null,
    val videoName: String? = null,
    val description: String? = null,
    val thumbnail: String? = null,
    val instructorImage: String? = null,
    val instructor: String? = null,
    val note: String? = null,
    val duration: String? = null,
    val uploadedAt: String? = null,
    val isPaid: Boolean? = null,
    val isPurchased: Boolean = false
)

/** A chapter with its videos, notes or tests. */
@Serializable
data class SuggestedSubject(
    val id: String? = null,
    val subjectName: String? = null,
    val videos: List<VideosResponse>? = null,
    val notes: List<com.selvario.models.content.NotesResponse>? = null,
    val tests: List<com.selvario.models.content.StudyTestResponse>? = null
)

/**
 * valid_till keeps its snake_case name because the property name is the JSON key.
 */
@Serializable
data class Transaction(
    val id: String? = null,
    val packageName: String? = null,
    val contentType: String? = null,
    val createdAt: String? = null,
    val valid_till: String? = null,
    val packageBanner: String? = null,
    val actualTransactionAmount: Double? = null
)

/**
 * Both fields are required, so a FAQ missing either fails to decode.
 */
@Serializable
data class Faq(val question: String, val answer: String)

/**
 * rating is a nullable Int.
 */
@Serializable
data class Review(val name: String? = null, val rating: Int? = null, val comment: String? = null)

/**
 * A law category's id and title.
 */
@Serializable
data class LawCategory(val id: String? = null, val title: String? = null)

/**
 * One law and its PDF.
 */
@Serializable
data class Law(val id: String? = null, val title: String? = null, val pdf: String? = null)

/**
 * A category together with its laws.
 */
@Serializable
data class LawGroup(val category: LawCategory? = null, val laws: List<Law>? = null)
