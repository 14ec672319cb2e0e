package com.selritec.nat.common.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object EncryUtil {
    /**
     * Zips the file at srcPath, AES-encrypts the zip with the key and writes it to targetPath.
     * Returns targetPath, or "" when it fails.
     */
    fun zip(srcPath: String, targetPath: String, key: String): String {
        return try {
            val src = File(srcPath)
            val zipped = ByteArrayOutputStream()
            ZipOutputStream(zipped).use { zos ->
                zos.putNextEntry(ZipEntry(src.name))
                src.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
            val cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(key.toByteArray(), "AES"))
            File(targetPath).writeBytes(cipher.doFinal(zipped.toByteArray()))
            targetPath
        } catch (e: Exception) {
            Logger.e("zip failed: ${e.message}")
            ""
        }
    }
}
