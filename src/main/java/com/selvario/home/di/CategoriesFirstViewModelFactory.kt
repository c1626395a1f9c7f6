/*
 * Builds a CategoriesFirstViewModel for Koin from a ContentRepository and a SavedStateHandle
 * resolved out of the passed scope; params is never read.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesFirstViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Each call creates a new view model instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        CategoriesFirstViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
