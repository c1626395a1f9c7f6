/*
 * Builds a StoreViewModel from a StoreRepository and a ContentRepository taken from the Koin
 * scope, with no SavedStateHandle requested.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StoreViewModelFactory : (Scope , ParametersHolder) -> ViewModel {
    /**
     * Each call resolves both anew, yielding a separate instance.
     */
    override fun invoke(scope: Scope, ph: ParametersHolder): ViewModel =
        StoreViewModel(scope.get<StoreRepository>() , scope.get<ContentRepository>())

}
