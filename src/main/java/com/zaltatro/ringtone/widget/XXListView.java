/*
 * ListView that pages through data and can draw a header view over its top. Scrolling the last row
 * into view asks the OnPageLoadListener whether more data exists. When scrolling then goes idle or
 * flings, the page index is incremented and loadPage is requested, unless the footer progress is
 * marked visible. A separately measured header is laid out at the top-left corner and drawn after
 * the list children; while setHeaderViewVisible is true it takes taps inside its bounds. Touch
 * moves also hide the soft keyboard.
 */
package com.zaltatro.ringtone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.widget.LoadingImageView;
import com.zaltatro.res.R;

public class XXListView extends ListView implements AbsListView.OnScrollListener {

	private LinearLayout loadFooter;
	private TextView loadMessageView;
	/**
	 * Set during onScroll and read by onScrollStateChanged, so a page load only follows a scroll
	 * that ended with the last row visible.
	 */
	private Boolean hasMore = false;
	/**
	 * Incremented before each loadPage call, so starting from 1 the first request asks for page 2.
	 */
	public int pageIndex = 1;
	private int pageSize = 20;
	private String loadMessage = "正在努力加载数据";
	private OnPageLoadListener pageLoadListener;
	private OnScrollListener scrollListener;
	private LayoutInflater inflater;
	/**
	 * While true, scroll-state changes trigger no page load; callers set it through
	 * setProggressBarVisible(Boolean) around a load.
	 */
	private boolean progressBarVisible = false;
	private InputMethodManager inputManager;
	
	private boolean headerVisible;//由外面控制是否显示
	
	private float downX;
	private float downY;

	private ViewGroup headerView;
	private int headerWidth, headerHeight;
	
	public XXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		
		setFadingEdgeLength(0);
		inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		setCacheColorHint(Color.TRANSPARENT);
		inflater = LayoutInflater.from(context);
		loadFooter = (LinearLayout) inflater.inflate(R.layout.loading_layout2, null);

		loadMessageView = (TextView) loadFooter.findViewById(R.id.progress_info);
		// Registers itself so paging works; other code receives scroll states through
		// setonScrollState instead of replacing this listener.
		this.setOnScrollListener(this);
	}
	
	/**
	 * 设置分页大小
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 获取分页大小
	 * 
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置加载时提示信息
	 * 
	 * @param message
	 */
	public void setLoadMessage(String message) {
		this.loadMessage = message;
		if (loadMessageView != null)
			loadMessageView.setText(message);
	}

	/**
	 * 设置当前页
	 * 
	 * @param index
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	/**
	 * 获取当前页
	 * 
	 * @return
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Re-registering here restores the paging listener if setOnScrollListener was called with
		// another listener before the adapter.
		this.setOnScrollListener(this);
		addFooterOnce();
		super.setAdapter(adapter);
	}

	/**
	 * 滚动状态监听器
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null){
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Example: with hasMore true, progress not shown and default values, reaching idle or
		// fling at the bottom calls loadPage(20, 2) for the first load.
		if (hasMore && isIdleOrFling(scrollState)) {
			// 如果正在显示加载进度,则不分页
			if (pageLoadListener != null && !progressBarVisible) {
				pageIndex++;
				pageLoadListener.loadPage(pageSize, pageIndex);
			}
		} 
	}
	public void setonScrollState(OnScrollListener listener){
		scrollListener = listener;
	}
	private boolean isIdleOrFling(int scrollState) {
		return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
	}

	/**
	 * 滚动监听器,用以检查是否存在更多记录
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Reset on every scroll and only taken from the listener while the last row is visible,
		// e.g. first 15 plus visible 5 reaching total 20.
		hasMore = false;
		if (pageLoadListener != null) {
		    // The header callback only fires when a page-load listener is also set.
		    if (null != scrollCallback) {
		        scrollCallback.onHeaderScroll(getHeadViewScrollX(), getHeadViewScrollY());
		    }
		    
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				this.hasMore = pageLoadListener.hasMore();
				if (!pageLoadListener.hasMore() && firstVisibleItem + visibleItemCount > 0) {
				}
			}
		}
	}
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	public void setProggressBarVisible(Boolean visible) {
		try {
			// Assigned before the footer work, so if the adapter lookup throws, the flag changes
			// but the footer visibility does not; every Exception and Error here is swallowed.
			progressBarVisible = visible;
			if (loadFooter != null) {
				int status = visible ? View.VISIBLE : View.GONE;
				if (visible)
					setSelection(getAdapter().getCount());
				loadFooter.setVisibility(status);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Shows the footer as a static message with the spinner hidden. It leaves progressBarVisible
	 * as it was, so paging is neither blocked nor released by this call.
	 */
	public void setProggressBarVisible(String msg) {
		try {
			if (loadFooter != null) {
				loadFooter.setVisibility(View.VISIBLE);
				loadMessageView.setText(msg);
				loadMessageView.setVisibility(View.VISIBLE);
				LoadingImageView loadingImage = (LoadingImageView) loadFooter.findViewById(R.id.scanning_img);
				loadingImage.clearAnimation();
				loadingImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	private void addFooterOnce() {
		// The load footer is only added when the list has no footers yet, so a footer added
		// earlier keeps it out.
		if (this.getFooterViewsCount() == 0) {
			loadFooter.setVisibility(View.GONE);
			addFooterView(loadFooter);
		}
	}

	public void setOnPageLoadListener(OnPageLoadListener pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}

	public interface OnPageLoadListener {
		public boolean hasMore();
		public void loadPage(int pageSize, int pageIndex);
	}
	
	/**
	 * 截取点击事件
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (inputManager.isActive()) {
				// Any drag over the list closes the soft keyboard if an input method is active.
				inputManager.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
			}
		}
		
		if(headerVisible){
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				
				downX = event.getX();
				downY = event.getY();
				
				// Example: with a 480 by 120 header, a press at (100, 50) is consumed here, so
				// ListView never sees it.
				if(downX <= headerWidth && downY <= headerHeight){
					
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				
				float moveX = event.getX();
				float moveY = event.getY();
				float changeX = Math.abs(moveX - downX);
				float changeY = Math.abs(moveY - downY);
				// A release inside the header that moved no more than the header size counts as a
				// header tap and returns false without reaching ListView.
				if (moveX <= headerWidth && moveY <= headerHeight && changeX <= headerWidth && changeY <= headerHeight) {
					
					if (headerView != null) {
						onHeaderClick(event);
					}
					
					return flag;
				}
				break;
			}
			default:
				break;
			}
		}
		flag = super.onTouchEvent(event);
		
		return flag;
	}

	//头部点击后响应该函数
	private void onHeaderClick(MotionEvent event)
	{
		
	}
	
	/**
	 * 绘制,画出headerview
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		super.dispatchDraw(canvas);
		
		if(headerView != null && headerVisible){
			// Drawn after the list children, so the header overlays the top rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
		
	}
	
	/**
	 * 新增headerview接口,接收的布局建议布局参数为LayoutParam.matchparent,因为时在listview内,长和宽并不能能进行充分的解析
	 * 
	 * @param headerview
	 */
	public void setHeaderView(ViewGroup headerview)
	{
			headerView = headerview;
			
			// The caller's layout params are replaced by match-parent width and wrap-content
			// height before onMeasure measures the header with the list's own specs.
			headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			
		if(headerView != null)
		{
			setFadingEdgeLength(0);
		}
		
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(headerView != null){
			
			// The width and height from this measurement define the header's touch area and layout
			// bounds.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		headerWidth	= headerView.getMeasuredWidth(); 
			headerHeight = headerView.getMeasuredHeight();
			
			for(int i = 0; i < headerView.getChildCount(); i++){
				View v = headerView.getChildAt(i);
				measureChild(v, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	public void setHeaderViewVisible(boolean visible)
	{
		headerVisible = visible;
	}
	
	/**
	 * 重写,重新定位
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if(headerView != null && this.getAdapter() != null){
			// The header is placed at the list's top-left only once an adapter exists.
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
	}
	
	/**
	 * 当listview滑动时触发事件
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		
		super.onScrollChanged(l, t, oldl, oldt);
		
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// When set, the list never intercepts, so inner views keep the whole gesture.
		if(interceptTouch){
			
			return false;
		}else{
			return	super.onInterceptTouchEvent(ev);
		}
	}
	
	/**interceptTouch取消onInterceptTouchEvent(ev);的响应,当内部控件响应touch事件时可以设置为true
	 * 
	 * @param flag
	 */
	public void setInterceptTouchEventFlag(boolean flag)
	{
		interceptTouch = flag;
	}
	
	/**是否截取onIntercepttouchEvent事件*/
	private boolean interceptTouch = false; 
	

	protected int getHeadViewScrollX()
	{
	    return headerView != null ? Math.max(0, headerView.getRight()) : 0;
	}
	
	protected int getHeadViewScrollY()
	{
		return getHeadViewScrollTest();
	}
	
	/**
	 * 列表首项可见时返回头部底边位置, 否则为0
	 * 
	 * @return 头部高度
	 */
	protected int getHeadViewScrollTest()
	{
		if(headerView != null)
		{

			int max = Math.max(0, headerView.getBottom());
			
			// Returns the header's bottom only while the first list position is visible, and 0
			// otherwise.
			if(getFirstVisiblePosition() <= 0)
			{
				return max;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return 0;
		}
	}
	
	HeaderScrollListener scrollCallback = null;
    public HeaderScrollListener getScrollListener() {
        return scrollCallback;
    }

    public void setScrollListener(HeaderScrollListener listener) {
        scrollCallback = listener;
    }
}
