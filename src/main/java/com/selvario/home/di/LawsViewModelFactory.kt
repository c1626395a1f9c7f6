/*
 * Creates a LawsViewModel for Koin, supplying only a ContentRepository fetched from the resolving
 * scope.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.laws.LawsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LawsViewModelFactory: (Scope, ParametersHolder) -> ViewModel {
    /**
     * scope.get throws if ContentRepository is not defined there.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        LawsViewModel(scope.get<ContentRepository>())

}
