/*
 * Generic JSON envelopes the server answers in: a payload with a message, or a message alone.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a body lacking either still decodes.
 */
@Serializable
data class ResponseWrapper<T>(val data: T? = null, val message: String? = null)

@Serializable
data class ErrorWrapper(val message: String? = null)

@Serializable
data class DefaultSuccessWrapper(val message: String? = null)

/** The status check's answer: whether the stored session is signed in, and whether this build must be updated. */
@Serializable
data class StatusResponseModel(val isLoggedIn: Boolean? = null, val updateRequired: Boolean? = null)
