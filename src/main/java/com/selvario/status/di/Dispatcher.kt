/*
 * Registers one lazily created Koin coroutine dispatcher, qualified as IODispatcher, for injection
 * elsewhere.
 */
package com.selvario.status.di

import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.qualifier.named
import org.koin.dsl.module

val coroutineModule =module(createdAtStart = false) {
    single<CoroutineDispatcher>(named("IODispatcher")){provideIoDispatcher()}
}
