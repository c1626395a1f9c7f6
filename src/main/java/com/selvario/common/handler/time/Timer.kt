package com.selvario.common.handler.time

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A countdown in whole seconds, as a timed test runs it. */
interface ITimer {
    /** The seconds left. */
    val remaining: StateFlow<Int>

    /** Counts down from [seconds], replacing any countdown under way. */
    fun start(seconds: Int)

    fun stop()

    /** True once a countdown has reached zero. */
    fun isFinished(): Boolean
}

class Timer : ITimer {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null
    private val _remaining = MutableStateFlow(0)
    override val remaining: StateFlow<Int> = _remaining.asStateFlow()
    private var finished = false

    override fun start(seconds: Int) {
        job?.cancel()
        finished = false
        _remaining.value = seconds
        job = scope.launch {
            while (_remaining.value > 0) {
                delay(1000)
                val left = _remaining.value - 1
                if (left == 0) finished = true
                _remaining.value = left
            }
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

    override fun isFinished(): Boolean = finished
}
