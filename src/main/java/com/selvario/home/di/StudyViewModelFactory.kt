/*
 * Supplies Koin with StudyViewModel instances whose single dependency, a HomeRepository, is
 * resolved from the passed scope; params is not read.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel

import com.selvario.home.repository.HomeRepository
import com.selvario.home.ui.study.viewmodel.StudyViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StudyViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return StudyViewModel(scope.get<HomeRepository>())
    }
}
