/*
 * Holds a relative API path used to request a Zoom meeting signature.
 */
package com.selvario.constant

object ApiEndpoint {
    const val ZOOM_GENERATE_SIGNATURE = "api/zoom/generate-signature"
}
