/*
 * Names the build kinds and fixes this build's mode as a constant.
 */
package com.selvario.constant

enum class ReleaseState { DEVELOPMENT, PRODUCTION }

/** Which build this is; the payment gateway is used in its test mode outside production. */
object ReleaseMode {
    val mode: ReleaseState = ReleaseState.DEVELOPMENT
}
