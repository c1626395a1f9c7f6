/*
 * Compose UI tests for home screens on the real Koin graph, with only the authenticated HTTP
 * client answered by a mock keyed on URL path. They check four things: that id-less list items are
 * each drawn, that a first back closes the promo video, that a paid item without an id opens no
 * dialog, and that system back is swallowed while a payment check is pending.
 */
package com.midalio.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import com.midalio.home.categories.first.CategoryFirstScreen
import com.midalio.home.categories.second.CategorySecondScreen
import com.midalio.home.categories.third.CategoryThirdScreen
import com.midalio.home.categories.second.VideoItemClick
import com.midalio.home.description.DescriptionScreen
import com.midalio.home.laws.LawsScreen
import com.midalio.home.payment.SelectPaymentScreenV2
import com.midalio.home.store.components.CourseLayout
import com.midalio.home.lawscategory.CategoryWiseLawsScreen
import com.midalio.home.solutionlist.SolutionListScreen
import com.midalio.home.transaction.TransactionListScreen
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.home.ui.categories.common.CategoryLevelViewModel
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.Course
import com.selvario.models.home.VideosResponse
import com.selvario.network.di.AUTH_CLIENT
import com.selvario.network.di.authClient
import androidx.navigationevent.DirectNavigationEventInput
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.dsl.module

/** Home screens drawn as the app draws them, on what a server answers with [answers] (path to JSON). */
@OptIn(ExperimentalTestApi::class)
class HomeScreensTest {
    /**
     * Overrides AUTH_CLIENT with the real authClient over a mock engine, so token loading and the
     * 401 check still apply. A path mapped to null suspends until cancelled, which leaves that
     * request pending.
     */
    private fun app(answers: Map<String, String?>): Koin = startTestApp(module {
        single(AUTH_CLIENT) {
            authClient(get(), HttpClient(MockEngine { request ->
                    if (request.url.encodedPath in answers && answers[request.url.encodedPath] == null) awaitCancellation() // no answer yet
                // Any other path answers with its JSON, or with an empty object when unmapped; the
                // content type header lets content negotiation decode it.
                respond(answers[request.url.encodedPath] ?: "{}", headers = headersOf(HttpHeaders.ContentType, "application/json"))
            }))
        }
    })

    /**
     * Uses ComposeUiTest's own waitUntil, which throws once 5 s pass without a matching node.
     */
    private fun ComposeUiTest.waitForText(text: String) =
        waitUntil(timeoutMillis = 5_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `rows without an id each keep a row of their own`() {
        // Two items with a name under each field a list shows, and no id.
        val two = listOf("First", "Second").joinToString(",", "[", "]") { name ->
            """{"videoName":"$name","notesName":"$name","title":"$name","packageName":"$name","category":{"title":"$name"},"question":{"question":"$name"}}"""
        }
        // Every list endpoint the screens call returns the same two items, wrapped in that
        // endpoint's shape. Finding Second on screen shows that the second id-less row was drawn
        // beside the first.
        val koin = app(mapOf(
            "/api/content/level" to """{"data":{"videos":$two,"notes":$two,"tests":$two}}""",
            "/api/laws" to """{"data":{"items":$two}}""",
            "/api/laws/category" to """{"data":{"items":$two}}""",
            "/api/test/solutions" to """{"data":$two}""",
            "/api/student/transactions" to """{"data":{"items":$two}}""",
        ))
        // These go into the store before any view model below is created; the first two level view
        // models get no route arguments.
        runBlocking { koin.get<SLocalStoreRepository>().run { saveData("courseId", "c"); saveData("subCourseId", "s") } }
        val course = koin.viewModel<CategoriesFirstViewModel>()
        val subCourse = koin.viewModel<CategoriesSecondViewModel>()
        val subject = koin.viewModel<CategoriesThirdViewModel>("courseId" to "c", "subCourseId" to "s", "subjectId" to "j", "subCourseName" to "Civil")
        val screens = listOf<@Composable () -> Unit>(
            { LawsScreen(viewModel = koin.viewModel()) },
            { CategoryWiseLawsScreen(viewModel = koin.viewModel("id" to "k", "title" to "Civil Code")) },
            { SolutionListScreen(viewModel = koin.viewModel("step" to "t")) },
            { TransactionListScreen(viewModel = koin.viewModel()) },
        )
        // Each screen gets its own composition, so one screen's nodes can't satisfy the next
        // screen's wait.
        screens.forEach { screen ->
            runComposeUiTest {
                setContent { screen() }
                waitForText("Second")
            }
        }
        // Each level screen is paired with its view model, so the test can switch tabs directly
        // through selectedTab.
        listOf<Pair<CategoryLevelViewModel, @Composable () -> Unit>>(
            course to { CategoryFirstScreen(viewModel = course) },
            subCourse to { CategorySecondScreen(viewModel = subCourse) },
            subject to { CategoryThirdScreen(viewModel = subject) },
        ).forEach { (level, screen) ->
            runComposeUiTest {
                setContent { screen() }
                listOf(1, 2, 3).forEach { tab -> // the level's videos, notes and tests
                    level.selectedTab.value = tab
                    // The wait restarts on every tab, so each of the three lists must show its own
                    // second item.
                    waitForText("Second")
                }
            }
        }
    }

    @Test
    fun `back from a promo video shows the thumbnail, and back again leaves`() {
        // The package carries a promoVideoId, which the screen shows as a video; back from it
        // returns to the thumbnail.
        val koin = app(mapOf("/api/package/detail" to """{"data":{"id":"p","packageName":"Law Entrance Complete","promoVideoId":"promo"}}"""))
        val description = koin.viewModel<DescriptionViewModel>("packageId" to "p")
        var left = 0
        runComposeUiTest {
            setContent { DescriptionScreen(viewModel = description, goSystemBack = { left++ }) }
            // Waits for the package to load, so the promo is on screen before the first back.
            waitUntil(timeoutMillis = 5_000) { description.course.value != null }
            waitForIdle()
            // The first back is handled inside the screen and must not reach goSystemBack, which
            // is counted in left.
            onNodeWithContentDescription("Go Back").performClick()
            waitForIdle()
            assertEquals(0, left, "the first back closes the video")
            // With the video closed, the next back leaves the screen.
            onNodeWithContentDescription("Go Back").performClick()
            waitForIdle()
            assertEquals(1, left)
        }
    }

    @Test
    fun `a paid video without an id asks for nothing, and a store card reports its tap`() {
        // No paths are mapped, so every request gets an empty object.
        val koin = app(emptyMap())
        val level = koin.viewModel<CategoriesThirdViewModel>("courseId" to "c", "subCourseId" to "s", "subjectId" to "j", "subCourseName" to "Civil")
        val dialogue = mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
        // VideoItemClick returns the click handler, which is called here at once without a
        // composition. With no id, the flag in dialogue must stay false.
        VideoItemClick(VideosResponse(videoName = "Unbought", isPaid = true), level, { _, _ -> }, dialogue)()
        assertFalse(dialogue.value.first)

        var tapped = false
        runComposeUiTest {
            // onNode requires exactly one clickable node, so the card must expose a single click
            // target.
            setContent { CourseLayout(Course(packageName = "Law Entrance Complete")) { tapped = true } }
            onNode(hasClickAction()).performClick()
        }
        assertTrue(tapped)
    }

    @Test
    fun `back while a payment is being checked stays on the payment`() {
        // The verify request never answers, so the payment check stays in progress for the whole
        // test.
        val koin = app(mapOf("/api/payment/esewa/verify" to null))
        val payment = koin.viewModel<SelectPaymentViewModel>(
            "idBuy" to "p", "product" to "Law", "tempPrice" to "3500", "validity" to "6", "period" to "Months",
            "description" to "", "shouldReturnToActivityResult" to true
        )
        payment.verificationEsewaPaymentSystem("paid", "2026-12-15", "tx")
        // This is the polling helper from support, not ComposeUiTest's, since no compose test is
        // running yet.
        waitUntil { !payment.shouldGoBack }
        var left = 0
        val back = DirectNavigationEventInput() // the system's back, as the window hands it on
        runComposeUiTest {
            setContent {
                val dispatcher = LocalNavigationEventDispatcherOwner.current!!.navigationEventDispatcher
                // Feeds the input into the window's dispatcher while the content is composed, and
                // removes it on dispose.
                DisposableEffect(dispatcher) { dispatcher.addInput(back); onDispose { dispatcher.removeInput(back) } }
                BackHandler { left++ } // the navigation's own back, under the screen's
                // The screen's callback and the BackHandler above both count in left, so any path
                // that leaves makes left non-zero.
                SelectPaymentScreenV2(payment) { left++ }
            }
            waitForIdle()
            // Completes a back gesture on the UI thread, as the window would deliver it.
            runOnUiThread { back.backCompleted() }
            waitForIdle()
            assertEquals(0, left, "a payment being checked is not left")
        }
    }
}
