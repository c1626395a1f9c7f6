/*
 * Content shapes for notes, tests, contacts and scoring. TestInformationData travels between
 * screens as JSON, so its defaults decide what a test built from a bare id looks like: zero
 * questions, untimed, from test, MCQ. The submission shapes go out from the test session, and the
 * score shape comes back.
 */
package com.selvario.models.content

import com.selvario.home.ui.test.data.TestType
import kotlinx.serialization.Serializable

/**
 * A nested course reference; all of its fields are optional.
 */
@Serializable
data class CourseId(val id: String? = null, val courseName: String? = null, val courseDescription: String? = null, val media: String? = null)

/**
 * isPaid and isPurchased default to false when absent, unlike the nullable flags below.
 */
@Serializable
data class NotesResponse(
    val id: String? = null,
    val notesName: String? = null,
    val notes: String? = null,
    val uploadedAt: String? = null,
    val description: String? = null,
    val isPaid: Boolean = false,
    val isPurchased: Boolean = false,
    val isDownloaded: Boolean? = null,
    val isShowNew: Boolean? = null
)

/**
 * Every field may be absent; totalMarks is a Double here, while ScoreResponse uses Float.
 */
@Serializable
data class StudyTestResponse(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val isPaid: Boolean? = null,
    val isPurchased: Boolean? = null,
    val noOfQuestions: Int? = null,
    val totalMarks: Double? = null,
    val difficulty: String? = null,
    val isStart: Boolean? = null,
    val duration: String? = null,
    val topic: String? = null,
    val submitted: Boolean? = null,
    val instruction: String? = null
)

/**
 * What the instructions and the test screens know of a test; the lists write it and the test
 * screens read it, through the routes, as JSON. [from] is "study" for a practice test and "test"
 * for a listed one; an empty [duration] (minutes) means an untimed test.
 */
@Serializable
data class TestInformationData(
    val numberOfQuestions: Int = 0,
    val isPurchased: Boolean = false,
    val isStart: Boolean? = null,
    val duration: String = "",
    val topicName: String = "",
    val testId: String = "",
    val isSubmitted: Boolean = false,
    val from: String = "test",
    val description: String = "",
    val instruction: String? = null,
    val topic: String? = null,
    val title: String = "",
    val startDate: String = "",
    val testType: TestType = TestType.MCQ,
    val isLiveTest: Boolean? = false,
    val markPerQuestion: Double? = null,
    val subjectId: String? = null,
    val resultDate: String? = null
)

/**
 * Contact links for one package.
 */
@Serializable
data class ContactData(val mobile: String? = null, val viberUrl: String? = null, val whatsappUrl: String? = null, val communityUrl: String? = null)

@Serializable
data class ContactResponseSubWrapper(val id: String? = null, val bannerImage: String? = null, val packageName: String? = null, val contactData: ContactData? = null)

/**
 * Null when the server sends no packages.
 */
@Serializable
data class ContactResponse(val packagesWithUrls: List<ContactResponseSubWrapper>? = null)

/** A submitted test's marks; [resultDate] is set instead when the result comes out later. */
@Serializable
data class ScoreResponse(val totalMarks: Float? = null, val totalMarksObtained: Float? = null, val resultDate: String? = null)

/** A subjective test's papers and where its answer stands ("pending", "completed", or none yet). */
@Serializable
data class SubjectiveTestInfo(val questionPdf: String? = null, val answerPdf: String? = null, val submissionStatus: String? = null)

/** One answer sent with a submission. */
@Serializable
data class Answer(val questionId: String, val optionId: String)

/**
 * timeTaken stays null unless a session subclass supplies it.
 */
@Serializable
data class SubmitTestRequest(val testId: String, val answers: List<Answer>, val timeTaken: Int? = null)
