package com.elrotec.plugable.api.standard;

import com.elrotec.framework.plugable.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the plug-in framework's safe logger (host program, not served by a registry). The
 * value after a sensitive word, as a JSON member ("word":value), a pair (word=value, word: value)
 * or a URL parameter, is masked before the line goes to the Logger: "semi_hidden" keeps its first
 * third, any other strategy hides all of it.
 */
public class SafeLogger implements ISafeLogger {
    private volatile Pattern pattern;
    private volatile boolean semiHidden;

    @Override
    public void initSensitiveWords(String[] words) {
        StringBuilder alternatives = new StringBuilder();
        for (String word : words) {
            alternatives.append(alternatives.length() == 0 ? "" : "|").append(Pattern.quote(word));
        }
        pattern = Pattern.compile("(\"?\\b(?:" + alternatives + ")\\b\"?\\s*[:=]\\s*)(\"(?:[^\"\\\\]|\\\\.)*\"|[^,;&\\s}\\]]*)");
    }

    @Override
    public void setSafeLogStrategy(String strategy) {
        semiHidden = "semi_hidden".equals(strategy);
    }

    @Override
    public void printSafeJson(String tag, String json) {
        Logger.d(tag, mask(json));
    }

    @Override
    public void printSafeString(String tag, String text) {
        Logger.d(tag, mask(text));
    }

    @Override
    public void printSafeUrl(String tag, String url) {
        Logger.d(tag, mask(url));
    }

    private String mask(String text) {
        if (text == null || pattern == null) {
            return text;
        }
        Matcher m = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = m.group(2);
            boolean quoted = value.length() >= 2 && value.startsWith("\"");
            String bare = quoted ? value.substring(1, value.length() - 1) : value;
            int keep = semiHidden ? bare.length() / 3 : 0;
            StringBuilder masked = new StringBuilder(bare.substring(0, keep));
            for (int i = keep; i < bare.length(); i++) {
                masked.append('*');
            }
            String replaced = quoted ? "\"" + masked + "\"" : masked.toString();
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + replaced));
        }
        m.appendTail(out);
        return out.toString();
    }
}
