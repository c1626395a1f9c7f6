/*
 * Serializable source description for a video: its link, its stream kind, and an optional key pair
 * for protected playback.
 */
package com.selvario.video.data

import kotlinx.serialization.Serializable

@Serializable
enum class StreamType { YOUTUBE, S3_M3U8_C, S3_M3U8_A, S3_MP4 }

/** Where a video plays from; [keyId] and [key] (hex) unlock a protected stream. */
@Serializable
data class StreamingData(val link: String? = null, val type: StreamType? = null, val keyId: String? = null, val key: String? = null)
