/*
 * Shows a subjective test screen driven by SubjectiveViewModel, and renders a test PDF through
 * PDFComponent. Two UI state flows are collected: their errors become toasts, and their loading
 * flags drive a blocking verification dialog and a spinner in the title bar. The submission status
 * string decides which title-bar action appears, whether the timer row and the answer-PDF picker
 * show, and when the timer is stopped. A tab row and a horizontal pager share one PagerState, so
 * tapping a tab scrolls the pager and swiping moves the tab highlight. A picked PDF is stored with
 * setFileSelected, and Submit passes it to uploadPaper.
 */
package com.midalio.home.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.timer_new
import chaintech.videoplayer.util.isDesktop
import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent
import com.selvario.common.handler.pdfrender.NativePDFRenderer
import com.selvario.common.handler.time.formatTime
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.icon.SIconView
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.name
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubjectiveTestScreen(
	viewModel: SubjectiveViewModel = koinViewModel(),
	goSystemBack: () -> Unit
) {
	val scope = rememberCoroutineScope()
	// Kept across recreation and set to false on back before goSystemBack; it is passed to every
	// pager page, and PDFComponent uses it to stop drawing the desktop renderer.
	var shouldShow by rememberSaveable { mutableStateOf(true) }

	//File Picker
	val launcher = rememberFilePickerLauncher(
		type = FileKitType.File(extensions = listOf("pdf")),
		dialogSettings = FileKitDialogSettings(title = "Please select answer PDF"),
		onResult = { file ->
			file?.let {
				// A cancelled pick yields null, so the previous selection stays in place.
				viewModel.setFileSelected(it)
			}
		}
	)

	val commonQuestionUiState by viewModel.commonQuestionUiState.collectAsStateWithLifecycle()
	// The error is read during composition, so clearError is called right after the toast to stop
	// it repeating on the next recomposition; the same clearError is used for both states.
	commonQuestionUiState.error?.let {
		SToast(message = it)
		viewModel.clearError()
	}
	val commonAnswerUiState by viewModel.commonAnswerUiState.collectAsStateWithLifecycle()
	commonAnswerUiState.error?.let {
		SToast(message = it)
		viewModel.clearError()
	}

	// onDismissRequest is empty and back or outside-click dismissal is off, so the dialog stays
	// until isVerificationLoading turns false.
	if (commonQuestionUiState.isVerificationLoading) {
		BasicAlertDialog(
			onDismissRequest = {},
			content = {
				Row(
					modifier = Modifier
						.background(MaterialTheme.colorScheme.surfaceContainerHighest)
						.padding(12.dp)
						.padding(horizontal = 8.dp),
					verticalAlignment = Alignment.CenterVertically
				) {
					CircularProgress(modifier = Modifier.size(20.dp))
					Spacer(modifier = Modifier.width(12.dp))
					STextView(
						text = "Detecting Fraudulent Devices...",
						modifier = Modifier.padding(top = 3.dp),
						style = MaterialTheme.typography.labelSmall.copy(
							fontSize = 14.sp,
							fontWeight = FontWeight.SemiBold,
							color = MaterialTheme.colorScheme.onSurface
						)
					)
				}
			},
			properties = DialogProperties(
				dismissOnBackPress = false,
				dismissOnClickOutside = false
			)
		)
	}


	// The page count comes from the SubjectiveTestTabsContent entries, so tab index and page index
	// match one-to-one.
	val pagerState = rememberPagerState(pageCount = { SubjectiveTestTabsContent.entries.size })
	// derivedStateOf lets readers recompose only when the current page changes, not on every frame
	// of a swipe.
	val selectedTabIndex by remember {
		derivedStateOf { pagerState.currentPage }
	}

	SSimpleTitleBar(
		title = viewModel.testInformationData.title,
		onBackClicked = {
			shouldShow = false
			goSystemBack()
		},
		topContents = {
			if (commonQuestionUiState.isPrimaryButtonLoading) {
				// While isPrimaryButtonLoading is true, a 20dp spinner aligned to the end replaces
				// the action button.
				Box(modifier = Modifier.fillMaxWidth()) {
					Box(modifier = Modifier.size(20.dp).align(Alignment.CenterEnd)) {
						CircularProgress(
							modifier = Modifier.align(Alignment.CenterEnd)
						)
					}
				}
			} else {
				// "completed" shows a disabled Submit, "pending" shows a disabled Pending, and any
				// other value, null included, shows an active Submit.
				when (viewModel.testInformation.value.submissionStatus) {
					"completed" -> {
						Box(modifier = Modifier.fillMaxWidth()) {
							TextButton(
								modifier = Modifier.align(Alignment.CenterEnd),
								onClick = { },
								content = {
									STextView(
										text = "Submit",
										style = MaterialTheme.typography.labelMedium,
										color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
									)
								},
								enabled = false
							)
						}
					}

					"pending" -> {
						Box(modifier = Modifier.fillMaxWidth()) {
							TextButton(
								modifier = Modifier.align(Alignment.CenterEnd),
								onClick = { },
								content = {
									STextView(
										text = "Pending",
										style = MaterialTheme.typography.labelMedium,
										color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
									)
								},
								enabled = false
							)
						}
					}

					else -> {
						Box(modifier = Modifier.fillMaxWidth()) {
							TextButton(
								modifier = Modifier.align(Alignment.CenterEnd),
								onClick = {
									viewModel.fileSelected?.let {
										// With no file picked, nothing is uploaded and showError
										// is called with a prompt instead.
										viewModel.uploadPaper(it)
									} ?: viewModel.showError("Please first select you answer pdf")
								},
								content = {
									STextView(
										text = "Submit",
										style = MaterialTheme.typography.labelMedium,
										color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
									)
								}
							)
						}
					}
				}
			}
		}
	) {
		Column {
			// The timer area applies only while the status is neither completed nor pending. A
			// null or empty status stops the timer, an empty duration shows nothing, a finished
			// timer leaves the screen, and otherwise the remaining time is shown.
			if (viewModel.testInformation.value.submissionStatus != "completed" && viewModel.testInformation.value.submissionStatus != "pending") {
				if (viewModel.testInformation.value.submissionStatus.isNullOrEmpty()) {
					// stopTimer is called directly in composition, so it runs again on every
					// recomposition of this branch.
					viewModel.stopTimer()
				} else if (viewModel.testInformationData.duration.isNullOrEmpty()) {
					// No timer is shown for tests without a duration
				} else if (viewModel.isFinished()) {
					// LaunchedEffect keyed on Unit runs goSystemBack once while this branch stays
					// composed, rather than on each recomposition.
					LaunchedEffect(Unit) { goSystemBack() }
				} else {
					Row(
						modifier = Modifier
							.align(Alignment.End)
							.padding(end = 12.dp),
						verticalAlignment = Alignment.CenterVertically
					) {
						SIconView(
							painter = painterResource(Res.drawable.timer_new),
							size = 32,
							tint = null
						)
						Spacer(modifier = Modifier.width(6.dp))
						// currentTime is turned into a string and handed to formatTime for
						// display.
						STextView(
							text = formatTime(viewModel.currentTime.toString()),
							modifier = Modifier.padding(top = 3.dp),
							style = MaterialTheme.typography.labelSmall.copy(
								fontSize = 16.sp,
								fontWeight = FontWeight.SemiBold
							),
							color = Color(0xFF1B243B)
						)
					}
				}
			} else {
				// Completed and pending submissions also stop the timer on every recomposition.
				viewModel.stopTimer()
			}

			ScrollableTabRow(
				selectedTabIndex = selectedTabIndex,
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp),
				containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
				edgePadding = 0.dp,
				tabs = {
					SubjectiveTestTabsContent.entries.forEachIndexed { index, item ->
						val selected = index == selectedTabIndex

						Tab(
							selected = selected,
							enabled = true,
							onClick = {
								scope.launch {
									// animateScrollToPage suspends, so it runs in the screen's
									// remembered coroutine scope.
									pagerState.animateScrollToPage(index)
								}
							},
							modifier = Modifier
								.height(32.dp),
							content = {
								STextView(
									text = item.label,
									style = MaterialTheme.typography.labelSmall,
									color = if (selected) MaterialTheme.colorScheme.onSurface
									else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
								)
							}
						)
					}
				},
				divider = {
					Box(
						modifier = Modifier
							.padding(top = 2.dp)
							.fillMaxWidth()
							.height(1.dp)
							.background(MaterialTheme.colorScheme.surface)
					)
				},
				indicator = { tabPositions ->
					if (selectedTabIndex < tabPositions.size) {
						// The guard skips the indicator when the index is out of range. The bar is
						// 80% of the tab width and centred: a 100dp tab at left 40dp gives
						// tabWidth 80dp and centerOffset 40 + (100 − 80) / 2 = 50dp. The bar is
						// therefore shifted 50 − 40 = 10dp past the tab's left edge.
						val currentTabPosition = tabPositions[selectedTabIndex]
						val tabWidth = currentTabPosition.width * 0.80f
						val centerOffset =
							currentTabPosition.left + (currentTabPosition.width - tabWidth) / 2f

						TabRowDefaults.SecondaryIndicator(
							modifier = Modifier
								.tabIndicatorOffset(currentTabPosition)
								.wrapContentWidth(Alignment.Start)
								.width(tabWidth)
								.offset(x = centerOffset - currentTabPosition.left),
							height = 2.dp,
							color = MaterialTheme.colorScheme.secondary
						)
					}
				}
			)

			HorizontalPager(
				state = pagerState,
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
			) {
				// Each page gets its index, both UI states and shouldShow, so every page sees the
				// same view-model state.
				SubjectiveTestScreenPage(
					page = it,
					commonQuestionUiState = commonQuestionUiState,
					viewModel = viewModel,
					commonAnswerUiState = commonAnswerUiState,
					shouldShow = shouldShow
				)
			}

			// The picker button shows under the same condition as the timer area, so a completed
			// or pending test cannot change its file.
			if (viewModel.testInformation.value.submissionStatus != "completed" && viewModel.testInformation.value.submissionStatus != "pending") {
				// A selected name is cut to its first 26 characters: a 40-character name keeps
				// characters 0 to 25, and coerceAtMost keeps shorter names whole.
				val text = if (viewModel.fileSelected == null)
					"Select Answer PDF"
				else "${viewModel.fileSelected!!.name.substring(0, viewModel.fileSelected!!.name.length.coerceAtMost(26))} - Selected"
				// The launcher accepts only pdf files, and its result comes back through the
				// onResult callback above.
				SSecondaryButton(
					text = text,
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 16.dp, vertical = 8.dp),
					onClick = {
						launcher.launch()
					}
				)
			}
		}
	}
}



/**
 * When doesExists is false, only the error text is shown centred, and the URL and bytes are
 * ignored.
 */
@Composable
fun PDFComponent(
	shouldShow: Boolean,
	fullName: String,
	email: String,
	studentId: String,
	doesExists: Boolean,
	error: String,
	pdfUrl: String? = null,
	pdfBytes: ByteArray? = null
) {
	if (doesExists) {
		Box(
			modifier = Modifier
				.fillMaxSize()
		) {
			// Desktop renders the fetched bytes (else the URL), with the name, email and id in the
			// toolbar. Other platforms render only when pdfBytes is present, and show nothing
			// otherwise.
			if (isDesktop()) {
				// Once shouldShow is false, the desktop branch draws nothing.
				if (shouldShow) {
					// Desktop passes both the bytes and a viewer URL, which carries pdfUrl (empty
					// when null), fullName, email and studentId as URL-encoded query parameters.
					// The toolbar overlays the three values on a 40% black background.
					NativePDFRenderer(
						toolbarContent = {
							Column(
								modifier = Modifier.background(Color.Black.copy(alpha = 0.4f))
							) {
								STextView(
									text = fullName,
									color = MaterialTheme.colorScheme.surfaceContainerHighest
								)
								STextView(
									text = email,
									color = MaterialTheme.colorScheme.surfaceContainerHighest
								)
								STextView(
									text = studentId,
									color = MaterialTheme.colorScheme.surfaceContainerHighest
								)
							}
						},
						pdfBytes = pdfBytes,
						pdfUrl = "https://portal.example/hjjggog/kkookojoihhbhgvguftdgtgfvf/web/viewer.html?file=${pdfUrl.orEmpty().encodeURLParameter()}&name=${fullName.encodeURLParameter()}&email=${email.encodeURLParameter()}&id=${studentId.encodeURLParameter()}"
					)
				}
			} else {
				// Off desktop, nothing renders when pdfBytes is null, and the toolbar is left
				// empty.
				pdfBytes?.let {
					NativePDFRenderer(
						toolbarContent = { },
						pdfBytes = it,
						pdfUrl = pdfUrl
					)
				}
			}
		}
	} else {
		Box(
			modifier = Modifier.fillMaxSize(),
			contentAlignment = Alignment.Center
		) {
			// The error string is shown as given, so an empty error leaves a blank screen.
			STextView(text = error)
		}
	}
}
