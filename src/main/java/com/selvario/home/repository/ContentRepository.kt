/*
 * Defines the study-content requests on a shared HttpClient. Almost every method goes through
 * call, which passes a request lambda, the IO dispatcher and the exception handler to remoteCall.
 * Each response type is named once through the reified type parameter. Paths are relative, and
 * query parameters carry ids, paging and type filters. getPdfBytes builds its own flow, because it
 * returns raw bytes rather than a decoded wrapper. Two readers expose the stored course and
 * sub-course ids.
 */
package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.PageWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.content.ContactResponse
import com.selvario.models.content.CourseId
import com.selvario.models.content.ScoreResponse
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.SubjectiveTestInfo
import com.selvario.models.content.SubmitTestRequest
import com.selvario.models.content.TestInformationData
import com.selvario.models.home.Faq
import com.selvario.models.home.Law
import com.selvario.models.home.LawGroup
import com.selvario.models.home.Review
import com.selvario.models.home.SuggestedSubject
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.video.data.StreamingData
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsBytes
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.Serializable

/** The package that opens a paid item. */
@Serializable
data class ContentPackage(val packageId: String? = null)

/** What one level of the older category chain holds: the next level's items and the level's own content. */
@Serializable
data class CategoryContent(
    val title: String? = null,
    val subCourses: List<com.selvario.models.home.PackageSubCourseId>? = null,
    val videos: List<VideosResponse>? = null,
    val notes: List<com.selvario.models.content.NotesResponse>? = null,
    val tests: List<StudyTestResponse>? = null
)

/**
 * A missing field decodes as false, so an absent value reads as not attempted.
 */
@Serializable
data class AttemptStatus(val attempted: Boolean = false)

/**
 * The study content: categories, chapters, videos, notes, tests, laws, courses and contacts. Each call
 * is a cold flow in HomeRepository's shape.
 */
class ContentRepository(
    private val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val localStoreRepository: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler
) {
    /**
     * crossinline is required because the request lambda is invoked inside remoteCall's lambda
     * rather than directly. reified keeps T available at runtime for decoding.
     */
    private inline fun <reified T> call(crossinline request: suspend HttpClient.() -> io.ktor.client.statement.HttpResponse): Flow<ResponseStatus<T>> =
        remoteCall(ioDispatcher, exceptionHandler) { apiClient.request() }

    /** The student's course, as the category chain and the live classes start from it. */
    fun storedCourseId(): String? = localStoreRepository.getDataSync("courseId")

    /**
     * Read synchronously from local storage; may be null.
     */
    fun storedSubCourseId(): String? = localStoreRepository.getDataSync("subCourseId")

    /**
     * Finds the package that opens a content item. The item id and its type are both sent as query
     * parameters.
     */
    fun getContentPackageId(contentId: String, type: String) = call<ResponseWrapper<ContentPackage>> {
        get("api/content/package") { parameter("content", contentId); parameter("type", type) }
    }

    /** [level] is "course", "subcourse", "subject" or "chapter". */
    fun getCategoryContent(level: String, id: String) = call<ResponseWrapper<CategoryContent>> {
        get("api/content/level") { parameter("level", level); parameter("id", id) }
    }

    /** [type] is "videos", "notes" or "tests". */
    fun getChapters(subCourseId: String, type: String, page: Int, limit: Int) = call<PageWrapper<SuggestedSubject>> {
        get("api/content/chapters") {
            // page and limit pass through unchanged. Paging is done by the server and returned in
            // a PageWrapper.
            parameter("subCourse", subCourseId); parameter("type", type); parameter("page", page); parameter("limit", limit)
        }
    }

    /** [type] is "chapter_wise", "complete_set" or "subjective". */
    fun getTests(courseId: String, type: String, page: Int, limit: Int) = call<PageWrapper<StudyTestResponse>> {
        get("api/test/list") { parameter("course", courseId); parameter("type", type); parameter("page", page); parameter("limit", limit) }
    }

    fun getTestDetails(testId: String) = call<ResponseWrapper<TestInformationData>> { get("api/test/detail") { parameter("id", testId) } }

    fun getAttemptStatus(testId: String) = call<ResponseWrapper<AttemptStatus>> { get("api/test/attempt-status") { parameter("id", testId) } }

    /**
     * The body is a one-entry map keyed testId, serialized by the client.
     */
    fun reAttemptTest(testId: String) = call<DefaultSuccessWrapper> { post("api/test/reattempt") { setBody(mapOf("testId" to testId)) } }

    /**
     * Questions and solutions share one response type; only the path differs.
     */
    fun getTestQuestions(testId: String) = call<ResponseWrapper<List<StudyQuestionListResponse>>> { get("api/test/questions") { parameter("id", testId) } }

    /**
     * Posts the whole request object as the body and returns the resulting score.
     */
    fun submitTest(request: SubmitTestRequest) = call<ResponseWrapper<ScoreResponse>> { post("api/test/submit") { setBody(request) } }

    fun getTestScore(testId: String) = call<ResponseWrapper<ScoreResponse>> { get("api/test/score") { parameter("id", testId) } }

    fun getTestSolutions(testId: String) = call<ResponseWrapper<List<StudyQuestionListResponse>>> { get("api/test/solutions") { parameter("id", testId) } }

    fun getSubjectiveTest(testId: String) = call<ResponseWrapper<SubjectiveTestInfo>> { get("api/test/subjective") { parameter("id", testId) } }

    /**
     * Sends a multipart form with a testId text field and the file bytes under "answer".
     */
    fun uploadSubjectiveAnswer(testId: String, fileName: String, bytes: ByteArray) = call<ResponseWrapper<SubjectiveTestInfo>> {
        post("api/test/subjective/upload") {
            setBody(MultiPartFormDataContent(formData {
                append("testId", testId)
                append("answer", bytes, Headers.build {
                    // Always labelled application/pdf, whatever the bytes contain.
                    append(HttpHeaders.ContentType, "application/pdf")
                    // fileName is placed inside quotes in the Content-Disposition value.
                    append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                })
            }))
        }
    }

    fun getVideoStream(videoId: String) = call<ResponseWrapper<StreamingData>> { get("api/video/stream") { parameter("id", videoId) } }

    fun getRelatedVideos(videoId: String) = call<ResponseWrapper<List<VideosResponse>>> { get("api/video/related") { parameter("id", videoId) } }

    /** The file at [url]; a path without a scheme is taken from the backend. */
    fun getPdfBytes(url: String): Flow<ResponseStatus<ByteArray>> = flow {
        // Loading is emitted first, so a collector can show progress before the request starts.
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get(url)
            // Example: a 404 emits Error("The file could not be loaded", 404). Any 2xx status
            // emits the full body as bytes.
            if (response.status.isSuccess()) emit(ResponseStatus.Success(response.bodyAsBytes()))
            else emit(ResponseStatus.Error("The file could not be loaded", response.status.value))
        } catch (e: Exception) {
            // A thrown exception becomes an Error carrying the handler's message and no status
            // code.
            emit(ResponseStatus.Error(exceptionHandler.handleException(e)))
        }
    }.flowOn(ioDispatcher)

    /**
     * Pages through law groups; getCategoryLaws pages through one category's laws.
     */
    fun getLaws(page: Int, limit: Int) = call<PageWrapper<LawGroup>> { get("api/laws") { parameter("page", page); parameter("limit", limit) } }

    fun getCategoryLaws(categoryId: String, page: Int, limit: Int) = call<PageWrapper<Law>> {
        get("api/laws/category") { parameter("category", categoryId); parameter("page", page); parameter("limit", limit) }
    }

    /**
     * DashboardViewModel searches this list for the stored course id to find the course name.
     */
    fun getCourses() = call<ResponseWrapper<List<CourseId>>> { get("api/courses") }

    fun getContacts() = call<ResponseWrapper<ContactResponse>> { get("api/contacts") }

    /**
     * FAQs and reviews are fetched separately for the same package id.
     */
    fun getPackageFaqs(packageId: String) = call<ResponseWrapper<List<Faq>>> { get("api/package/faq") { parameter("id", packageId) } }

    fun getPackageReviews(packageId: String) = call<ResponseWrapper<List<Review>>> { get("api/package/reviews") { parameter("id", packageId) } }
}
