/*
 * Builds a CategoryWiseLawsViewModel for Koin from a ContentRepository and SavedStateHandle
 * resolved in the calling scope.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoryWiseLawsViewModelFactory : (Scope , ParametersHolder) -> ViewModel {
    /**
     * Each call yields a new instance, and scope.get throws when either dependency has no
     * definition.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        CategoryWiseLawsViewModel(scope.get<ContentRepository>() , scope.get<SavedStateHandle>())

}
