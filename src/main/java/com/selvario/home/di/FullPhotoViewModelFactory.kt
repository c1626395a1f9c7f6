/*
 * Supplies Koin with FullPhotoViewModel instances whose only dependency, a SavedStateHandle, is
 * resolved from the passed scope; params goes unused.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.selvario.home.ui.fullphoto.FullPhotoViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FullPhotoViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return FullPhotoViewModel(scope.get<SavedStateHandle>())
    }
}
