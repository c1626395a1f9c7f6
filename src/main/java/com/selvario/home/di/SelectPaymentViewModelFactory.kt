/*
 * Builds a SelectPaymentViewModel from a StoreRepository and a SavedStateHandle, both looked up in
 * the Koin scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The function-type supertype lets an instance be passed wherever Koin expects a definition.
 */
class SelectPaymentViewModelFactory : (Scope , ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, ph: ParametersHolder): ViewModel =
        SelectPaymentViewModel(scope.get<StoreRepository>(), scope.get<SavedStateHandle>())

}
