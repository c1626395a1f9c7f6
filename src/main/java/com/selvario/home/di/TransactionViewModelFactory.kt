/*
 * Supplies Koin with TransactionViewModel instances whose only dependency, a StoreRepository,
 * comes from the passed scope; params is never read.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel

import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.transaction.TransactionViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return TransactionViewModel(scope.get<StoreRepository>())
    }
}
