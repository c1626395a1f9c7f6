/*
 * Models contact-button taps as a sealed type the view model can match on exhaustively.
 */
package com.midalio.home.contact

import com.selvario.models.content.ContactResponseSubWrapper

/** A contact button whose link the view model hands on. */
sealed class ContactItemClick {
    @Suppress("ClassName")
    data class VIBER_CLICKED(val wrapper: ContactResponseSubWrapper) : ContactItemClick()
}
