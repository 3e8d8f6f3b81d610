/*
 * Keeps one process-wide Context in a public static field, null until something assigns it.
 */
package com.m2w.plugins;

import android.content.Context;

public class webPlugins {
    public static Context _context = null;
}
