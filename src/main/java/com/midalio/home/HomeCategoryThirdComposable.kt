package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.third.CategoryThirdScreen
import com.selvario.home.CategoryFourth
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

/**
 * Turns each CategoryThirdScreen callback into a navigation call on navController, so the screen
 * never handles navigation itself.
 */
class HomeCategoryThirdComposable(private val navController: NavController) {

    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The trailing Unit makes the lambda return Unit whatever defaultNavigate returns; the
        // lambdas below do the same.
        val onPdfClick = { pdfName: String, pdfUrl: String ->
            navController.defaultNavigate(
                PDF(pdfName, pdfUrl)
            )
            Unit
        }

        val onTestClick = { instructionText: String ->
            navController.defaultNavigate(
                TestInstruction(instructionText)
            )
            Unit
        }

        val onDescriptionClick = { packageId: String ->
            navController.defaultNavigate(
                Description(packageId)
            )
            Unit
        }

        // All five arguments are Strings, so a swapped order still compiles; keep it matching the
        // CategoryFourth constructor.
        val onChapterClick = { courseId: String, subCourseId: String, subjectId: String, chapterId: String, chapterName: String ->
            navController.defaultNavigate(
                CategoryFourth(courseId, subCourseId, subjectId, chapterId, chapterName)
            )
            Unit
        }

        val onVideoClick = { id: String, videoUrl: String ->
            navController.defaultNavigate(
                Video(id, videoUrl)
            )
            Unit
        }

        // navigateUp returns a Boolean, which is dropped here.
        val onBackClick: () -> Unit = {
            navController.navigateUp()
            Unit
        }

        CategoryThirdScreen(
            goPDFScreen = onPdfClick,
            goTestInstructionScreen = onTestClick,
            goDescriptionScreen = onDescriptionClick,
            goFourthScreen = onChapterClick,
            goVideoScreen = onVideoClick,
            goSystemBack = onBackClick
        )
    }
}
