package com.zaltatro.ringtone.widget;

/**
 * Hears XXListView's scrolls with the position of its header's right and bottom edges.
 */
public interface HeaderScrollListener {

	void onHeaderScroll(int x, int y);
}
