/*
 * Click handler for one study test. A free test, or a paid one already bought, opens the
 * instruction screen with the test's details encoded as a JSON string. A paid test not yet bought
 * asks the view model for its package under the "test" type and shows the purchase dialogue.
 * Nothing happens when the test has no id.
 */
package com.midalio.home.categories.second

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.json.Json

class TestItemClick(
    private val test: StudyTestResponse,
    private val viewModel: ContentPackageViewModel,
    private val goTestInstructionScreen: (String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>,
) : (String) -> Unit {
    override fun invoke(title: String) {
        // Comparing with true treats a null isPaid as free, so such a test opens directly. A null
        // isPurchased is likewise counted as not bought.
        if (test.isPaid == true) {
            if (test.isPurchased == true) {
                val testId = test.id ?: return
                // Nullable fields fall back to 0, false or an empty string so that
                // TestInformationData can be built. The from value is always "study" and startDate
                // is empty. The whole object is passed as a single JSON string.
                goTestInstructionScreen(
                    Json.encodeToString(
                        TestInformationData(
                            numberOfQuestions = test.noOfQuestions ?: 0,
                            isPurchased = test.isPurchased ?: false,
                            isStart = test.isStart,
                            duration = test.duration ?: "",
                            topicName = test.topic ?: "",
                            testId = test.id ?: "",
                            isSubmitted = test.submitted ?: false,
                            from = "study",
                            description = test.description ?: "",
                            instruction = test.instruction,
                            topic = test.topic,
                            title = test.title ?: "",
                            startDate = "",
                        )
                    ),
                )
            } else {
                // Paid test not bought yet: load its package and ask for purchase
                viewModel.getContentPackageId(test.id ?: return, "test")
                // The Triple makes the dialogue visible with an empty middle value and the label
                // "Test". It is set only after the id check above has passed.
                showPurchaseDialogue.value = Triple(true, "", "Test")
            }
        } else {
            // This builds the same payload as the purchased branch. A test whose isPaid is false
            // or null ends up here.
            val testId = test.id ?: return
            goTestInstructionScreen(
                Json.encodeToString(
                    TestInformationData(
                        numberOfQuestions = test.noOfQuestions ?: 0,
                        isPurchased = test.isPurchased ?: false,
                        isStart = test.isStart,
                        duration = test.duration ?: "",
                        topicName = test.topic ?: "",
                        testId = test.id ?: "",
                        isSubmitted = test.submitted ?: false,
                        from = "study",
                        description = test.description ?: "",
                        instruction = test.instruction,
                        topic = test.topic,
                        title = test.title ?: "",
                        startDate = "",
                    )
                ),
            )
        }
    }
}
