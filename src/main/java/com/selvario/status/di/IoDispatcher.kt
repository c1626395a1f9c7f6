/*
 * Supplies Dispatchers.IO as an injectable dispatcher for blocking work.
 */
package com.selvario.status.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
