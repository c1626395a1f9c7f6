/*
 * Declares Koin bindings for status: one shared StatusRepository and a constructor-injected
 * StatusViewModel.
 */
package com.selvario.status.di

import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.di.AUTH_CLIENT
import com.selvario.status.StatusRepository
import com.selvario.status.StatusViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val statusModule = module(createdAtStart = false) {
    // The qualifier string must match the IODispatcher registration exactly, or resolution fails.
    single { StatusRepository(get(AUTH_CLIENT),get(),get(named("IODispatcher"))) }
}
val statusViewModelModule = module(createdAtStart = false) {
    viewModelOf(::StatusViewModel)
}
