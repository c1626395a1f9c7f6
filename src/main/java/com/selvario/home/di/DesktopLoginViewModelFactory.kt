/*
 * Creates DesktopLoginViewModel for Koin, handing it the AuthRepository resolved from the invoking
 * scope.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.auth.repository.AuthRepository
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DesktopLoginViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only one dependency is supplied and no saved state is passed. parametersHolder is not read,
     * and a missing AuthRepository definition makes scope.get throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return DesktopLoginViewModel(
            authRepository = scope.get<AuthRepository>()
        )
    }
}
