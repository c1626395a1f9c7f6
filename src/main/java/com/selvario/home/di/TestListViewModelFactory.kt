/*
 * Builds a TestListViewModel from the ContentRepository and SavedStateHandle resolved in the given
 * Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.testlist.viewmodel.TestListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The function-type supertype lets an instance be passed wherever Koin expects a definition.
 */
class TestListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        TestListViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())

}
