/*
 * Creates SubjectiveWiseTestViewModel for Koin by resolving a ContentRepository and a
 * SavedStateHandle from the given scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SubjectiveWiseTestViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Dependencies are looked up by type on every call, so a new view model is built each time.
     * parametersHolder is ignored, and missing definitions make scope.get throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return SubjectiveWiseTestViewModel(
            contentRepository = scope.get<ContentRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
