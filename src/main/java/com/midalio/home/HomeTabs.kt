/*
 * Defines the bottom bar's tabs and the content wrappers that report which tab is showing. Each
 * wrapper writes its fixed index into the shared selectedItem state after composing. BottomNavIcon
 * compares that value with its own index to choose the solid or outlined icon, so a wrapper's
 * index must match its tab's position in bottomBarRoutes. The wrappers pass their callbacks
 * straight through to the screens.
 */
package com.midalio.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SideEffect
import androidx.navigation.NavController
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.contact_fill
import astra.composeapp.generated.resources.contact_outlined
import astra.composeapp.generated.resources.icon_case_law
import astra.composeapp.generated.resources.icon_case_laws_solid
import astra.composeapp.generated.resources.icon_home
import astra.composeapp.generated.resources.icon_home_solid
import astra.composeapp.generated.resources.icon_store
import astra.composeapp.generated.resources.icon_study
import astra.composeapp.generated.resources.icon_study_solid
import astra.composeapp.generated.resources.icon_test
import astra.composeapp.generated.resources.icon_test_solid
import astra.composeapp.generated.resources.person
import astra.composeapp.generated.resources.person_fill
import astra.composeapp.generated.resources.solid_discount
import com.midalio.home.contact.ContactScreen
import com.midalio.home.dashboard.DashboardScreen
import com.midalio.home.laws.LawsScreen
import com.midalio.home.store.StoreScreen
import com.midalio.home.study.StudyScreen
import com.selvario.components.icon.SIconView
import com.selvario.home.Contact
import com.selvario.home.Dashboard
import com.selvario.home.Laws
import com.selvario.home.LiveTest
import com.selvario.home.Profile
import com.selvario.home.Store
import com.selvario.home.Study
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A tab of Home: its route, its label, and its icon when not chosen and when chosen. */
class BottomBarRoute(val route: Any, val label: String, val icon: DrawableResource, val selectedIcon: DrawableResource)

/** The tabs in the order whose index each tab's content marks as chosen. */
val bottomBarRoutes = listOf(
    BottomBarRoute(Dashboard, "Home", Res.drawable.icon_home, Res.drawable.icon_home_solid),
    BottomBarRoute(Study, "Study", Res.drawable.icon_study, Res.drawable.icon_study_solid),
    BottomBarRoute(Store, "Store", Res.drawable.icon_store, Res.drawable.solid_discount),
    BottomBarRoute(LiveTest, "Tests", Res.drawable.icon_test, Res.drawable.icon_test_solid),
    BottomBarRoute(Profile, "Profile", Res.drawable.person, Res.drawable.person_fill),
    BottomBarRoute(Laws, "Laws", Res.drawable.icon_case_law, Res.drawable.icon_case_laws_solid),
    BottomBarRoute(Contact, "Support", Res.drawable.contact_outlined, Res.drawable.contact_fill)
)

/**
 * index is the tab's position in bottomBarRoutes. When StoreContent has written 2, the Store icon
 * draws solid_discount and every other tab draws its outlined icon. The label doubles as the
 * content description.
 */
@Composable
fun BottomNavIcon(index: Int, item: BottomBarRoute, selectedItem: MutableIntState) {
    SIconView(painter = painterResource(if (selectedItem.intValue == index) item.selectedIcon else item.icon), contentDescription = item.label)
}

@Composable
fun BottomNavLabel(item: BottomBarRoute) {
    Text(item.label)
}

/** Marks tab [index] as chosen while its content is shown. */
@Composable
private fun MarkSelected(selectedItem: MutableIntState, index: Int) {
    // SideEffect runs after each successful composition, so the write happens once the composition
    // is applied rather than during it. It repeats on every recomposition with the same index.
    SideEffect { selectedItem.intValue = index }
}

@Composable
fun DashboardContent(
    goAuthGraph: () -> Unit,
    goSecondScreen: (String, String, String) -> Unit,
    goProfileScreen: () -> Unit,
    bottomNavController: NavController,
    goVideoScreen: (String, String) -> Unit,
    goNoticeScreen: (String, String) -> Unit,
    goPDFScreen: (String, String) -> Unit,
    goNoticeListScreen: (String) -> Unit,
    goDesktopLoginScreen: () -> Unit,
    goTestInstructionScreen: (String) -> Unit,
    goZoomScreen: (String, String, String, String, String, String) -> Unit,
    goDescriptionScreen: (String) -> Unit,
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit,
    goCategoryFirstScreen: (String, String) -> Unit,
    selectedItem: MutableIntState
) {
    MarkSelected(selectedItem, 0)
    // goStudyScreen is built here and moves bottomNavController to Study with a plain navigate and
    // no options, unlike defaultNavigate. Each call therefore pushes a new Study entry onto that
    // controller's back stack.
    DashboardScreen(
        goProfileScreen = goProfileScreen,
        goSecondScreen = goSecondScreen,
        goNoticeScreen = goNoticeScreen,
        goNoticeListScreen = goNoticeListScreen,
        goDesktopLoginScreen = goDesktopLoginScreen,
        goZoomScreen = goZoomScreen,
        goDescriptionScreen = goDescriptionScreen,
        onBuyClicked = onBuyClicked,
        goCategoryFirstScreen = goCategoryFirstScreen,
        goStudyScreen = { bottomNavController.navigate(Study) }
    )
}

@Composable
fun StudyContent(goSecondScreen: (String, String, String) -> Unit, selectedItem: MutableIntState) {
    MarkSelected(selectedItem, 1)
    StudyScreen(goSecondScreen = goSecondScreen)
}

@Composable
fun StoreContent(
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit,
    goDescriptionScreen: (String) -> Unit,
    selectedItem: MutableIntState
) {
    // Store is position 2, and its buy and description callbacks go to StoreScreen unchanged.
    MarkSelected(selectedItem, 2)
    StoreScreen(onBuyClicked = onBuyClicked, goDescriptionScreen = goDescriptionScreen)
}

@Composable
fun LawsContent(
    selectedItem: MutableIntState,
    goPDFScreen: (String, String) -> Unit,
    goCategoryWiseLawsScreen: (String, String) -> Unit
) {
    // Laws is sixth in bottomBarRoutes, hence 5. No wrapper here writes 3 (Tests) or 4 (Profile),
    // so those icons turn solid only if other code writes those indexes.
    MarkSelected(selectedItem, 5)
    LawsScreen(goPDFScreen = goPDFScreen, goCategoryWiseLawsScreen = goCategoryWiseLawsScreen)
}

@Composable
fun ContactContent(selectedItem: MutableIntState) {
    // 6 matches Contact, the last entry, shown with the label Support.
    MarkSelected(selectedItem, 6)
    ContactScreen()
}
