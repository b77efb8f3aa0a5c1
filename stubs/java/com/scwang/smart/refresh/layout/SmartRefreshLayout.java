// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout.SmartRefreshLayout; the served build is on
// android.support): a frame around the content that keeps the refresh / load-more state, shows the default header
// while refreshing and the default footer while loading, and calls its listeners. No drag gestures.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer sInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    protected boolean refreshing;
    protected boolean loading;
    protected boolean noMoreData;
    protected int reboundDuration = 250;
    protected int[] primaryColors;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sInitializer != null) sInitializer.initialize(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
            addComponent(header.getView(), Gravity.TOP, refreshing);
        }
        if (footer == null && sFooterCreator != null) {
            footer = sFooterCreator.createRefreshFooter(getContext(), this);
            addComponent(footer.getView(), Gravity.BOTTOM, loading);
            footer.setNoMoreData(noMoreData);
        }
    }

    private void addComponent(View view, int gravity, boolean visible) {
        if (view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        // Stored only: nothing here animates, whereas the library uses this duration for its
        // rebound animations.
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        // The colours are kept but never passed to the header or footer, which the library tints
        // with them.
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) footer.setNoMoreData(noMore);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as a pull would; false when refreshing is off or one is running. */
    @Override
    public boolean autoRefresh() {
        // The listener is called at once, inside this call; the library first animates the header
        // down and calls onRefresh afterwards.
        return beginRefresh(true);
    }

    /** Starts a refresh, with or without showing the header. */
    protected boolean beginRefresh(boolean showHeader) {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        loading = false;
        setNoMoreData(false);
        if (header != null && showHeader) header.getView().setVisibility(View.VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading the next page as reaching the end would; false when not possible now. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing) return false;
        loading = true;
        if (footer != null) footer.getView().setVisibility(View.VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored and the header hides at once; the library lets the header show the
        // result and animates it back over the rebound duration.
        refreshing = false;
        if (header != null) header.getView().setVisibility(View.GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success, boolean noMore) {
        // success is ignored and the footer hides at once, without the library's finishing
        // animation.
        loading = false;
        if (footer != null) footer.getView().setVisibility(View.GONE);
        setNoMoreData(noMore);
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
