package com.ch.sys.sdk.utils;

public class StringUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Chinese characters only, at least one. */
    public static boolean isChina(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /** An 18-character ID number: 17 digits and a valid check character (0-9 or X). */
    public static boolean isIdentityCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already allowed only digits in the first 17 places, so subtracting '0'
            // gives each digit's value from 0 to 9.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder 0 to 10 indexes the 11 check characters, so a remainder of 2 expects 'X'.
        // A lowercase 'x' is accepted too.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
