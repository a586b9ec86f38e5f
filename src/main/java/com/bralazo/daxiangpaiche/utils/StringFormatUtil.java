package com.bralazo.daxiangpaiche.utils;

public class StringFormatUtil {

    public static boolean isStringEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when every character is a digit, e.g. "123456"; "abc123" is false.
     */
    public static boolean isNumeric(String text) {
        if (isStringEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
