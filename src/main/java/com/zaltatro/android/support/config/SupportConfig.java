package com.zaltatro.android.support.config;

/**
 * Hot-fix switch read by the widgets, dialogs and base classes: when on, each prints the patch
 * marker class so that it is loaded. Off by default.
 */
public class SupportConfig {

	public static boolean hackEnabled = false;
}
