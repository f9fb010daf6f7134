package com.elrotec.framework.utils;

/**
 * Stand-in for the plug-in framework's string helper (host program, not served by a registry).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
