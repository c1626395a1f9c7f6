/*
 * Decides what choosing a test does: free tests and bought paid tests open the instruction screen
 * with a JSON-encoded TestInformationData, while unbought paid tests ask the view model for a
 * package lookup and raise the shared purchase dialogue state. Both navigation paths build the
 * same payload field by field, so a change to one must be copied to the other. Nullable fields
 * fall back to zero, false or an empty string before encoding, while isStart, instruction and the
 * second topic argument pass through unchanged.
 */
package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.json.Json

/** Opens a test's instructions, or asks to buy it first when it is paid and not yet purchased. */
internal class CategoryTestOpen(
    private val test: StudyTestResponse,
    private val viewModel: CategoriesFirstViewModel,
    private val goTestInstructionScreen: (String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) : (String) -> Unit {
    override fun invoke(title: String) {
        // A null isPaid counts as not paid, so such a test skips the purchase check and opens
        // directly.
        if (test.isPaid == true) {
            // A null isPurchased counts as not bought and leads to the purchase dialogue.
            if (test.isPurchased == true) {
                // Without an id nothing happens, although the payload's id argument still has an
                // empty-string fallback.
                test.id?.let {
                    // The payload's source argument is always "study", and its last argument is
                    // always an empty string.
                    goTestInstructionScreen(
                        Json.encodeToString(
                            TestInformationData.serializer(),
                            TestInformationData(
                                test.noOfQuestions ?: 0,
                                test.isPurchased ?: false,
                                test.isStart,
                                test.duration ?: "",
                                test.topic ?: "",
                                test.id ?: "",
                                test.submitted ?: false,
                                "study",
                                test.description ?: "",
                                test.instruction,
                                test.topic,
                                test.title ?: "",
                                ""
                            )
                        )
                    )
                }
            } else {
                // A missing id ends the click; the lookup is requested before the purchase dialogue
                // is shown.
                viewModel.getContentPackageId(test.id ?: return, "test")
                // The third value names the content kind, matching the "test" kind sent to the
                // lookup just above.
                showPurchaseDialogue.value = Triple(true, "", "Test")
            }
        } else {
            // For a free test, isPurchased is encoded as whatever the field holds, with false when
            // it is null.
            test.id?.let {
                goTestInstructionScreen(
                    Json.encodeToString(
                        TestInformationData.serializer(),
                        TestInformationData(
                            test.noOfQuestions ?: 0,
                            test.isPurchased ?: false,
                            test.isStart,
                            test.duration ?: "",
                            test.topic ?: "",
                            test.id ?: "",
                            test.submitted ?: false,
                            "study",
                            test.description ?: "",
                            test.instruction,
                            test.topic,
                            test.title ?: "",
                            ""
                        )
                    )
                )
            }
        }
    }
}
