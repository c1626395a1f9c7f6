/*
 * Chooses the spring for the indicator's end edge based on whether the selected tab index grows or
 * shrinks. It mirrors the start-edge spec, so the two edges move at different speeds.
 */
package com.midalio.home.testlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object CustomIndicatorEndSpec {
    @Composable
    fun invoke(
        segment: Transition.Segment<Int>,
    ): FiniteAnimationSpec<Dp> {
        // Toward a higher index the end edge uses a stiff 1000 spring and leads; going back it
        // drags on a very low stiffness. A damping ratio of 1 means no overshoot.
        val spec: FiniteAnimationSpec<Dp> = if (segment.initialState < segment.targetState) {
            spring(stiffness = 1000f, dampingRatio = 1f)
        } else {
            spring(stiffness = Spring.StiffnessVeryLow, dampingRatio = 1f)
        }
        return spec
    }
}
