/*
 * Connects CategoryThirdScreen to the NavController. Each callback the screen exposes becomes a
 * lambda that builds a route from its String arguments and passes it to defaultNavigate. The class
 * differs from the fourth-level wrapper only by onChapterClick, which opens the next category
 * level. Back is mapped to navigateUp.
 */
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

class HomeCategoryThirdComposable(private val navController: NavController) {

    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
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

        val onDescriptionClick = { packageId: String ->
            navController.defaultNavigate(
                Description(packageId)
            )
        }

        // All five identifiers are String and go to CategoryFourth by position, so only their
        // order keeps course, sub-course, subject, chapter and chapter name apart; the screen must
        // invoke goFourthScreen with them in exactly this sequence.
        val onChapterClick = { courseId: String, subCourseId: String, subjectId: String, chapterId: String, chapterName: String ->
            navController.defaultNavigate(
                CategoryFourth(courseId, subCourseId, subjectId, chapterId, chapterName)
            )
        }

        val onVideoClick = { id: String, videoUrl: String ->
            navController.defaultNavigate(
                Video(id, videoUrl)
            )
        }

        // The explicit () -> Unit type discards navigateUp's Boolean result, which would otherwise
        // be inferred as the lambda's return type.
        val onBackClick: () -> Unit = {
            navController.navigateUp()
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
