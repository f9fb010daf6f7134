/*
 * All level methods go through one synchronized log method, so lines written through this class
 * don't interleave in log.txt; nothing is logged until enable(true), since enabled starts false.
 */
package com.elrotec.framework.plugable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the plug-in framework's logger (the host program, which no registry serves). Lines
 * at or above the set level (3 debug, 4 info, 5 warn, 6 error) go to the console when asked and to
 * log.txt under the base dir.
 */
public final class Logger {
    private static volatile boolean enabled;
    private static volatile boolean writeConsole;
    private static volatile int level = 4;
    private static volatile String baseDir;

    private Logger() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void setWriteConsole(boolean console) {
        writeConsole = console;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    public static void d(String tag, String msg) {
        log(3, "D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(4, "I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(5, "W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(5, "W", tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(6, "E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(6, "E", tag, msg, t);
    }

    private static synchronized void log(int lineLevel, String mark, String tag, String msg, Throwable t) {
        if (!enabled || lineLevel < level) {
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + mark + "/"
                + tag + ": " + msg + (t == null ? "" : " " + t);
        if (writeConsole) {
            System.out.println(line);
        }
        if (baseDir != null) {
            File dir = new File(baseDir);
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "log.txt"), true))) {
                out.println(line);
            } catch (IOException e) {
                System.err.println("log file not writable: " + e);
            }
        }
    }
}
