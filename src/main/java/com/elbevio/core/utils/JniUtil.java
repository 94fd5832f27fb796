/*
 * Declares one static native method that maps text to bytes; it has no Java body.
 */
package com.elbevio.core.utils;

/**
 * Binding to the native response decryption. Its library is not part of this tree and is never
 * loaded here, so calling it fails with UnsatisfiedLinkError.
 */
public class JniUtil {

    public static native byte[] GetDecryptString(String text);
}
