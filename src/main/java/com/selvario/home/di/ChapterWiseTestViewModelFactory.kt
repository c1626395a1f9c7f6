/*
 * Creates ChapterWiseTestViewModel for Koin by resolving a ContentRepository and a
 * SavedStateHandle from the scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChapterWiseTestViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Nothing is taken from parametersHolder. The arguments are passed by name, so the
     * constructor's parameter order does not matter here, and a missing definition makes scope.get
     * throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return ChapterWiseTestViewModel(
            contentRepository = scope.get<ContentRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
