package com.selvario.common.validator

import java.lang.management.ManagementFactory

/** JVM options that attach a debugger or an agent able to read or change the running app. */
private val tamperingOptions = listOf("-agentlib:jdwp", "-Xrunjdwp", "-javaagent:", "-agentpath:")

/** Passes (true) unless the app runs with a debugger or an agent attached. */
fun securityCheck(
    jvmArguments: List<String> = ManagementFactory.getRuntimeMXBean().inputArguments,
    callback: (Boolean) -> Unit
) {
    callback(jvmArguments.none { arg -> tamperingOptions.any { arg.startsWith(it) } })
}
