/*
 * Exposes two native routines as public methods, one encrypting text and one building a boarding
 * pass from two strings plus the held Context.
 */
package com.meizu.mstore.sdk.security

import android.content.Context

class SecurityGuard(private val context: Context) {

    /**
     * The library must be loaded before either external function runs, or the call throws
     * UnsatisfiedLinkError.
     */
    init {
        // Native library that implements encrypt and getBoardingPass
        System.loadLibrary("mstore_security-lib")
    }

    fun encryptText(text: String): String {
        return encrypt(text)
    }

    fun createBoardingPass(pkg: String, flyme: String): String {
        return getBoardingPass(pkg, flyme, context)
    }

    private external fun encrypt(key: String): String

    private external fun getBoardingPass(pkg: String, flyme: String, context: Context): String
}
