/*
 * Koin modules that bind each socket interface to its desktop class as a single, so injections
 * share one instance.
 */
package com.selvario.network.di

import com.selvario.network.socket.LoginSocketManager
import com.selvario.network.socket.SocketManager
import org.koin.core.module.Module
import org.koin.dsl.module

fun socketModule(): Module = module {
    single<SocketManager>{ SocketManagerDesktop() }
}

fun loginSocketModule(): Module = module {
    single<LoginSocketManager>{ LoginSocketManagerDesktop() }
}
