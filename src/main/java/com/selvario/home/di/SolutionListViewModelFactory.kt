/*
 * Creates SolutionListViewModel instances for Koin by pulling a ContentRepository and a
 * SavedStateHandle from the passed scope, leaving params unused.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SolutionListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Returns a new view model each time it is invoked.
        return SolutionListViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
    }
}
