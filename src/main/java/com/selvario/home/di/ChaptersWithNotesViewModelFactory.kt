/*
 * Creates ChaptersWithNotesViewModel instances for Koin from a ContentRepository and a
 * SavedStateHandle taken from the caller's scope; the ParametersHolder goes unused.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChaptersWithNotesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * The dependencies are resolved left to right, repository first, then handle.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        ChaptersWithNotesViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
