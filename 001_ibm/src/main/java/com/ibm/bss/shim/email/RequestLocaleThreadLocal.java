/*
 * Keeps one Locale per thread through static methods; get returns null on a thread until set
 * there, and remove clears it.
 */
package com.ibm.bss.shim.email;

import java.util.Locale;

public class RequestLocaleThreadLocal {
    private static ThreadLocal<Locale> thread = new ThreadLocal<Locale>();

    public static Locale get() {
        return thread.get();
    }

    public static void set(Locale requestLocale) {
        thread.set(requestLocale);
    }

    public static void remove() {
        thread.remove();
    }
}
