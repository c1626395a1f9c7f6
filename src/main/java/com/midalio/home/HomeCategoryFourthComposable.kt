/*
 * Turns each navigation request from CategoryFourthScreen into a call on the held NavController.
 * invoke builds one lambda per screen callback, wraps its String arguments in a route object and
 * hands it to defaultNavigate. Back is mapped to navigateUp. The screen gets only these lambdas,
 * so all routing for this level stays here.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.fourth.CategoryFourthScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

class HomeCategoryFourthComposable(private val navController: NavController) {

    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Arguments pass through positionally, so PDF gets the name first and the URL second; both
        // are String, so the compiler would not catch a swap.
        val onPdfClick = { pdfName: String, pdfUrl: String ->
            navController.defaultNavigate(
                PDF(pdfName, pdfUrl)
            )
        }

        val onTestClick = { instructionText: String ->
            navController.defaultNavigate(
                TestInstruction(instructionText)
            )
        }

        val onDescriptionClick = { id: String ->
            navController.defaultNavigate(
                Description(id)
            )
        }

        val onVideoClick = { id: String, videoUrl: String ->
            navController.defaultNavigate(
                Video(id, videoUrl)
            )
        }

        // Typed as () -> Unit so that the Boolean returned by navigateUp is dropped instead of
        // becoming the lambda's return type.
        val onBackClick: () -> Unit = {
            navController.navigateUp()
        }

        CategoryFourthScreen(
            goPDFScreen = onPdfClick,
            goTestInstructionScreen = onTestClick,
            goDescriptionScreen = onDescriptionClick,
            goVideoScreen = onVideoClick,
            goSystemBack = onBackClick
        )
    }
}
