/*
 * Creates NoticeListViewModel for Koin, resolving a HomeRepository and a SavedStateHandle from the
 * invoking scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.noticelist.NoticeListViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoticeListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * This factory asks for HomeRepository rather than ContentRepository. Each call resolves both
     * dependencies again, and parametersHolder is not read.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return NoticeListViewModel(
            homeRepository = scope.get<HomeRepository>(),
            savedStateHandle = scope.get<SavedStateHandle>()
        )
    }
}
