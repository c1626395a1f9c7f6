package com.selvario.common.encrypter.aes

import com.midalio.getUserDataPath
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the cached server answers with AES-GCM. The key is made at random on first use and kept
 * in the user's data folder; each message carries its own IV in front of it.
 */
object AesHelperNormal {
    private val key by lazy {
        val file = File(getUserDataPath(), "cache.key")
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.writeBytes(ByteArray(32).also { SecureRandom().nextBytes(it) })
        }
        SecretKeySpec(file.readBytes(), "AES")
    }

    fun encrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(data)
    }

    fun decrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, 12))
        return cipher.doFinal(data, 12, data.size - 12)
    }
}
