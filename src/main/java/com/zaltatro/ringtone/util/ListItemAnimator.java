/*
 * Animates one list row's menu sliding open while another row's menu slides shut, and scrolls the
 * list so the opening row stays in view. animateToggle records both positions in shared static
 * state, looks up each row's menu among the visible children, and starts one ToggleMenuAnimation
 * on those menus. Each frame moves the menus' bottom margins between minus the menu height and
 * zero, then checks whether the opening row now reaches past the list's bottom edge. When an
 * animation finishes, the recorded positions are cleared. Before Honeycomb no animation starts;
 * only the scroll check runs, posted to the list.
 */
package com.zaltatro.ringtone.util;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatro.res.R;

public class ListItemAnimator {

    /**
     * Slot 0 holds the expanding position and slot 1 the collapsing one, with -1 marking an empty
     * slot; being static, the array is shared by every list that uses this class.
     */
    private static final int[] expandedPositions = new int[2];

    static {
        expandedPositions[0] = -1;
        expandedPositions[1] = -1;
    }

    /**
     * Either position may be negative to skip that side; a row scrolled off screen has no child
     * view, so its menu is not animated.
     */
    public static void animateToggle(int expandPosition, int collapsePosition, ListView listView, int menuId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Older platforms do not start the animation, only the scroll position is adjusted
            final ToggleMenuAnimation toggleAni = new ToggleMenuAnimation(expandPosition, collapsePosition, listView, menuId);
            // The scroll check is queued on the list's thread and runs after this call returns,
            // rather than inside it.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    toggleAni.adjustScroll();
                }
            });
            return;
        }

        // Positions are recorded before any view is touched, so isExpanded already reports them
        // while the animation runs.
        setExpanded(expandPosition, collapsePosition);

        View expandMenu = null;
        View collapseMenu = null;
        View v;
        if (expandPosition >= 0 && ((v = getChildViewAt(listView, expandPosition)) != null)) {
            expandMenu = v.findViewById(menuId);
        }
        if (collapsePosition >= 0 && ((v = getChildViewAt(listView, collapsePosition)) != null)) {
            collapseMenu = v.findViewById(menuId);
        }
        // A single instance serves both menus, since each of its frames sets the margins of both
        // the expanding and the collapsing menu.
        ToggleMenuAnimation toggleAni = new ToggleMenuAnimation(expandPosition, collapsePosition, listView, menuId);
        if (expandMenu != null) {
            expandMenu.startAnimation(toggleAni);
        }
        if (collapseMenu != null) {
            collapseMenu.startAnimation(toggleAni);
        }

    }

    public static boolean isExpanded(int position) {
        // Negative positions are never reported as expanded, which keeps the -1 empty marker from
        // ever matching.
        return position >= 0 && (expandedPositions[0] == position || expandedPositions[1] == position);
    }

    private static void resetExpanded() {
        expandedPositions[0] = -1;
        expandedPositions[1] = -1;
    }

    private static void setExpanded(int expandPosition, int collapsePosition) {
        if (expandPosition >= 0) {
            expandedPositions[0] = expandPosition;
        } else {
            expandedPositions[0] = -1;
        }
        if (collapsePosition >= 0) {
            expandedPositions[1] = collapsePosition;
        } else {
            expandedPositions[1] = -1;
        }
    }

    private static View getChildViewAt(ListView listView, int position) {
        // getFirstVisiblePosition counts header rows, so the header count is taken off before
        // turning an adapter position into a child index. Example: first visible 5, 2 headers,
        // position 4 gives index 4 - (5 - 2) = 1. An index outside the visible children yields
        // null.
        int index = position - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
        View result = null;
        if (index >= 0 && index < listView.getChildCount()) {
            result = listView.getChildAt(index);
        }
        return result;
    }

    /**
     * Animates the menus by their bottom margin: a margin of minus the menu height hides a menu
     * behind its row, and 0 shows it fully.
     */
    public static class ToggleMenuAnimation extends Animation {

        private View menuView;
        private View otherMenuView;
        private int menuMarginApplied;
        private int otherMenuMarginApplied;
        private int menuHeight;
        private int itemHeight;
        private int itemBottom;
        private int listHeight;
        private int position = -1;
        private int otherPosition = -1;
        private LinearLayout.LayoutParams menuParams;
        private LinearLayout.LayoutParams otherMenuParams;
        private ImageView menuIcon;
        private ImageView otherMenuIcon;
        private ListView listView;
        private boolean finished = false;
        private int viewId;

        public ToggleMenuAnimation(int expandPosition, int collapsePosition, ListView listView, int menuId) {
            setDuration(200); //animation duration 200ms
            this.viewId = menuId;
            this.position = expandPosition;
            this.otherPosition = collapsePosition;
            this.listView = listView;
            // The list height is read once here, and every later scroll check compares against
            // this value.
            this.listHeight = this.listView.getHeight();
            View listItemView = null;

            // The expanding menu is hidden until the first frame shows it. Its layout height
            // becomes the slide distance, and the row's bottom and height are saved for the scroll
            // check.
            if (expandPosition >= 0 && ((listItemView = getChildViewAt(listView, expandPosition)) != null)) {
                this.itemBottom = listItemView.getBottom();
                this.itemHeight = listItemView.getHeight();
                this.menuView = listItemView.findViewById(menuId);
                if (null != this.menuView) {
                    this.menuView.setVisibility(View.GONE);
                    this.menuIcon = (ImageView) listItemView.findViewById(R.id.btn_toggle_menu);
                    // The row's toggle icon switches to its pressed image while the menu is open.
                    this.menuIcon.setImageResource(R.drawable.kg_ringtone_toggle_menu_press);
                    this.menuParams = (LinearLayout.LayoutParams) this.menuView.getLayoutParams();
                    this.menuHeight = this.menuParams.height;
                }
            }

            // The collapsing menu is made visible so it can slide out. menuHeight is overwritten
            // with this menu's height, so when both rows are present, both slides use the
            // collapsing menu's height.
            if (collapsePosition >= 0 && ((listItemView = getChildViewAt(listView, collapsePosition)) != null)) {
                this.otherMenuView = listItemView.findViewById(menuId);
                if (null != this.otherMenuView) {
                    this.otherMenuView.setVisibility(View.VISIBLE);
                    this.otherMenuIcon = (ImageView) listItemView.findViewById(R.id.btn_toggle_menu);
                    this.otherMenuParams = (LinearLayout.LayoutParams) this.otherMenuView.getLayoutParams();
                    this.menuHeight = this.otherMenuParams.height;
                }
            }

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime < 1.f) { //Animation in progress
                if (null != this.menuView) {
                    this.menuView.setVisibility(View.VISIBLE);
                    // The margin grows from -menuHeight to 0. Example: height 120 at time 0.25
                    // gives -120 + 30 = -90, so 30 px of the menu show.
                    this.menuParams.bottomMargin = -menuHeight + (int) (menuHeight * interpolatedTime);
                    this.menuView.requestLayout();
                    // The applied margin is kept for the scroll check further down.
                    this.menuMarginApplied = this.menuParams.bottomMargin;
                }
                if (null != this.otherMenuView) {
                    this.otherMenuView.setVisibility(View.VISIBLE);
                    // The margin shrinks from 0 to -menuHeight; at time 0.25 with height 120 it is
                    // -30.
                    this.otherMenuParams.bottomMargin = -(int) (menuHeight * interpolatedTime);
                    this.otherMenuView.requestLayout();
                    this.otherMenuMarginApplied = this.otherMenuParams.bottomMargin;
                }
            } else if (false == this.finished) { //Finish animation
                if (null != this.menuView) {
                    this.menuParams.bottomMargin = 0;
                    this.menuView.setVisibility(View.VISIBLE);
                    this.menuView.requestLayout();
                }
                if (null != this.otherMenuView) {
                    this.otherMenuParams.bottomMargin = 0;
                    this.otherMenuView.setVisibility(View.GONE);
                    this.otherMenuView.requestLayout();
                    this.otherMenuIcon.setImageResource(R.drawable.toggle_menu_selector);
                }
                this.finished = true;
                ListItemAnimator.resetExpanded();
            }

            //check the scroll position
            if (null != this.menuView) {
                // scrollHeight is where the expanding menu's bottom edge now lies. When the
                // collapsing row is above the expanding one, its shrinking margin pulls the row
                // up, so that margin is added; when it is below, the margin is added only if the
                // fully opened row fits above listHeight. Example: bottom 900, height 120, margin
                // -60, list 1000 gives 960, so no scroll.
                int scrollHeight = this.itemBottom + this.menuHeight + this.menuMarginApplied;
                if (null != this.otherMenuView) {
                    if (this.position > this.otherPosition) {
                        scrollHeight += this.otherMenuMarginApplied;
                    } else if (this.itemBottom + this.menuHeight < listHeight) {
                        scrollHeight += this.otherMenuMarginApplied;
                    }
                }

                if (scrollHeight > this.listHeight) {
                    // The row is placed so its bottom plus the visible menu meets the list's
                    // bottom edge, and headers are added because list positions include them.
                    // Example: 1000 - (150 + 120 + 0) = 730 px from the top.
                    this.listView.setSelectionFromTop(this.position + this.listView.getHeaderViewsCount(),
                            this.listHeight - (this.itemHeight + this.menuHeight + this.menuParams.bottomMargin));
                }
            }
        }

        /**
         * Runs the same check as a frame, but reads the margins currently set on the layout
         * params, because no animation frame has run on this path.
         */
        public void adjustScroll() {
            int scrollHeight = 0;
            if (null != this.menuView) {
                scrollHeight = this.itemBottom + this.menuHeight + this.menuParams.bottomMargin;
                if (null != this.otherMenuView) {
                    scrollHeight += this.otherMenuParams.bottomMargin;
                }
                if (scrollHeight > this.listHeight) {
                    this.listView.setSelectionFromTop(this.position + this.listView.getHeaderViewsCount(),
                            this.listHeight - (this.itemHeight + this.menuHeight + this.menuParams.bottomMargin));
                }
            }
        }
    }
}
