package com.elrotec.plugable.api.standard;

/**
 * Stand-in for the plug-in framework's safe logger interface (host program, not served by a
 * registry): logs text with the values of the sensitive words masked.
 */
public interface ISafeLogger {
    void initSensitiveWords(String[] words);

    void setSafeLogStrategy(String strategy);

    void printSafeJson(String tag, String json);

    void printSafeString(String tag, String text);

    void printSafeUrl(String tag, String url);
}
