/*
 * Koin definition function that creates a CoursesViewModel, given only a ContentRepository from
 * the resolving scope.
 */
package com.selvario.home.di

import androidx.lifecycle.ViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.courses.CoursesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoursesViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Resolution happens on each call, so each invocation returns a separate ViewModel.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel =
        CoursesViewModel(scope.get<ContentRepository>())

}
