/*
 * Builds a DescriptionViewModel from a StoreRepository, ContentRepository and SavedStateHandle,
 * resolved in that order from the given Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DescriptionViewModelFactory : (Scope , ParametersHolder) -> ViewModel {
    /**
     * A missing definition for any of the three makes scope.get throw.
     */
    override fun invoke(scope: Scope, ph: ParametersHolder): ViewModel =
        DescriptionViewModel(scope.get<StoreRepository>(), scope.get<ContentRepository>(), scope.get<SavedStateHandle>())

}
