/*
 * Supplies Koin with SolutionViewModel instances built only from the SavedStateHandle resolved out
 * of the passed scope; params is ignored.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.ui.solution.viewmodel.SolutionViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SolutionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
       return SolutionViewModel(scope.get<SavedStateHandle>())
    }
}
