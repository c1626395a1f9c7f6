/*
 * Defines the Koin modules for the auth feature. One registers the two repositories as singletons
 * with their HTTP clients and IO dispatcher. The other registers the view models of the auth
 * screens. Every get() is resolved by type from the loaded modules, so these modules work only
 * when the network, storage, preference and dispatcher definitions are loaded alongside.
 */
package com.selvario.auth.di

import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.auth.repository.AuthLiveRepository
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.network.di.AUTH_CLIENT
import com.selvario.network.di.NON_AUTH_CLIENT
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * single makes each repository one shared instance, so every view model below receives the same
 * objects.
 */
val authModule = module {
    single<AuthRepository> {
        // The two client qualifiers are matched by position, so swapping them would route requests
        // through the other client.
        AuthRepository(
            get(qualifier = AUTH_CLIENT),
            get(),
            get(qualifier = NON_AUTH_CLIENT),
            get(named("IODispatcher")),
            get()
        )
    }
    // "IODispatcher" must match the declared name exactly, or Koin fails when this is first
    // resolved.
    single<AuthLiveRepository> {
        AuthLiveRepository(
            get(),
            get(named("IODispatcher"))
        )
    }
}

/**
 * The SavedStateHandle taken by some of these constructors is also resolved through get() when the
 * view model is created.
 */
val authViewModelModule = module {
    viewModel<NumberCheckViewModel> {
        // The four get() calls are filled by type in constructor order: the two repositories,
        // PrefAction and the local store.
        NumberCheckViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel<OTPViewModel> {
        OTPViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel<LoginViewModel> {
        LoginViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel<SignUpViewModel> {
        SignUpViewModel(
            get(),
            get(),
            get()
        )
    }
    // Registered with factory rather than viewModel, so every injection builds a new instance that
    // is not kept in a ViewModelStore and does not survive configuration changes.
    factory { CreatePasswordViewModel(get(), get()) }
}
