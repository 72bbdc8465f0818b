package com.renrinex.android.asdk.core

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Envelope encryption: payloads are gzipped, then AES/CBC encrypted and Base64 encoded. init_asdk
 * uses the SDK's init key; every other method uses the private key init_asdk returned.
 */
class NetCore private constructor() {
    companion object {
        private const val INIT_KEY = "asdk-init-key-1.0.4"

        fun getInitGZipRequestString(plain: ByteArray, iv: ByteArray): String = encrypt(INIT_KEY, plain, iv)

        fun getGZipRequestString(plain: ByteArray, iv: ByteArray): String = encrypt(privateKey(), plain, iv)

        /** A reply that does not decrypt gives "", which the caller's JSON decode then rejects. */
        fun getInitGZipResponseString(value: String, iv: String): String =
            runCatching { decrypt(INIT_KEY, value, iv) }.getOrDefault("")

        fun getGZipResponseString(value: String, iv: String): String =
            runCatching { decrypt(privateKey(), value, iv) }.getOrDefault("")

        /**
         * Checks the app's signing certificate against the server's apkSign (MD5 hex of the
         * first signature). Returns "" when they match, else the reason.
         */
        @Suppress("DEPRECATION")
        fun initContext(app: Context, apkSign: String): String {
            val signatures = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures
            if (signatures.isNullOrEmpty()) return "app has no signature"
            val sign = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())
                .joinToString("") { "%02x".format(it) }
            return if (sign.equals(apkSign, ignoreCase = true)) "" else "app signature $sign does not match"
        }

        private fun privateKey(): String {
            val key: String? = ASDKManager.privateKey
            check(!key.isNullOrEmpty()) { "no private key, init_asdk has not succeeded" }
            return key
        }

        private fun cipher(mode: Int, key: String, iv: ByteArray): Cipher =
            Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                // The key text is hashed to the 32 bytes of an AES-256 key.
                val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
                init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
            }

        private fun encrypt(key: String, plain: ByteArray, iv: ByteArray): String {
            val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(plain) } }.toByteArray()
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(zipped), Base64.NO_WRAP)
        }

        private fun decrypt(key: String, value: String, iv: String): String {
            val zipped = cipher(Cipher.DECRYPT_MODE, key, Base64.decode(iv, Base64.DEFAULT))
                .doFinal(Base64.decode(value, Base64.DEFAULT))
            return GZIPInputStream(zipped.inputStream()).use { String(it.readBytes(), Charsets.UTF_8) }
        }
    }
}
