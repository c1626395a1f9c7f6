/*
 * Builds a ChapterWithVideosViewModel for Koin from a ContentRepository and a SavedStateHandle
 * resolved out of the passed scope, ignoring params.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWithVideosViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * If either type has no definition in the scope, Koin's get throws and no view model is made.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        ChapterWithVideosViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
