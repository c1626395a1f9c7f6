/*
 * Wraps one test in a no-argument click handler that passes it on with three flags.
 */
package com.midalio.home.testlist

import com.selvario.models.content.StudyTestResponse

/** A tap on a listed test: hands on the test with whether it is paid, bought, and already given. */
class TestCardAction(
    private val test: StudyTestResponse,
    private val goTestInstructionScreen: (StudyTestResponse, Boolean, Boolean, Boolean) -> Unit
) : () -> Unit {
    /**
     * Each nullable flag counts as true only when it is exactly true, so null is passed on as
     * false.
     */
    override fun invoke() = goTestInstructionScreen(test, test.isPaid == true, test.isPurchased == true, test.submitted == true)
}
