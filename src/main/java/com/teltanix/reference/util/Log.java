package com.teltanix.reference.util;

/**
 * Standard logging over system out and system err.
 */
public class Log {


    public static String prefix = "[ReferenceScanner] ";

    /**
     * Send a message to system.err
     * @param message Message to be printed
     */
    public static void printError(String message) {
        System.err.println(prefix + message);
    }

    /**
     * Send a message to system.out
     * @param message Message to print
     */
    public static void printInfo(String message) {
        System.out.println(prefix + message);
    }
}
