package com.selvario.constant

object NetworkConstant {
    /** The backend's base URL, from the `midalio.api` setting; it ends with "/". */
    val BASE_URL: String = System.getProperty("midalio.api", "http://127.0.0.1:8080/").let { if (it.endsWith("/")) it else "$it/" }
}
