/*
 * Creates CategoriesSecondViewModel as a Koin definition, resolving its ContentRepository and
 * SavedStateHandle from the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesSecondViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * parametersHolder is ignored. Each call resolves both dependencies again through scope.get
     * and returns a new view model, and scope.get throws if a type has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return CategoriesSecondViewModel(
            contentRepository = scope.get<ContentRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
