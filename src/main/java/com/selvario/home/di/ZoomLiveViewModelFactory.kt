/*
 * Creates ZoomLiveViewModel for Koin from the SavedStateHandle resolved in the invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZoomLiveViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The handle is passed by position to the constructor's first parameter; parametersHolder
        // is not read.
        return ZoomLiveViewModel(
            scope.get<SavedStateHandle>()
        )
    }
}
