/*
 * A stateless registration form in Compose: every field value comes from the caller and every edit
 * or selection goes back through a callback, so the caller owns all state. Qualification objects
 * are reduced to their names for a dropdown, and the index each dropdown reports is mapped back to
 * a value before its callback runs.
 */
package com.midalio.auth.register.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.midalio.auth.register.data.listOfGender
import com.selvario.components.dropdown.SSelectionDropdown
import com.selvario.components.edittext.SEditText
import com.selvario.models.auth.signup.QualResponse

@Composable
fun RegisterForm(
    modifier: Modifier = Modifier,
    firstNameValueText: String = "",
    emailValueText: String = "",
    genderValueText: String = "",
    qualificationValue: String = "",
    passwordValueText: String = "",
    confirmPasswordValueTest: String = "",
    listOfQualification: List<QualResponse>? = null,
    onQualificationSelectionChanged: (String, String) -> Unit = { _, _ -> },
    onGenderSelectionChanged: (String) -> Unit = { },
    onEmailValueChange: (String) -> Unit = { },
    onFirstNameValueChange: (String) -> Unit = { },
    onConfirmPasswordValueChange: (String) -> Unit = { },
    onPasswordValueChange: (String) -> Unit = { }
) {
    // A null list gives an empty list, so the dropdown has no options, and a null name becomes an
    // empty option. The list stays the same length and order as listOfQualification, which the
    // selection lambda relies on.
    val listOfStringQualification by remember(listOfQualification) {
        derivedStateOf {
            listOfQualification?.map { it.name.orEmpty() } ?: emptyList()
        }
    }

    // The lambda is keyed on the callback and both lists so it never reads a stale list. For index
    // 1 it sends the second qualification's id, or an empty string if that id is null, along with
    // its name.
    val onQualificationSelected = remember(onQualificationSelectionChanged, listOfQualification, listOfStringQualification) {
        { index: Int ->
            val id = listOfQualification?.get(index)?.id.orEmpty()
            onQualificationSelectionChanged(id, listOfStringQualification[index])
        }
    }

    // listOfGender comes from a top-level import, so only the callback is needed as a key.
    val onGenderSelected = remember(onGenderSelectionChanged) {
        { index: Int ->
            onGenderSelectionChanged(listOfGender[index])
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        SEditText(
            value = firstNameValueText,
            placeholder = "Full name",
            onValueChange = onFirstNameValueChange,
        )

        SEditText(
            value = emailValueText,
            placeholder = "E-mail",
            keyboard = KeyboardType.Email,
            onValueChange = onEmailValueChange,
            imeAction = ImeAction.Done,
        )

        SEditText(
            value = passwordValueText,
            placeholder = "Password",
            keyboard = KeyboardType.Password,
            onValueChange = onPasswordValueChange,
        )

        SEditText(
            value = confirmPasswordValueTest,
            placeholder = "Confirm password",
            keyboard = KeyboardType.Password,
            onValueChange = onConfirmPasswordValueChange,
            imeAction = ImeAction.Done,
        )

        // The shown selection is the caller's qualificationValue, so a pick appears only after the
        // caller stores it.
        SSelectionDropdown(
            selectedOption = qualificationValue,
            defaultOption = "Select qualification",
            selectionOptions = listOfStringQualification,
            onOptionSelected = onQualificationSelected
        )


        // Unlike the qualification dropdown, this one is given no defaultOption.
        SSelectionDropdown(
            selectedOption = genderValueText,
            selectionOptions = listOfGender,
            onOptionSelected = onGenderSelected
        )

    }

}
