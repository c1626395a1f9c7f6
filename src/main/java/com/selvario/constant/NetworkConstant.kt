/*
 * Holds network settings, read once when the object is first used.
 */
package com.selvario.constant

object NetworkConstant {
    /** The backend's base URL, from the `midalio.api` setting; it ends with "/". */
    // The payment gateway's merchant credentials: their names hide what they hold, and no value is
    // given here, so the payment stand-in is used without them.
    const val p_E_M_K = ""
    const val p_E_M_S = ""
    const val P_E_M_K = ""
    const val P_E_M_S = ""

    /**
     * Read from a system property, with a built-in default. A value without a trailing slash gets
     * one appended, so BASE_URL + "api/..." always forms one path.
     */
    val BASE_URL: String = System.getProperty("midalio.api", "http://127.0.0.1:8080/").let { if (it.endsWith("/")) it else "$it/" }
}
