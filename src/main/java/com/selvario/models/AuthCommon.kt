/*
 * Request and response shapes for checking a phone number and for the address lookup, encoded as
 * JSON by kotlinx.serialization.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

@Serializable
data class NumberCheckRequest(val mobile: String, val dialcode: String)

/**
 * isRegistered is null when the server leaves the field out.
 */
@Serializable
data class NumberCheckData(val isRegistered: Boolean? = null)

@Serializable
data class NumberCheckResponseWrapper(val data: NumberCheckData? = null, val message: String? = null)

/** The public address the login QR is made for. */
@Serializable
data class IpInfoData(val ip: String? = null, val city: String? = null, val country: String? = null)
