/*
 * Synthesizes short feedback tones in memory and plays them on a daemon thread through Java Sound.
 */
package com.selvario.video.test

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.sin

private const val SAMPLE_RATE = 22050f

/** The tone as 8-bit samples: a rising pair of notes for a right answer, one low note for a wrong one. */
internal fun answerTone(correct: Boolean): ByteArray {
    val notes = if (correct) listOf(660.0, 880.0) else listOf(220.0)
    // Each note lasts 0.15 s: 22050 × 0.15 = 3307.5, truncated to 3307, so a right answer gives
    // 6614 samples and a wrong one 3307.
    val perNote = (SAMPLE_RATE * 0.15f).toInt()
    // Sample i takes note i / 3307, so samples 0–3306 use the first frequency and 3307–6613 the
    // second. An amplitude of 90 stays inside the signed byte range.
    return ByteArray(perNote * notes.size) { i ->
        val frequency = notes[i / perNote]
        (sin(2 * PI * frequency * i / SAMPLE_RATE) * 90).toInt().toByte()
    }
}

/** Plays the right or wrong answer tone without blocking; a machine with no sound plays nothing. */
fun testSoundPlayer(correct: Boolean) {
    thread(isDaemon = true) {
        runCatching {
            val tone = answerTone(correct)
            // 22050 Hz, 8-bit signed mono, matching the bytes answerTone produces.
            AudioSystem.getSourceDataLine(AudioFormat(SAMPLE_RATE, 8, 1, true, false)).use { line ->
                line.open()
                line.start()
                line.write(tone, 0, tone.size)
                line.drain()
            }
        }
    }
}
