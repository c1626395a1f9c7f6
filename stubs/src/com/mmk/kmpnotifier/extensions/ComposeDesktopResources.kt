// Stand-in for KMPNotifier's resources-path helper (see NotifierManager). A packaged Compose app
// names its resources folder in "compose.application.resources.dir"; a run from the project root
// uses src/main/resources.
package com.mmk.kmpnotifier.extensions

import java.io.File

fun composeDesktopResourcesPath(): String =
    System.getProperty("compose.application.resources.dir") ?: File("src/main/resources").absolutePath
