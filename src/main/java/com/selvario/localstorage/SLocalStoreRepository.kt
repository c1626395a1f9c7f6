/*
 * Keeps string settings in a properties file that is read once at construction into memory. Reads
 * come from memory. Every save or clear rewrites the whole file on the IO dispatcher under the
 * same lock, so file and memory stay in step within one instance. clearCache works on separate
 * folders and does not touch these values.
 */
package com.selvario.localstorage

import com.midalio.getUserDataPath
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.cacheDir
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.path
import java.io.File
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's key-value store, kept in a properties file under the user's data folder. */
class SLocalStoreRepository(private val file: File = File(getUserDataPath(), "store.properties")) {
    /**
     * A missing file leaves the store empty; the file is created on the first write.
     */
    private val values = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    suspend fun saveData(key: String, value: String) = withContext(Dispatchers.IO) {
        // Memory and file change under one lock, so a concurrent save cannot interleave with this
        // write.
        synchronized(values) {
            values.setProperty(key, value)
            write()
        }
    }

    /**
     * Returns null for an absent key; it waits only for the lock, never for the disk.
     */
    fun getDataSync(key: String): String? = synchronized(values) { values.getProperty(key) }

    /** Deletes the cached server answers that the repositories keep in the app's files and cache folders. */
    suspend fun clearCache() = withContext(Dispatchers.IO) {
        // Deletes each folder's contents but keeps the folders; a folder that listFiles cannot
        // read gives null and is skipped.
        listOf(FileKit.filesDir.path, FileKit.cacheDir.path).forEach { dir ->
            File(dir).listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /**
     * Empties memory and then rewrites the file, which is left holding no keys.
     */
    suspend fun clear() = withContext(Dispatchers.IO) {
        synchronized(values) {
            values.clear()
            write()
        }
    }

    /**
     * Both callers hold the lock; parent folders are created first so that the first write in a
     * new data folder succeeds.
     */
    private fun write() {
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
    }
}
