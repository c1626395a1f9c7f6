/*
 * Supplies Koin with ExplanationViewModel instances built from the SavedStateHandle found in the
 * passed scope; no repository is needed, and params is ignored.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.ui.test.viewmodel.ExplanationViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExplanationViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return ExplanationViewModel(scope.get<SavedStateHandle>())
    }
}
