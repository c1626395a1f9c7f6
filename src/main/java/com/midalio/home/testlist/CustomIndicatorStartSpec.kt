/*
 * Chooses the spring for the indicator's start edge, mirroring the end-edge spec so one edge leads
 * and the other trails.
 */
package com.midalio.home.testlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object CustomIndicatorStartSpec {
    @Composable
    fun invoke(
        segment: Transition.Segment<Int>,
    ): FiniteAnimationSpec<Dp> {
        // Toward a higher index the start edge moves on a very low stiffness and trails; toward a
        // lower one it snaps with stiffness 1000. Both springs are critically damped.
        val spec: FiniteAnimationSpec<Dp> = if (segment.initialState < segment.targetState) {
            spring(stiffness = Spring.StiffnessVeryLow, dampingRatio = 1f)
        } else {
            spring(stiffness = 1000f, dampingRatio = 1f)
        }
        return spec
    }
}
