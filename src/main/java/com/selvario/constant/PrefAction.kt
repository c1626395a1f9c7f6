/*
 * Copies the user session from login and registration responses into key-value local storage, and
 * passes the student id and device id to FirebaseSubscribeTopic when both are known. Both setters
 * write largely the same keys and skip any null field, so a value stored earlier under that key is
 * left in place. Sign-out reads the "studentId" saved by either setter, hands it to the
 * unsubscribe call and only then wipes storage.
 */
package com.selvario.constant

import com.selvario.common.handler.devicedetails.getDeviceInfo
import com.selvario.common.service.FirebaseSubscribeTopic
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.signup.RegResponseWrapper

class PrefAction(private val localStorage: SLocalStoreRepository) {

    /**
     * Does nothing when data is null. The subscribe call runs before any key is saved and only
     * when both the user id and the device id are non-null.
     */
    suspend fun setLoginPreference(it: LoginResponseWrapper) {
        it.data?.let {
            it.user?.id?.let { studentId ->
                val deviceId = getDeviceInfo().deviceId
                deviceId?.let { id -> FirebaseSubscribeTopic.subscribeStudentLogin(studentId, id) }
            }
            // Login writes both flags, so a logged-in user also reads as registered.
            localStorage.saveData("isLogin", "true")
            localStorage.saveData("isRegister", "true")
            it.user?.id?.let { id -> localStorage.saveData("studentId", id) }
            it.user?.fullName?.let { name -> localStorage.saveData("name", name) }
            it.user?.mobile?.let { number -> localStorage.saveData("phoneNumber", number) }
            it.user?.prepareCourse?.let { id -> localStorage.saveData("courseId", id) }
            it.user?.prepareSubcourse?.let { id -> localStorage.saveData("subCourseId", id) }
            it.user?.dialcode?.let { ccp -> localStorage.saveData("ccp", ccp) }
            it.user?.avatar?.let { image -> localStorage.saveData("imageUri", image) }
            it.user?.gender?.let { gender -> localStorage.saveData("gender", gender) }
            it.user?.address?.manualAdd?.let { address -> localStorage.saveData("address", address) }
            it.user?.address?._id?.let { addressID -> localStorage.saveData("addressId", addressID) }
            it.user?.email?.let { email -> localStorage.saveData("email", email) }
            it.user?.dob?.let { dob -> localStorage.saveData("dob", dob) }
            it.user?.qualification?.name?.let { qualification -> localStorage.saveData("qualification", qualification) }
            it.user?.affiliates?.name?.let { affiliate -> localStorage.saveData("affiliates", affiliate) }
            // Token and refresh token are saved independently, so one may be updated while the
            // other keeps an older stored value.
            it.token?.let { token -> localStorage.saveData("token", token) }
            it.refreshToken?.let { id -> localStorage.saveData("refreshToken", id) }

            // Unlike registration, the courses flag is written here even when no token came back.
            localStorage.saveData("courses", "true")
            it.user?.qualification?._id?.let { id -> localStorage.saveData("qualificationId", id) }
            it.user?.affiliates?._id?.let { id -> localStorage.saveData("affiliatesId", id) }
            it.user?.deviceToken?.let { firebaseToken -> localStorage.saveData("firebaseToken", firebaseToken) }
        }
    }

    /**
     * Writes isRegister but never isLogin. A user who has only registered therefore still reads as
     * not logged in.
     */
    suspend fun setRegistrationPreference(it: RegResponseWrapper) {
        it.data?.let {
            localStorage.saveData("isRegister", "true")

            it.user?.fullName?.let { name -> localStorage.saveData("name", name) }

            it.user?.let { user ->
                val deviceId = getDeviceInfo().deviceId
                // Subscribes only when the device id and the user id are both present. A missing
                // user, device id or user id skips the call silently.
                deviceId?.let { id ->
                    user.id?.let { studentId -> FirebaseSubscribeTopic.subscribeStudentLogin(studentId, id) }
                }
            }

            // The studentId saved here is what signOutPreferences later reads to unsubscribe.
            it.user?.id?.let { id -> localStorage.saveData("studentId", id) }
            it.user?.mobile?.let { number -> localStorage.saveData("phoneNumber", number) }
            it.user?.prepareCourse?.let { id -> localStorage.saveData("courseId", id) }
            it.user?.prepareSubcourse?.let { id -> localStorage.saveData("subCourseId", id) }
            it.user?.dialcode?.let { ccp -> localStorage.saveData("ccp", ccp) }
            it.user?.avatar?.let { image -> localStorage.saveData("imageUri", image) }
            it.user?.gender?.let { gender -> localStorage.saveData("gender", gender) }
            it.user?.address?.manualAdd?.let { address -> localStorage.saveData("address", address) }
            it.user?.address?._id?.let { addressID -> localStorage.saveData("addressId", addressID) }
            it.user?.email?.let { email -> localStorage.saveData("email", email) }
            it.user?.dob?.let { dob -> localStorage.saveData("dob", dob) }
            it.user?.qualification?.name?.let { qualification -> localStorage.saveData("qualification", qualification) }
            it.user?.qualification?._id?.let { qualificationId -> localStorage.saveData("qualificationId", qualificationId) }
            it.user?.affiliates?.name?.let { affiliate -> localStorage.saveData("affiliates", affiliate) }
            it.user?.affiliates?._id?.let { affiliateId -> localStorage.saveData("affiliatesId", affiliateId) }
            it.user?.deviceToken?.let { firebaseToken -> localStorage.saveData("firebaseToken", firebaseToken) }
            // The courses flag is only stored when a token came back
            it.token?.let { token ->
                localStorage.saveData("token", token)
                localStorage.saveData("courses", "true")
            }
            it.refreshToken?.let { id -> localStorage.saveData("refreshToken", id) }
        }
    }

    /**
     * The device id is looked up first because the unsubscribe call needs it. With no device id
     * the unsubscribe is skipped, but storage is still cleared.
     */
    suspend fun signOutPreferences() {
        val deviceId = getDeviceInfo().deviceId

        deviceId?.let { id ->
            val value =
                localStorage.getDataSync("studentId")
            // A null studentId, for example when no login or registration was ever saved, skips
            // the unsubscribe.
            value?.let { studentId ->
                FirebaseSubscribeTopic.unSubscribeStudentLogin(
                    studentId,
                    id
                )
            }
        }

        // Runs only after the stored studentId has been read above. Clearing first would lose that
        // id and skip the unsubscribe.
        localStorage.clearCache()
        localStorage.clear()
    }
}
