/*
 * Runs the home screens' view models end to end against the app started through Koin, with a
 * freshly signed-in student in every test. Each test gets view models from the container, waits
 * for their state flows to fill, then checks the data and the callbacks the view models invoke.
 * Some tests rely on state shared across view models. Opening the notifications lowers the
 * dashboard's unread count. Signing out clears the stored token that the status check then reads.
 */
package com.selvario.home

import com.midalio.home.contact.ContactItemClick
import com.midalio.support.await
import com.midalio.support.signInNewStudent
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import com.selvario.home.ui.noticelist.NoticeListViewModel
import com.selvario.home.ui.policies.PoliciesViewModel
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.status.StatusResponseEvent
import com.selvario.status.StatusViewModel
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.koin.core.Koin

class HomeJobsTest {
    /**
     * Assigned anew before every test, so no container or session carries over from one test to
     * the next.
     */
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = startTestApp()
        koin.signInNewStudent()
    }

    @Test
    fun `the dashboard shows the server's packages, notices and live classes, and a class can be joined`() {
        koin.viewModel<HomeViewModel>()
        val dashboard = koin.viewModel<DashboardViewModel>()
        // The three lists load on their own, so the test waits until all of them are non-empty
        // before checking any of them.
        waitUntil { dashboard.categoryPackages.value.isNotEmpty() && dashboard.notices.value.isNotEmpty() && dashboard.liveMeetings.value.isNotEmpty() }
        assertEquals(listOf("Law Entrance", "Loksewa"), dashboard.categoryPackages.value.map { it.title })
        // Among the first category's packages, p-free must report isPurchased as true for the new
        // student.
        assertEquals(true, dashboard.categoryPackages.value.first().packages!!.first { it.id == "p-free" }.isPurchased)

        var joined: List<String>? = null
        // The callback's fourth argument is ignored. The other five are kept so the test can
        // compare them once the join completes asynchronously.
        dashboard.joinMeeting(dashboard.liveMeetings.value.first()) { jwt, number, password, _, email, name -> joined = listOf(jwt, number, password, email, name) }
        waitUntil { joined != null }
        // Only the length of the first value, the JWT, is checked, because its content comes from
        // the server.
        assertTrue(joined!![0].length == 64, "the server's signature")
        assertEquals(listOf("81234567890", "law123", "sita@mail.example", "Sita Sharma"), joined!!.drop(1))
    }

    @Test
    fun `support lists each package's contacts and a Viber button hands on its link`() {
        val contacts = koin.viewModel<ContactViewModel>()
        waitUntil { contacts.courses.value != null }
        val packages = contacts.courses.value!!.packagesWithUrls!!
        assertEquals(listOf("Civil Law Starter", "Law Entrance Complete", "Loksewa General Knowledge"), packages.map { it.packageName })
        var opened: String? = null
        // The callback's second argument is the link the view model hands on for the first
        // package. It is compared verbatim below.
        contacts.contactActionClicked(ContactItemClick.VIBER_CLICKED(packages.first())) { _, url -> opened = url }
        assertEquals("viber://chat?number=9800000000", opened)
    }

    @Test
    fun `the notice board and the notifications are two lists of the same screen, and opening the notifications reads them`() {
        val before = koin.viewModel<DashboardViewModel>()
        // Waiting for a count of 2 first fixes the baseline, so the later drop to 0 can only come
        // from opening the notifications list.
        waitUntil { before.notificationCount.value == 2 }
        // The title argument selects which list gets filled. Notice Board fills
        // noticeBoardResponse and leaves notificationResponse null.
        val board = koin.viewModel<NoticeListViewModel>("title" to "Notice Board")
        waitUntil { board.noticeBoardResponse.value != null }
        assertEquals("Model set 2 results are published on 25 December", board.noticeBoardResponse.value!!.first().title)
        assertNull(board.notificationResponse.value)

        val notifications = koin.viewModel<NoticeListViewModel>("title" to "Notification")
        waitUntil { notifications.notificationResponse.value != null }
        assertEquals("Live class today", notifications.notificationResponse.value!!.first().notificationTitle)
        // A fresh dashboard is obtained, and its packages are awaited, before the count is
        // expected to read 0.
        val after = koin.viewModel<DashboardViewModel>()
        waitUntil { after.categoryPackages.value.isNotEmpty() }
        waitUntil { after.notificationCount.value == 0 }
    }

    @Test
    fun `signing out ends the session and the next start goes to login`() {
        val profile = koin.viewModel<ProfileViewModel>()
        assertEquals("Sita Sharma", profile.fullName.value)
        profile.signOut()
        // An await predicate that is always true takes the first emitted event, which must be
        // NavigateUp.
        assertEquals(CommonNavigationEvent.NavigateUp, profile.responseEvent.await { true })
        assertNull(koin.get<SLocalStoreRepository>().getDataSync("token"))
        // After sign-out, a new status check must route to the login screen.
        val status = koin.get<StatusViewModel>().apply { initializeApp() }
        assertEquals(StatusResponseEvent.OnGoAuthScreen, status.status.await { it != null })
    }

    @Test
    fun `a policy opens its CMS page and an unknown index says so`() {
        // Index 2 maps to the Terms and Conditions page, while index 7 matches no page.
        val terms = koin.viewModel<PoliciesViewModel>("index" to 2)
        waitUntil { terms.termsResponse.value != null }
        assertEquals("Terms and Conditions", terms.title.value)
        assertTrue(terms.termsResponse.value!!.description!!.isNotBlank())

        val unknown = koin.viewModel<PoliciesViewModel>("index" to 7)
        // The error is checked without waiting, so an unknown index must set it while the view
        // model is being built.
        assertEquals("This page does not exist", unknown.commonUiState.value.error)
    }

    @Test
    fun `laws are grouped by category and a category pages to its end`() {
        val laws = koin.viewModel<LawsViewModel>()
        waitUntil { laws.lawsPagingState.value.items.isNotEmpty() }
        assertEquals(listOf("Constitutional Law", "Civil Code", "Criminal Code"), laws.lawsPagingState.value.items.map { it.category?.title })

        val civil = koin.viewModel<CategoryWiseLawsViewModel>("id" to "lc-civil", "title" to "Civil Code")
        // The first page holds 12 laws and the second 3, so 15 marks the end. isLoading must also
        // be false before loadMoreLaws is called.
        waitUntil { civil.lawsPagingState.value.items.size == 12 && !civil.lawsPagingState.value.isLoading }
        civil.loadMoreLaws()
        waitUntil { civil.lawsPagingState.value.items.size == 15 && !civil.lawsPagingState.value.isLoading }
        assertTrue(civil.lawsPagingState.value.isEndReached)
        civil.loadMoreLaws()
        // A fixed pause gives any further page request time to land before the size is checked
        // again.
        Thread.sleep(300)
        assertEquals(15, civil.lawsPagingState.value.items.size, "no page after the last")
        assertTrue(civil.lawsPagingState.value.items.first().pdf!!.endsWith(".pdf"))
    }
}
