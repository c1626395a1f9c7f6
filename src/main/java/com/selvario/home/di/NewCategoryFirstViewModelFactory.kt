/*
 * Creates NewCategoryFirstViewModel for Koin from an SLocalStoreRepository and a SavedStateHandle
 * resolved in the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import com.selvario.localstorage.SLocalStoreRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NewCategoryFirstViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Only the local store and saved state are supplied here, with no ContentRepository.
     * parametersHolder is ignored, and scope.get throws if either type is unregistered.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return NewCategoryFirstViewModel(
            localStore = scope.get<SLocalStoreRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
