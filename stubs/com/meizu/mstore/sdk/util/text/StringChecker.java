// Stand-in for the Meizu app store SDK: text checks for payment fields.
package com.meizu.mstore.sdk.util.text;

public class StringChecker {
    public static boolean containsWhiteSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
