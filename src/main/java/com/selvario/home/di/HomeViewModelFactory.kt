/*
 * Builds a HomeViewModel from a SocketManager and an SLocalStoreRepository, both resolved from the
 * Koin scope passed to invoke.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.socket.SocketManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Each call resolves both dependencies anew and returns a new ViewModel.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        HomeViewModel(scope.get<SocketManager>(), scope.get<SLocalStoreRepository>())

}
