package com.zaltatro.android.support.patch;

/**
 * Hot-fix switch read by the dialogs and ScrollDirectionListener: when on, each prints the patch
 * marker class so that it is loaded. Off by default.
 */
public class SupportConfig {

	public static boolean HACK_ENABLED = false;
}
