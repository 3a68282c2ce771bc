/*
 * Estimates list scroll direction from the first visible row's top edge, carrying the previous
 * top, first position and row height between onScroll calls. When the first position changes, the
 * previous top is shifted by whole row heights so that tops from different rows can be compared.
 * onScrolled receives the same reused ScrollInfo, and only for movements of 6 pixels or more.
 */
package com.zaltatro.ringtone.widget;

import android.view.View;
import android.widget.AbsListView;

import cn.jiajixin.nuwa.Hack;

import com.zaltatro.android.support.config.SupportConfig;

/**
 * 监视列表滚动方向
 *
 */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener
{
	public static class ScrollInfo
	{
		public AbsListView view;
		public int firstVisibleItem;
		public int visibleItemCount;
		public int totalItemCount;
		public int top;
		public int offset;
		
		public ScrollInfo()
		{
			if (SupportConfig.hackEnabled) {
				System.out.println(Hack.class);
			}
		}
		
		public boolean isScrollingUp()
		{
			// Compares the first row's top now with its estimated previous position; for a list
			// that does not fill the view both are 0, so this is false.
			return top > offset;
		}
		
		public boolean isAtTop()
		{
			return firstVisibleItem == 0;
		}
		
		public boolean isScrollable()
		{
			return totalItemCount > visibleItemCount;
		}
	}
	
	private ScrollInfo scrollInfo;
	private int lastFirstVisible;
	private int lastItemHeight;
	private int accumulatedOffset;
	
	/**
	 * 监测到滚动时调用此方法
	 */
	public abstract void onScrolled(ScrollInfo scrollInfo);
	
	public ScrollDirectionListener()
	{
		if (SupportConfig.hackEnabled) {
			System.out.println(Hack.class);
		}
		scrollInfo = new ScrollInfo();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		scrollInfo.view = view;
		scrollInfo.firstVisibleItem = firstVisibleItem;
		scrollInfo.visibleItemCount = visibleItemCount;
		scrollInfo.totalItemCount = totalItemCount;
		
		// 当列表不足以填充时以零位移回调
		if (totalItemCount <= visibleItemCount)
		{
            // This path returns before the tracking fields are updated, so they keep their old
            // values.
            scrollInfo.top = 0;
            scrollInfo.offset = 0;
            onScrolled(scrollInfo);
			return;
		}
		
		View topChild = view.getChildAt(0);
		
		if (topChild != null)
		{
			// 相较于视图区域顶端, 首个list item的顶部
			int top = topChild.getTop();
			int height = topChild.getHeight();

			// 估计内容位移
			if (firstVisibleItem > lastFirstVisible)
			{ // 向下滚动

				// 计算滚动的子项
				int numItems = (firstVisibleItem - lastFirstVisible);

				// 假定滚动数目 * 最后高度
				accumulatedOffset += numItems * lastItemHeight;
			}
			else if (firstVisibleItem < lastFirstVisible)
			{ // 向上滚动

				// 计算滚动的子项
				int numItems = (firstVisibleItem - lastFirstVisible);

				// 负偏移
				accumulatedOffset += numItems * height;
			}

			// 只有滚动位移大于阀值时才处理
			boolean large = Math.abs(top - accumulatedOffset) >= 6;

			// Example: the first position goes from 3 to 4 with previous top -40 and last height
			// 100, so the offset becomes 60; a new top of -10 differs by 70, which fires with
			// isScrollingUp false. Going back from 4 to 3 with top -90 and height 100 from offset
			// -10 gives -110, so isScrollingUp is true.
			if (large)
			{
                scrollInfo.top = top;
                scrollInfo.offset = accumulatedOffset;
				onScrolled(scrollInfo);
			}

			lastFirstVisible = firstVisibleItem;
			// Updated even when no callback fired, so movements under 6 pixels per call are
			// dropped, not summed.
			accumulatedOffset = top;
			lastItemHeight = height;
		}
	}
}
