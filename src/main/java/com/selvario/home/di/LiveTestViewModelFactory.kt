/*
 * Creates LiveTestViewModel for Koin by resolving a ContentRepository, an ITimer and a
 * SavedStateHandle from the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.common.handler.time.ITimer
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LiveTestViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The ContentRepository goes to the parameter named homeRepository. The ITimer is whatever
     * implementation the scope binds to that interface, and parametersHolder is unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return LiveTestViewModel(
            homeRepository = scope.get<ContentRepository>(),
            timer = scope.get<ITimer>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
