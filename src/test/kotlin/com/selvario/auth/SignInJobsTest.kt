/*
 * End-to-end sign-in flows against StandInServer: registration with OTP, password login, phone
 * validation and password reset. Each test starts a fresh app. startTestApp is called again
 * mid-test to start over with an empty store while the server keeps the account. Helpers drive the
 * view models as the screens would and read OTPs from the server's log.
 */
package com.selvario.auth

import androidx.lifecycle.SavedStateHandle
import com.midalio.support.StandInServer
import com.midalio.support.await
import com.midalio.support.startTestApp
import com.midalio.support.waitUntil
import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.status.StatusResponseEvent
import com.selvario.status.StatusViewModel
import kotlin.random.Random
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

class SignInJobsTest {
    private lateinit var koin: Koin
    /**
     * A random ten-digit number starting with 98, so registrations rarely collide with earlier
     * runs.
     */
    private val phone = "98" + Random.nextLong(10_000_000, 99_999_999)

    @BeforeTest
    fun start() {
        StandInServer.start()
        koin = startTestApp()
    }

    private inline fun <reified T : Any> viewModel(vararg args: Pair<String, Any?>): T =
        koin.get { parametersOf(SavedStateHandle(mapOf(*args))) }

    /** The OTP screen for [phone]: the code is sent when it opens and read from the server's log. */
    private fun verifyOtp(isFromResetPassword: Boolean): Pair<LoginViewModel, CommonNavigationEvent?> {
        val args = arrayOf("phone" to phone, "isFromResetPassword" to isFromResetPassword)
        // The mark must come before OTPViewModel is created, because creating it triggers the
        // send; that instance is kept only for this effect.
        val sent = StandInServer.mark()
        viewModel<OTPViewModel>(*args)
        val loginViewModel = viewModel<LoginViewModel>(*args)
        // The code is read from text printed after the mark, waiting up to 10 s.
        loginViewModel.updateOtp(StandInServer.otpFor(phone, sent))
        loginViewModel.verifyOtp()
        // The first navigation event after verification decides where the flow goes next.
        return loginViewModel to loginViewModel.responseEvent.await { true }
    }

    private fun register(password: String) {
        val numberCheck = viewModel<NumberCheckViewModel>()
        numberCheck.onEvent(LoginEvent.UpdatePhoneNumber(phone))
        numberCheck.onEvent(LoginEvent.HitLogin)
        assertEquals(CommonNavigationEvent.NavigateUp, numberCheck.responseEvent.await { true }, "an unknown number goes to the OTP")

        val (loginViewModel, event) = verifyOtp(isFromResetPassword = false)
        assertEquals(CommonNavigationEvent.NavigateUp, event, "a verified new number goes to register")

        val signUp = viewModel<SignUpViewModel>("phoneNumber" to phone, "otp" to loginViewModel.otp)
        // Qualifications load asynchronously; the first one is picked.
        waitUntil { signUp.qualResponse.value != null }
        val qualification = signUp.qualResponse.value!!.data!!.first()
        signUp.onEvent(SignUpEvent.UpdateFullName("Sita Sharma"))
        signUp.onEvent(SignUpEvent.UpdateEmailAddress("sita@mail.example"))
        signUp.onEvent(SignUpEvent.UpdateSelectedGender("Female"))
        signUp.onEvent(SignUpEvent.UpdateSelectedQualification(qualification.id!!, qualification.name!!))
        signUp.onEvent(SignUpEvent.UpdatePassword(password))
        // The confirmation gets an extra character, so sign-up first fails with the mismatch error
        // before the real attempt.
        signUp.onEvent(SignUpEvent.UpdateConfirmPassword("$password!"))
        signUp.onEvent(SignUpEvent.HitSignUp)
        assertEquals("Passwords do not match", signUp.commonUiState.await { it.error != null }.error)
        signUp.clearError()
        signUp.onEvent(SignUpEvent.UpdateConfirmPassword(password))
        signUp.onEvent(SignUpEvent.HitSignUp)
        assertEquals(CommonNavigationEvent.NavigateUp, signUp.responseEvent.await { true })
    }

    /**
     * The first HitLogin checks the number, and only a known number shows the password field; the
     * second HitLogin submits the password.
     */
    private fun login(password: String): NumberCheckViewModel {
        val numberCheck = viewModel<NumberCheckViewModel>()
        numberCheck.onEvent(LoginEvent.UpdatePhoneNumber(phone))
        numberCheck.onEvent(LoginEvent.HitLogin)
        waitUntil { numberCheck.shouldShowPassword.value }
        numberCheck.onEvent(LoginEvent.UpdatePassword(password))
        numberCheck.onEvent(LoginEvent.HitLogin)
        // Returned without waiting, so callers await either the error or the navigation event.
        return numberCheck
    }

    private fun startRoute(): StatusResponseEvent {
        val status = koin.get<StatusViewModel>()
        // initializeApp clears status first, so this waits for the new answer even when the view
        // model is shared.
        status.initializeApp()
        return status.status.await { it != null }!!
    }

    @Test
    fun `a new number registers with its OTP and the next start goes home`() {
        register("secret1")
        val store = koin.get<SLocalStoreRepository>()
        assertEquals("Sita Sharma", store.getDataSync("name"))
        assertEquals(phone, store.getDataSync("phoneNumber"))
        // With the session stored by sign-up, a fresh start routes home.
        assertEquals(StatusResponseEvent.OnGoHomeScreen, startRoute())
    }

    @Test
    fun `a known number logs in with its password and a wrong one shows the server's message`() {
        register("secret1")
        // A new graph with an empty store has no session, so the start routes to sign-in.
        koin = startTestApp()
        assertEquals(StatusResponseEvent.OnGoAuthScreen, startRoute())

        val wrong = login("not-it")
        assertEquals("Invalid phone number or password", wrong.commonUiState.await { it.error != null }.error)
        // A failed login must leave no token stored.
        assertNull(koin.get<SLocalStoreRepository>().getDataSync("token"))

        val right = login("secret1")
        assertEquals(CommonNavigationEvent.NavigateUpDirect, right.responseEvent.await { true })
        assertEquals("true", koin.get<SLocalStoreRepository>().getDataSync("isLogin"))
        assertEquals(StatusResponseEvent.OnGoHomeScreen, startRoute())
    }

    @Test
    fun `a phone number that is not ten digits is refused before any request`() {
        val numberCheck = viewModel<NumberCheckViewModel>()
        // HitLogin with no number typed at all.
        numberCheck.onEvent(LoginEvent.HitLogin)
        assertEquals("Please enter a valid 10 digit phone number", numberCheck.commonUiState.await { it.error != null }.error)
        numberCheck.clearError()
        numberCheck.onEvent(LoginEvent.UpdatePhoneNumber("98-123"))
        // Non-digits are stripped as the number is entered.
        assertEquals("98123", numberCheck.phoneNumber)
        numberCheck.onEvent(LoginEvent.HitLogin)
        assertTrue(numberCheck.commonUiState.await { it.error != null }.error!!.startsWith("Please enter a valid"))
        // The password field never appears, since no number was accepted.
        assertFalse(numberCheck.shouldShowPassword.value)
    }

    @Test
    fun `forgot password sets a new one that the next login takes`() {
        register("secret1")
        koin = startTestApp()
        // A reset OTP leads to a different destination than a registration OTP.
        val (loginViewModel, event) = verifyOtp(isFromResetPassword = true)
        assertEquals(CommonNavigationEvent.NavigateUpThird, event)

        // The same dial value that sign-up sends.
        val create = viewModel<CreatePasswordViewModel>("dial" to "977", "phone" to phone, "otp" to loginViewModel.otp)
        create.onEvent(SignUpEvent.UpdatePassword("fresh22"))
        create.onEvent(SignUpEvent.UpdateConfirmPassword("fresh22"))
        create.onEvent(SignUpEvent.HitSignUp)
        assertEquals(CommonNavigationEvent.NavigateUp, create.responseEvent.await { true })

        // After the reset, the old password fails and the new one logs in.
        assertEquals("Invalid phone number or password", login("secret1").commonUiState.await { it.error != null }.error)
        assertEquals(CommonNavigationEvent.NavigateUpDirect, login("fresh22").responseEvent.await { true })
    }
}
