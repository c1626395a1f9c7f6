/*
 * Builds a TestScoreViewModel for Koin from a ContentRepository and a SavedStateHandle resolved
 * out of the passed scope; params is ignored.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TestScoreViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Each call returns a new instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel =
        TestScoreViewModel(scope.get<ContentRepository>(), scope.get<SavedStateHandle>())
}
