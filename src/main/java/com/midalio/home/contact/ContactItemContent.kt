/*
 * Renders one contact card from a ContactResponseSubWrapper: a banner image, the package name and
 * mobile number, then a row of icon buttons and an optional community button. The Viber button
 * goes through ContactViewModel.contactActionClicked and opens whatever URL its callback returns.
 * The WhatsApp and community buttons open the wrapper's own URLs through the UriHandler, and the
 * phone button hands the mobile number to openPhone. Each button is composed only when its source
 * string is non-null and non-empty, so a wrapper without contactData shows no buttons.
 */
package com.midalio.home.contact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.image_viber
import astra.composeapp.generated.resources.image_whatsapp
import com.selvario.components.button.SIconButton
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.common.handler.url.openPhone
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.models.content.ContactResponseSubWrapper
import org.jetbrains.compose.resources.painterResource

/**
 * Holds its three inputs for its whole life and keeps no other state; calling the instance, as
 * ContactItemContent(...)(), emits the card.
 */
internal class ContactItemContent(
    private val wrapper: ContactResponseSubWrapper,
    private val uriHandler: UriHandler,
    private val viewModel: ContactViewModel
) {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.TopStart) {
            // fillMaxSize gives the column the parent's full height, which the weighted spacer
            // below needs in order to push the buttons to the bottom.
            Column(modifier = Modifier.padding(8.dp).fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                //Content
                SImageViewAsync(
                    wrapper.bannerImage.orEmpty(), modifier = Modifier.fillMaxWidth().height(90.dp).clip(
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    ), null
                )
                // A null package name renders as empty text, and maxLines caps long names at two
                // lines.
                STextView(
                    text = wrapper.packageName.orEmpty(), modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 6.dp),
                    style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground,
                    maxLines = 2,
                )
                // The number is shown as plain text even when empty; the phone button below reads
                // the same field.
                STextView(
                    text = wrapper.contactData?.mobile.orEmpty(), modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.titleSmall,
                    textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground,
                )
                // weight(1f) takes the leftover vertical space, so a short title leaves the button
                // row at the bottom rather than right under the text.
                Spacer(modifier = Modifier.weight(1f))

                // Buttons
                Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                    // With a null contactData the safe call yields null, isNullOrEmpty returns
                    // true and the button is left out; an empty viberUrl also hides it.
                    if (!wrapper.contactData?.viberUrl.isNullOrEmpty()) {
                        SIconButton(painter = painterResource(Res.drawable.image_viber), colorFilter = null) {
                            // The whole wrapper goes to the ViewModel inside VIBER_CLICKED. The
                            // callback ignores its first argument and opens its second, so the
                            // opened URL comes from the ViewModel rather than straight from
                            // viberUrl.
                            viewModel.contactActionClicked(
                                ContactItemClick.VIBER_CLICKED(
                                    wrapper = wrapper
                                )
                            ) { _, url ->
                                uriHandler.openUri(url)
                            }
                        }
                    }
                    if (!wrapper.contactData?.whatsappUrl.isNullOrEmpty()) {
                        SIconButton(painter = painterResource(Res.drawable.image_whatsapp), colorFilter = null) {
                            // orEmpty only meets the non-null parameter; the guard above composes
                            // this button only when whatsappUrl is non-empty.
                            uriHandler.openUri(wrapper.contactData?.whatsappUrl.orEmpty())
                        }
                    }
                    if (!wrapper.contactData?.mobile.isNullOrEmpty()) {
                        SIconButton(imageVector = Icons.Rounded.Phone) {
                            // Passes the raw mobile string unchanged, with no formatting or
                            // validation.
                            openPhone(wrapper.contactData?.mobile.orEmpty())
                        }
                    }
                }

                // Community
                if (!wrapper.contactData?.communityUrl.isNullOrEmpty()) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                        // The label and its black 13sp colour are fixed here and do not follow the
                        // theme's colour scheme.
                        SSecondaryButton("Join Community", textStyle = MaterialTheme.typography.titleMedium.copy(
                            color = Color.Black, fontSize = 13.sp,
                        )) {
                            // Same pattern as WhatsApp: the guard around this row keeps the button
                            // hidden unless communityUrl is non-empty.
                            uriHandler.openUri(wrapper.contactData?.communityUrl.orEmpty())
                        }
                    }
                }
            }
        }
    }
}
