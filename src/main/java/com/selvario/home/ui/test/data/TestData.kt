/*
 * Types for the test screens: the kind of test, and each question's state as the question drawer
 * shows it.
 */
package com.selvario.home.ui.test.data

import kotlinx.serialization.Serializable

@Serializable
enum class TestType { MCQ, SUBJECTIVE }

/** A question's square in the question drawer: its 0-based number and how far the student got with it. */
data class QuestionNumberModel(val questionNumber: Int, val isAnswered: Boolean = false, val isSeen: Boolean = false)
