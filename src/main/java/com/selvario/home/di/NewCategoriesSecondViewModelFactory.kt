/*
 * Builds a NewCategoriesSecondViewModel for Koin from a ContentRepository and a SavedStateHandle
 * resolved out of the passed scope; params is not read.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.newsecond.viewmodel.NewCategoriesSecondViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NewCategoriesSecondViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * A new instance comes back on every call.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        NewCategoriesSecondViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
