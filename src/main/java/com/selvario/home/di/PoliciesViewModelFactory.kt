/*
 * Builds a PoliciesViewModel from a HomeRepository and a SavedStateHandle resolved in the Koin
 * scope given to invoke.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.policies.PoliciesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PoliciesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * A missing definition for either type makes scope.get throw.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        PoliciesViewModel(scope.get<HomeRepository>(), scope.get<SavedStateHandle>())

}
