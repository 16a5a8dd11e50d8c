/*
 * Hashes strings with MessageDigest and returns lowercase hex.
 */
package cz.jalmevel.et_kutils

import java.security.MessageDigest

class HashUtils {
    companion object {

        fun sha512(input: String) = hashString("SHA-512", input)

        fun sha256(input: String) = hashString("SHA-256", input)

        fun sha1(input: String) = hashString("SHA-1", input)

        fun md5(input: String) = hashString("MD5", input)

        /**
         * Text is encoded as UTF-8; an unknown type throws NoSuchAlgorithmException.
         */
        fun hashString(type: String, value: String): String {
            val bytes = MessageDigest
                .getInstance(type)
                .digest(value.toByteArray())
            // Each byte becomes two hex digits, with negative bytes shown unsigned (-1 gives ff),
            // so SHA-256 yields 64 characters.
            return bytes.joinToString("") {
                "%02x".format(it)
            }
        }
    }
}
