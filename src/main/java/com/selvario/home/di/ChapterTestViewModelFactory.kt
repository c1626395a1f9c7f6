/*
 * Builds a ChapterTestViewModel from the ContentRepository and SavedStateHandle found in the Koin
 * scope passed to invoke.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterTestViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Argument order must match the constructor: repository first, then the state handle.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        ChapterTestViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())

}
