package com.zaltatro.android.support.hotfix;

/**
 * Hot-fix switch read by AutoRunViewPager: when on, it prints the patch marker class so that it
 * is loaded. Off by default.
 */
public class SupportConfig {

	public static boolean hackEnabled = false;
}
