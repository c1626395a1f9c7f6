/*
 * Creates ChapterWithTestViewModel for Koin, looking up its ContentRepository and SavedStateHandle
 * in the given scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWithTestViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Both lookups happen on every call, so each call yields a new view model. parametersHolder
     * goes unused, and an unregistered type makes scope.get throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return ChapterWithTestViewModel(
            contentRepository = scope.get<ContentRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
