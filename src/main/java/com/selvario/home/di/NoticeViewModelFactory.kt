/*
 * Creates NoticeViewModel for Koin with only the SavedStateHandle resolved from the invoking
 * scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.notice.NoticeViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoticeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * No repository is injected, so the view model receives nothing beyond saved state;
     * parametersHolder is unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return NoticeViewModel(
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
