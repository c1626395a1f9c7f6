/*
 * Registers every home screen as a typed route inside one nested graph and supplies
 * defaultNavigate, the push most destinations use. Each composable entry constructs a destination
 * class with the shared navController and calls it. That class then turns its screen's callbacks
 * into navigate calls. homeGraph is a NavGraphBuilder extension, so it runs inside a NavHost or
 * navigation builder.
 */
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

/**
 * A fresh destination object is created each time an entry's content composes. Each holds only
 * navController, so nothing carries over between compositions.
 */
fun NavGraphBuilder.homeGraph(navController: NavController) {
    // Nested graph registered under the HomeGraph route type; navigating to HomeGraph opens Home
    // first. Routes here are type-based, so each route type must be serializable for Navigation to
    // build its destination.
    navigation<HomeGraph>(startDestination = Home) {
        // Each route type is paired with the screen of the same name, and every screen receives
        // the same navController passed into homeGraph.
        composable<Home> { HomeScreenDestination(navController)(this, it) }
        composable<CategoryFirst> { CategoryFirstDestination(navController)(this, it) }
        // NewCategorySecond is drawn by HomeNavigationGraphChapters. Several routes below likewise
        // map to classes whose names differ from the route (Video, Policies, NoticeList, ZOOMLive,
        // DesktopLogin), so search by route type when tracing a screen.
        composable<NewCategorySecond> { HomeNavigationGraphChapters(navController)(this, it) }
        composable<NewCategoryFirst> { NewCategoryFirstDestination(navController)(this, it) }
        composable<CategorySecond> { CategorySecondDestination(navController)(this, it) }
        // Calling .invoke explicitly is the same call as the operator form used on the other
        // lines.
        composable<CategoryThird> { HomeCategoryThirdComposable(navController).invoke(this, it) }
        composable<CategoryFourth> { HomeCategoryFourthComposable(navController).invoke(this, it) }
        composable<PDF> { HomePdfComposable(navController).invoke(this, it) }
        composable<Policies> { HomeNavigationGraphPoliciesContent(navController)(this, it) }
        composable<CategoryWiseLaws> { CategoryWiseLawsDestination(navController)(this, it) }
        composable<Profile> { ProfileDestination(navController)(this, it) }
        composable<Description> { DescriptionDestination(navController)(this, it) }
        composable<Video> { NewVideoRoute(navController)(this, it) }
        composable<SelectPayment> { SelectPaymentRoute(navController)(this, it) }
        composable<TestList> { TestListRoute(navController)(this, it) }
        composable<TestInstruction> { TestInstructionDestination(navController)(this, it) }
        composable<LiveChapterTest> { LiveTestDestination(navController)(this, it) }
        composable<SubjectiveTest> { SubjectiveTestDestination(navController)(this, it) }
        // ChapterTestDestination pops up to TestInstruction inclusively when a test is submitted.
        // That pop removes something only when TestInstruction sits on the back stack below
        // ChapterTest.
        composable<ChapterTest> { ChapterTestDestination(navController)(this, it) }
        composable<FullPhoto> { FullPhotoDestination(navController)(this, it) }
        // with makes the destination the receiver, so invoke resolves to its member taking only
        // the back stack entry. The composable lambda's AnimatedContentScope remains an outer
        // implicit receiver inside the block.
        composable<TestScore> { with(TestScoreDestination(navController)) { invoke(it) } }
        composable<Explanation> { with(ExplanationDestination(navController)) { invoke(it) } }
        composable<SolutionList> { with(SolutionListDestination(navController)) { invoke(it) } }
        composable<Solution> { with(SolutionDestination(navController)) { invoke(it) } }
        composable<TransactionList> { with(TransactionDestination(navController)) { invoke(it) } }
        composable<Notice> { with(NoticeDestination(navController)) { invoke(it) } }
        composable<NoticeList> { HomeNavigationGraphNoticeList(navController)(this, it) }
        composable<ZOOMLive> { HomeNavigationGraphZoomLive(navController)(this, it) }
        composable<DesktopLogin> { HomeNavigationGraphDesktopLogin(navController)(this, it) }
    }
}

/**
 * Navigates to any route object with the options below; T only has to be non-null.
 */
fun <T : Any> NavController.defaultNavigate(route: T) {
    // No popUpTo is given, so nothing is removed: navigating from Home to Profile leaves Home
    // under Profile, and navigateUp returns to it.
    this.navigate(route) {
        // If this route is already on top of the back stack, it is reused instead of stacking a
        // duplicate, so repeated taps push one copy.
        launchSingleTop = true
        // Restores state saved by an earlier pop with saveState; when nothing was saved for this
        // route, the flag has no effect.
        restoreState = true
    }
}
