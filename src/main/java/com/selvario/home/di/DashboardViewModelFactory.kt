/*
 * Assembles a DashboardViewModel for Koin from an SLocalStoreRepository, HomeRepository,
 * ContentRepository, HomeZoomLiveRepository and PrefAction, all resolved out of the passed scope;
 * params is ignored.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel

import com.selvario.constant.PrefAction
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.localstorage.SLocalStoreRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DashboardViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The get calls run top to bottom, so the first type without a definition makes Koin
        // throw, and no view model is returned.
        return DashboardViewModel(
            scope.get<SLocalStoreRepository>(),
            scope.get<HomeRepository>(),
            scope.get<ContentRepository>(),
            scope.get<HomeZoomLiveRepository>(),
            scope.get<PrefAction>()
        )
    }
}
