/*
 * One static check: length and character range first, then a count of the kinds of character
 * present.
 */
package com.elbevio.core.utils.regex;

/**
 * Input rules.
 */
public class RegexUtil {

    /**
     * 8 to 16 visible ASCII characters with at least two of the kinds digit, letter and symbol.
     */
    public static boolean isPassword(String text) {
        if (text == null || !text.matches("[\\x21-\\x7E]{8,16}")) {
            return false;
        }
        int kinds = 0;
        if (text.matches(".*[0-9].*")) {
            kinds++;
        }
        if (text.matches(".*[a-zA-Z].*")) {
            kinds++;
        }
        // Within the first pattern's range, anything that is neither digit nor letter is a symbol,
        // so "abcd1234" scores two kinds and "abcdefgh" one.
        if (text.matches(".*[^0-9a-zA-Z].*")) {
            kinds++;
        }
        return kinds >= 2;
    }
}
