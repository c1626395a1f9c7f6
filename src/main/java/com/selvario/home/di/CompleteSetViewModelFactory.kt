/*
 * Creates CompleteSetViewModel for Koin from a ContentRepository and a SavedStateHandle resolved
 * in the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CompleteSetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * parametersHolder is not read. The handle is requested by type like any other dependency, so
     * it must be resolvable from this scope or scope.get throws.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return CompleteSetViewModel(
            contentRepository = scope.get<ContentRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
