/*
 * Question and option shapes for a test; the test session records picks by copying these objects.
 */
package com.selvario.models.content

import kotlinx.serialization.Serializable

/** An answer choice; [userSelectedId] is the id of the option the student picked, set on each option of the question. */
@Serializable
data class Option(val id: String? = null, val userSelectedId: String? = null, val option: String? = null)

/**
 * selected defaults to false and is set true once an option is chosen; answer and solution arrive
 * with the question.
 */
@Serializable
data class Question(
    val id: String? = null,
    val question: String? = null,
    val media: String? = null,
    val options: List<Option>? = null,
    val answer: String? = null,
    val selected: Boolean = false,
    val solution: String? = null,
    val solutionMedia: String? = null
)

/**
 * When answers are built, the outer id is preferred over the question's own.
 */
@Serializable
data class StudyQuestionListResponse(val id: String? = null, val question: Question? = null)
