/*
 * End-to-end QR login against StandInServer. One app shows a login QR, a second session signed in
 * on the same store approves it, and the waiting app receives a session of its own.
 */
package com.selvario.auth

import com.midalio.support.StandInServer
import com.midalio.support.await
import com.midalio.support.signInNewStudent
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.login.QrCode
import com.selvario.network.di.json
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals

class QrLoginJobsTest {
    @Test
    fun `a signed-in device approves the login QR and the waiting app signs in`() {
        StandInServer.start()
        val koin = startTestApp()
        val waiting = koin.viewModel<NumberCheckViewModel>()
        // The QR payload arrives asynchronously after the view model is created.
        waitUntil { waiting.qrData != null }
        val code = json.decodeFromString<QrCode>(waiting.qrData!!)
        var session: LoginResponseWrapper? = null
        // Listens on another thread so the approval below can run; await gives up after 10 s.
        val listener = thread { session = waiting.loginFromQR!!.await { it?.data != null } }
        // The server must have registered the QR token before it is approved.
        StandInServer.waitForLog("Login QR waiting: ${code.token}")

        koin.signInNewStudent()
        // Kept so the test can show later that the QR login stored a different token.
        val approving = koin.get<SLocalStoreRepository>().getDataSync("token")
        val desktopLogin = koin.viewModel<DesktopLoginViewModel>()
        desktopLogin.updateCode(waiting.qrData!!)
        desktopLogin.approve()
        assertEquals(CommonNavigationEvent.NavigateUp, desktopLogin.responseEvent.await { true })

        // join makes the listener's session visible here before it is stored.
        listener.join()
        waiting.setLoginPreference(session!!)
        assertEquals(CommonNavigationEvent.NavigateUpDirect, waiting.responseEvent.await { true })
        assertEquals("true", koin.get<SLocalStoreRepository>().getDataSync("isLogin"))
        assertNotEquals(approving, koin.get<SLocalStoreRepository>().getDataSync("token"), "the new device has its own session")
    }
}
