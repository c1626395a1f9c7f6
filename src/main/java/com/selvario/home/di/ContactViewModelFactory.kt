/*
 * Creates ContactViewModel for Koin with the ContentRepository found in the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.contact.ContactViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The repository is passed by position, so it binds to the constructor's first parameter;
        // parametersHolder is unused.
        return ContactViewModel(scope.get<ContentRepository>())
    }
}
