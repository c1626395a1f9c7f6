/*
 * Shows the signed-in user's profile: picture, name, email and phone, with links to transactions,
 * policy pages and contact, plus log-out and an iOS-only delete-account action. Profile fields and
 * loading/error flags come from ProfileViewModel flows collected as Compose state. User actions
 * are passed to navigation callbacks or to viewModel.signOut and viewModel.hitDeleteAccount.
 * One-shot results come back through responseEvent, and only NavigateUp triggers navigation, to
 * the auth graph. A card is drawn with a circular avatar overlapping its top edge, and a saveable
 * flag controls the delete confirmation dialog.
 */
package com.midalio.home.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.card.SCard
import com.selvario.components.circle.ThemedProfilePicture
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.item.SItem
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import chaintech.videoplayer.model.Platform
import chaintech.videoplayer.util.isPlatform
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.delete_bin
import astra.composeapp.generated.resources.dollar_circle
import astra.composeapp.generated.resources.icon_contact_us
import astra.composeapp.generated.resources.icon_privacy_policy
import astra.composeapp.generated.resources.icon_terms_and_conditions
import org.jetbrains.compose.resources.painterResource

/**
 * Every navigation callback defaults to a no-op, so a caller that omits one gets a tappable row or
 * button that does nothing. The view model is resolved through Koin unless one is passed in.
 */
@Composable
fun ProfileScreen(
    goAuthGraph: () -> Unit = {},
    goPoliciesScreen: (Int) -> Unit = {},
    goDesktopLoginScreen: () -> Unit = {},
    goTransactionListScreen: () -> Unit = {},
    viewModel: ProfileViewModel = koinViewModel(),
    shouldShowBack: Boolean = true,
    goSystemBack: () -> Unit = {}
) {

    // These flows are collected only while the lifecycle is at least STARTED, so values emitted
    // while the screen is in the background arrive as the latest state on return.
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val profilePicture by viewModel.profilePicture.collectAsStateWithLifecycle()
    val fullName by viewModel.fullName.collectAsStateWithLifecycle()
    val emailAddress by viewModel.email.collectAsStateWithLifecycle()
    val phoneNumber by viewModel.phoneNumber.collectAsStateWithLifecycle()
    // rememberSaveable keeps the dialog open across configuration changes and process recreation,
    // unlike plain remember.
    var showDialogForDeleteAccount by rememberSaveable { mutableStateOf(false) }

    // responseEvent needs an explicit initial value, so it is a plain Flow rather than a
    // StateFlow; null means no event has arrived yet.
    val responseEvent by viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    // The effect restarts only when the event value changes. An event equal to the previous one
    // does not run it again, and every event type other than NavigateUp is ignored here.
    LaunchedEffect(responseEvent) {
        responseEvent?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUp -> goAuthGraph()
                else -> Unit
            }
        }
    }

    // The message is handed to SToast and clearError is called in the same composition pass, so
    // one non-null error value drives one toast before the state returns to null.
    commonUiState.error?.let { message ->
        SToast(message)
        viewModel.clearError()
    }

    Column(
        modifier = Modifier
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When shouldShowBack is false, null is passed instead of goSystemBack, so the title bar
        // gets no back handler.
        SSimpleTitleBar(
            title = "Profile",
            onBackClicked = if (shouldShowBack) goSystemBack else null
        )

        // This scrollable Box stacks its children. The card is drawn first and the avatar circle
        // after it, so the circle paints on top of the card.
        Box(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {

            // The 50dp top padding pushes the card below the 110dp avatar, which is aligned to the
            // top of the parent Box. The avatar spans 0 to 110dp and the card starts at 50dp, so
            // the circle covers the card's top 60dp.
            Box(
                modifier = Modifier
                    .padding(
                        top = 50.dp,
                        start = 12.dp,
                        end = 12.dp,
                        bottom = 32.dp
                    )
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(size = 16.dp),
                        ambientColor = Color.Black.copy(alpha = 0.25f),
                        spotColor = Color.Black.copy(alpha = 0.25f)
                    ),
                contentAlignment = Alignment.TopStart

            ) {
                SCard(
                    backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The 90dp top padding clears the overlapping avatar. The avatar reaches
                        // 60dp into the card, leaving a 30dp gap before the name.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.padding(top = 90.dp,
                                start = 16.dp, end = 16.dp)
                        ) {

                            // A null name, email or phone renders as an empty line rather than
                            // being removed, so the layout keeps the same height.
                            STextView(
                                text = fullName ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.titleLarge.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                textAlign = TextAlign.Center,
                            )

                            STextView(
                                text = emailAddress ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.titleSmall.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                            )

                            STextView(
                                text = phoneNumber ?: "",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.titleSmall.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                            )

                            Spacer(modifier = Modifier.height(24.dp))

                            // The callback is passed directly because it takes no arguments. The
                            // policy rows below wrap their call in a lambda to supply a number.
                            SItem(
                                title = "Transactions",
                                iconRes = painterResource(Res.drawable.dollar_circle),
                                onClick = goTransactionListScreen
                            )

                            // Privacy Policy, Terms and Conditions and Contact Us pass 1, 2 and 3
                            // respectively to the same goPoliciesScreen callback. The receiver
                            // alone decides what each number opens, so the order must stay in step
                            // with it.
                            SItem(
                                title = "Privacy Policy",
                                iconRes = painterResource(Res.drawable.icon_privacy_policy),
                                onClick = {
                                    goPoliciesScreen(1)
                                }
                            )

                            SItem(
                                title = "Terms and Conditions",
                                iconRes = painterResource(Res.drawable.icon_terms_and_conditions),
                                onClick = {
                                    goPoliciesScreen(2)
                                }
                            )

                            SItem(
                                title = "Contact Us",
                                iconRes = painterResource(Res.drawable.icon_contact_us),
                                onClick = {
                                    goPoliciesScreen(3)
                                }
                            )

                            // The delete-account row is composed only when isPlatform reports iOS.
                            // On other platforms the dialog flag is never set, so the dialog
                            // cannot appear.
                            if(isPlatform() == Platform.Ios) {
                                SItem(
                                    title = "Delete account",
                                    iconRes = painterResource(Res.drawable.delete_bin),
                                    showButtonProgress = commonUiState.isDeleteAccountButtonLoading,
                                    onClick = {
                                        showDialogForDeleteAccount = true
                                    }
                                )
                            }
                        }

                        // Tapping calls signOut and shows the spinner from isPrimaryButtonLoading.
                        // This screen moves to the auth graph only when responseEvent later
                        // delivers NavigateUp.
                        SButton(
                            text = "Log Out",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp, top = 16.dp, bottom = 48.dp
                                ),
                            isLoading = commonUiState.isPrimaryButtonLoading,
                            backgroundColor = MaterialTheme.colorScheme.background,
                            onClick = {
                                viewModel.signOut()
                            }
                        )
                    }
                }
            }

            // Profile circle overlapping top
            Box(
                modifier = Modifier
                    .size(110.dp)
                    .clip(shape = CircleShape)
                    .align(Alignment.TopCenter)
                    .background(
                        color = MaterialTheme.colorScheme.surfaceContainerHighest,
                        shape = CircleShape
                    )
                    .border(
                        width = 4.dp,
                        color = MaterialTheme.colorScheme.background,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // profilePicture is a delegated property, so Kotlin cannot smart-cast it after the
                // isNullOrEmpty check. That is why the elvis is needed below even though this
                // branch never sees null.
                if (!profilePicture.isNullOrEmpty()) {
                    SImageViewAsync(
                        url = profilePicture ?: "",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                    )
                } else {
                    // A null or empty picture URL falls back to the themed placeholder at 64dp,
                    // smaller than the 110dp circle, so it sits centred with a margin.
                    ThemedProfilePicture(
                        modifier = Modifier.size(64.dp)
                    )
                }
            }
        }
    }

    // The dialog is composed outside the scrolling Column, so it is unaffected by scroll position.
    // It closes via outside tap or back (onDismissRequest), via Cancel, or after Delete.
    if (showDialogForDeleteAccount) {
        // The confirmButton slot holds Cancel, which only closes the dialog. The dismissButton
        // slot holds Delete, which starts hitDeleteAccount and then closes the dialog at once.
        // Progress is shown afterwards on the row through isDeleteAccountButtonLoading.
        AlertDialog(
            onDismissRequest = {
                showDialogForDeleteAccount = false
            },
            confirmButton = {
                Button(
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = Color(0xFF1B243B),
                        contentColor = MaterialTheme.colorScheme.surfaceContainerHighest
                    ),
                    onClick = {
                        showDialogForDeleteAccount = false
                    }
                ) {
                    Text(text = "Cancel")
                }
            },
            dismissButton = {
                TextButton(
                    colors = ButtonDefaults.textButtonColors().copy(
                        contentColor = MaterialTheme.colorScheme.error
                    ),
                    onClick = {
                        viewModel.hitDeleteAccount()
                        showDialogForDeleteAccount = false
                    }
                ) {
                    // The label is coloured with the theme's error colour through
                    // textButtonColors, so Delete stands apart from the filled Cancel button.
                    Text(text = "Delete")
                }
            },
            icon = {
                Icon(
                    painter = painterResource(Res.drawable.delete_bin),
                    contentDescription = null
                )
            },
            title = { Text(text = "Delete Account") },
            text = {
                Column {
                    // The warning is three separate Text composables stacked in the Column. The
                    // numbering is typed into the strings, so adding a point means editing the
                    // numbers by hand.
                    Text(text = "This action cannot be reversed. After deleting your account:")
                    Text(text = "1. Your account will be permanently removed")
                    Text(text = "2. If there is an active subscription, the amount already paid will go to the platform")
                }
            },
            // Set the background color of the dialog
            containerColor = MaterialTheme.colorScheme.errorContainer
        )
    }
}
