package com.midalio.home

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import androidx.navigation.compose.composable
import com.selvario.home.CategoryFirst
import com.selvario.home.CategoryFourth
import com.selvario.home.CategorySecond
import com.selvario.home.CategoryThird
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.ChapterTest
import com.selvario.home.Description
import com.selvario.home.DesktopLogin
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.Home
import com.selvario.home.HomeGraph
import com.selvario.home.LiveChapterTest
import com.selvario.home.NewCategoryFirst
import com.selvario.home.NewCategorySecond
import com.selvario.home.Notice
import com.selvario.home.NoticeList
import com.selvario.home.PDF
import com.selvario.home.Policies
import com.selvario.home.Profile
import com.selvario.home.SelectPayment
import com.selvario.home.Solution
import com.selvario.home.SolutionList
import com.selvario.home.SubjectiveTest
import com.selvario.home.TestInstruction
import com.selvario.home.TestList
import com.selvario.home.TestScore
import com.selvario.home.TransactionList
import com.selvario.home.Video
import com.selvario.home.ZOOMLive

fun NavGraphBuilder.homeGraph(navController: NavController) {
    // Nested graph registered under the HomeGraph route type; navigating to HomeGraph opens Home
    // first. Routes here are type-based, so each route type must be serializable for Navigation to
    // build its destination.
    navigation<HomeGraph>(startDestination = Home) {
        // Each route type is paired with the screen of the same name, and every screen receives
        // the same navController passed into homeGraph.
        composable<Home> { Home(navController) }
        composable<CategoryFirst> { CategoryFirst(navController) }
        composable<NewCategorySecond> { NewCategorySecond(navController) }
        composable<NewCategoryFirst> { NewCategoryFirst(navController) }
        composable<CategorySecond> { CategorySecond(navController) }
        composable<CategoryThird> { CategoryThird(navController) }
        composable<CategoryFourth> { CategoryFourth(navController) }
        composable<PDF> { PDF(navController) }
        composable<Policies> { Policies(navController) }
        composable<CategoryWiseLaws> { CategoryWiseLaws(navController) }
        composable<Profile> { Profile(navController) }
        composable<Description> { Description(navController) }
        composable<Video> { Video(navController) }
        composable<SelectPayment> { SelectPayment(navController) }
        composable<TestList> { TestList(navController) }
        composable<TestInstruction> { TestInstruction(navController) }
        composable<LiveChapterTest> { LiveChapterTest(navController) }
        composable<SubjectiveTest> { SubjectiveTest(navController) }
        composable<ChapterTest> { ChapterTest(navController) }
        composable<FullPhoto> { FullPhoto(navController) }
        composable<TestScore> { TestScore(navController) }
        composable<Explanation> { Explanation(navController) }
        composable<SolutionList> { SolutionList(navController) }
        composable<Solution> { Solution(navController) }
        composable<TransactionList> { TransactionList(navController) }
        composable<Notice> { Notice(navController) }
        composable<NoticeList> { NoticeList(navController) }
        composable<ZOOMLive> { ZOOMLive(navController) }
        composable<DesktopLogin> { DesktopLogin(navController) }
    }
}

/**
 * Navigates to any route object with the options below; T only has to be non-null.
 */
fun <T : Any> NavController.defaultNavigate(route: T) {
    this.navigate(route) {
        // If this route is already on top of the back stack, it is reused instead of stacking a
        // duplicate, so repeated taps push one copy.
        launchSingleTop = true
        // Restores state saved by an earlier pop with saveState; when nothing was saved for this
        // route, the flag has no effect.
        restoreState = true
    }
}
