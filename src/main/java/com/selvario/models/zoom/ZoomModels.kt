/*
 * Serializable shapes of meeting JSON: a meeting, plus a meeting list and a signature, each
 * wrapped under a data key. Every field is nullable and defaults to null.
 */
package com.selvario.models.zoom

import kotlinx.serialization.Serializable

@Serializable
data class ZoomMeeting(val id: String? = null, val topic: String? = null, val meetingNumber: String? = null, val password: String? = null, val startTime: String? = null, val hostName: String? = null)

@Serializable
data class ZoomListResponseWrapper(val data: List<ZoomMeeting>? = null)

@Serializable
data class ZoomSignature(val signature: String? = null)

@Serializable
data class ZoomSignatureResponseWrapper(val data: ZoomSignature? = null)
