/*
 * Registers a single shared Timer as the ITimer binding in a Koin module.
 */
package com.selvario.common.handler.time

import org.koin.dsl.module

val timerModule = module {
    single<ITimer> {
        Timer()
    }
}
