/*
 * Makes a ViewPager turn its pages on its own at a fixed interval and report short taps as page
 * clicks. A private Handler posts tick messages with what 1. Each tick moves the current item
 * forward by one, wrapping to 0, and posts the next tick while autoRunEnabled is set.
 * dispatchTouchEvent sets touchHeld while a finger is down, so ticks skip the turn but keep the
 * chain going. An optional OnPreNextPageListener can also veto single turns. setAdapter uses an
 * InfiniteLoopAdapter's real count to switch auto-run and swiping on or off, and window attach and
 * detach pause and resume the ticks.
 */
package com.zaltatro.ringtone.widget.infiniteloopvp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;
import com.zaltatro.common.utils.Logger;

public class AutoRunViewPager extends ViewPager {
    private AutoRunHandler autoRunHandler;
    private OnPageClickListener clickListener;
    /**
     * Set on ACTION_DOWN and compared with the ACTION_UP point to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private AutoRunViewPager.OnPreNextPageListener preNextPageListener;
    /**
     * Stays set across detach, so onAttachedToWindow knows whether to restart ticks.
     */
    private boolean autoRunEnabled;
    private boolean scrollEnabled;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; ticks skip the page turn while it is
     * set.
     */
    private boolean touchHeld;

    public AutoRunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hotfix support: reference Hack.class when enabled
        if (SupportConfig.hackEnabled) {
            System.out.println(Hack.class);
        }
        this.autoRunEnabled = true;
        this.scrollEnabled = true;
        this.touchHeld = false;
        this.autoRunHandler = new AutoRunHandler();
        // The first tick runs after one interval. If no adapter is set by then, the tick finds no
        // pages and does not reschedule, so auto-run stays idle until startAutoRun is called.
        this.autoRunHandler.sendEmptyMessageDelayed(1, this.autoRunHandler.intervalMillis);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types leave the auto-run and scroll flags as they were. A real count of 0
        // or 1 stops turning and swiping.
        if (this.getAdapter() instanceof InfiniteLoopAdapter) {
            InfiniteLoopAdapter loopAdapter = (InfiniteLoopAdapter) this.getAdapter();
            Logger.debug("zlx_ring", "getRealPos(): " + loopAdapter.getRealCount());
            if (loopAdapter.getRealCount() > 1) {
                this.startAutoRun();
                this.setEnableScroll(true);
            } else {
                this.stopAutoRun();
                this.setEnableScroll(false);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning false keeps the drag from reaching ViewPager, so the page cannot be
            // swiped.
            if (!this.scrollEnabled) {
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: down at x 100 and up at x 130 gives dx 30, under 50, so it is a click; up
            // at x 160 gives dx 60 and no click.
            float dx = Math.abs(this.downX - ev.getX());
            float dy = Math.abs(this.downY - ev.getY());
            // Small movement between down and up counts as a click
            if (this.clickListener != null && dx < 50.0F && dy < 50.0F) {
                // Children keep the order they were added in, so the tapped page is the one
                // lying under the touch.
                View item = null;
                float x = ev.getX() + this.getScrollX();
                for (int i = 0; i < this.getChildCount(); i++) {
                    View child = this.getChildAt(i);
                    if (child.getLeft() <= x && x < child.getRight()) {
                        item = child;
                    }
                }
                // item is null when no child spans x. The position is the current item's real
                // index, not the index of the child that was found.
                this.clickListener.onItemClick(item, this.getRealPos());
            }
        }

        // Still called after a click, so ViewPager finishes the release and settles the page.
        return super.onTouchEvent(ev);
    }

    public void setOnClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
    }

    public void setAutoRunInterval(int intervalMillis) {
        // Zero or negative values are ignored. A tick that is already pending keeps its old delay;
        // the new value applies from the next scheduleNext.
        if (intervalMillis > 0) {
            this.autoRunHandler.intervalMillis = intervalMillis;
        }

    }

    /**
     * Pending ticks are not cleared here; the next tick's scheduleNext cuts them back to one.
     */
    public void startAutoRun() {
        this.autoRunEnabled = true;
        this.autoRunHandler.sendEmptyMessageDelayed(1, this.autoRunHandler.intervalMillis);
    }

    public void stopAutoRun() {
        this.autoRunEnabled = false;
        this.autoRunHandler.removeMessages(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the ticks that leaving the window stopped.
        if (this.autoRunEnabled) {
            this.startAutoRun();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks hold the pager and its context, so they go while it is off the window.
        this.autoRunHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public void holdTouch() {
        this.touchHeld = true;
    }

    public void releaseTouch() {
        this.touchHeld = false;
    }

    public void setEnableScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.getParent() != null) {
            // Sent on every intercept check, so ancestors such as a scrolling list cannot take
            // over a gesture that starts on the pager.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before intercept and onTouchEvent, so touchHeld is set even when a child page
        // consumes the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.holdTouch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.releaseTouch();
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnPreNextPageListener(OnPreNextPageListener listener) {
        this.preNextPageListener = listener;
    }

    public int getRealPos() {
        int realPos = 0;
        if (this.getAdapter() instanceof InfiniteLoopAdapter) {
            InfiniteLoopAdapter adapter = (InfiniteLoopAdapter) this.getAdapter();
            // Maps the adapter position onto the real items; for example, real count 3 and current
            // item 7 give 1.
            realPos = this.getCurrentItem() % adapter.getRealCount();
        }

        return realPos;
    }

    private class AutoRunHandler extends Handler {
        public int intervalMillis = 5000;

        private AutoRunHandler() {
            // Hotfix support: reference Hack.class when enabled
            if (SupportConfig.hackEnabled) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            PagerAdapter adapter = AutoRunViewPager.this.getAdapter();
            // No adapter (-1) or an empty one (0) skips the switch, so no tick is rescheduled and
            // the chain ends.
            int pageCount = -1;
            if (adapter != null) {
                pageCount = adapter.getCount();
            }

            if (pageCount > 0) {
                switch (msg.what) {
                    case 1:
                        if (AutoRunViewPager.this.preNextPageListener == null) {
                            if (!AutoRunViewPager.this.touchHeld) {
                                this.scrollToNext(pageCount);
                            }

                            this.scheduleNext();
                        } else if (AutoRunViewPager.this.preNextPageListener.canScrollNext()) {
                            if (!AutoRunViewPager.this.touchHeld) {
                                this.scrollToNext(pageCount);
                            }

                            this.scheduleNext();
                        } else {
                            this.scheduleNext();
                        }
                    default:
                }
            }

        }

        private void scrollToNext(int pageCount) {
            // For example, pageCount 4 and current item 3 give 0, which jumps back to the first
            // page.
            int next = (AutoRunViewPager.this.getCurrentItem() + 1) % pageCount;
            AutoRunViewPager.this.setCurrentItem(next);
        }

        private void scheduleNext() {
            // Keeps at most one tick pending. autoRunEnabled, or leaving the window, ends the chain.
            this.removeMessages(1);
            if (AutoRunViewPager.this.autoRunEnabled) {
                this.sendEmptyMessageDelayed(1, this.intervalMillis);
            }

        }
    }

    /**
     * Checked on each tick before the page turns.
     */
    public interface OnPreNextPageListener {
        boolean canScrollNext();
    }

    /**
     * view can be null; position comes from getRealPos.
     */
    public interface OnPageClickListener {
        void onItemClick(View view, int position);
    }
}
