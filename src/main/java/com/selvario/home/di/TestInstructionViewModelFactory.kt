/*
 * Builds a TestInstructionViewModel from a ContentRepository and SavedStateHandle obtained from
 * the Koin scope passed in.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TestInstructionViewModelFactory : (Scope , ParametersHolder) -> ViewModel {
    /**
     * Each invocation creates a new ViewModel, and scope.get throws if either dependency lacks a
     * definition.
     */
    override fun invoke(scope: Scope, ph: ParametersHolder): ViewModel =
        TestInstructionViewModel(scope.get<ContentRepository>() , scope.get<SavedStateHandle>())

}
