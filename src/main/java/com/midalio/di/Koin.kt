package com.midalio.di

import com.selvario.auth.di.authModule
import com.selvario.auth.di.authViewModelModule
import com.selvario.common.handler.time.timerModule
import com.selvario.home.di.homeModule
import com.selvario.home.di.homeViewModelModule
import com.selvario.network.di.loginSocketModule
import com.selvario.network.di.networkModule
import com.selvario.network.di.socketModule
import com.selvario.status.di.coroutineModule
import com.selvario.status.di.statusModule
import com.selvario.status.di.statusViewModelModule
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/** Every module of the app, in the order they build on each other. */
fun appModules(): List<Module> = listOf(
    coroutineModule, networkModule, statusModule, statusViewModelModule, authModule, authViewModelModule,
    homeModule, homeViewModelModule, timerModule, socketModule(), loginSocketModule()
)

fun initKoin() {
    startKoin { modules(appModules()) }
}
