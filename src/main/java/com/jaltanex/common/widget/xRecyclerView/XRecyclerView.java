/*
 * A RecyclerView that wraps the caller's adapter, adding a pull-to-refresh row, optional header
 * views and a load-more footer around its items. Dragging down at the top changes the refresh
 * row's height, and releasing past its threshold calls onRefresh until the caller calls
 * refreshComplete. When scrolling stops near the end, onLoadMore is called and the footer shows a
 * spinner until loadMoreComplete or noMoreLoading. Extra rows are hidden by setting their height
 * to 0, not by removing them, so positions stay fixed.
 */
package com.jaltanex.common.widget.xRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.progressindicator.indicator.BaseIndicatorController;
import com.jaltanex.common.widget.xRecyclerView.progressindicator.indicator.SemiCircleSpinIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 列表位置 0 是刷新头(未启用下拉刷新时也在), 其后是 addHeaderView 加入的头部, 最后一行是加载更多的脚部。
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types of the extra rows; the wrapped adapter must not use these values, because
     * onCreateViewHolder checks them before passing a type on.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    // 加上头部下标
    private static final int TYPE_HEADER = 10002;
    /**
     * Finger travel is divided by this, so a 90 px drag grows the refresh row by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final RefreshHeader mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mFooter;
    private final SpinView mFooterSpin;
    private final TextView mFooterText;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    /**
     * True from the onLoadMore call until loadMoreComplete or noMoreLoading; while it is set, no
     * further load starts.
     */
    private boolean mLoadingData;
    private boolean mNoMore;
    /**
     * Raw Y of the previous touch event, or -1 between gestures.
     */
    private float mLastY = -1;

    // 调用方通知的是列表位置(含头部), 原样转给外层
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFooterSpin = new SpinView(context);
        mFooterText = new TextView(context);
        mFooter = new LinearLayout(context);
        // fillRow leaves the footer at height 0; updateFooter sets its text and keeps it collapsed
        // until a load runs or there is no more data.
        fillRow(mFooter, mFooterSpin, mFooterText);
        updateFooter();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Read only when touches arrive and in refreshData.
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 头部排在刷新头之后; 同一控件只加一次
     */
    public void addHeaderView(View view) {
        if (mHeaderViews.contains(view)) {
            return;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // A new header shifts every later position, so the whole list is rebound.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        // Has no effect unless the header is in the refreshing state.
        mRefreshHeader.refreshComplate();
    }

    public void loadMoreComplete() {
        // Clearing the flag lets onScrollStateChanged start the next load.
        mLoadingData = false;
        updateFooter();
    }

    /**
     * 不再加载更多, 直到下一次刷新
     */
    public void noMoreLoading() {
        mLoadingData = false;
        mNoMore = true;
        updateFooter();
    }

    /**
     * 代码触发刷新: 显示刷新中并回调 onRefresh
     */
    public void refreshData() {
        if (mPullRefreshEnabled) {
            // Opens the header straight to its refreshing height, with no animation and no
            // threshold.
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            setRowHeight(mRefreshHeader, mRefreshHeader.mRefreshHeight);
        }
        // onRefresh is called even when pull refresh is disabled; only the header display is
        // skipped.
        startRefresh();
    }

    private void startRefresh() {
        mNoMore = false;
        // Recomputed after clearing mNoMore, so the footer collapses unless a load is still
        // running.
        updateFooter();
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    private void updateFooter() {
        mFooterSpin.setVisibility(mLoadingData ? VISIBLE : GONE);
        mFooterText.setText(mLoadingData ? "正在加载..." : "没有更多了");
        // The footer shows only while loading or after noMoreLoading, and never when loading more
        // is disabled; for example, loading false and noMore true give 48 dp with the no-more
        // text.
        boolean show = mLoadingMoreEnabled && (mLoadingData || mNoMore);
        setRowHeight(mFooter, show ? DensityUtil.dip2px(getContext(), 48) : 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper is created before the observer is registered, because the observer forwards
        // every change to mWrapAdapter.
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // 头部和脚部占满一行
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take one span, while the refresh row, headers and footer take the
                    // full span count; before an adapter is set, every position takes one span.
                    return mWrapAdapter == null || mWrapAdapter.isRow(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event of a gesture records the start, so it yields a delta of 0.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                // Moves resize the header only while the list cannot scroll further up, that is,
                // at its top.
                if (mPullRefreshEnabled && !canScrollVertically(-1)) {
                    mRefreshHeader.onMove(delta);
                    // While the header is open and not yet refreshing, super.onTouchEvent is
                    // skipped, so the list itself does not scroll during the pull.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.mState < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next gesture records a fresh start.
                mLastY = -1;
                // releaseAction animates the header and returns true only when it was released
                // past the threshold, which starts the refresh.
                if (mPullRefreshEnabled && !canScrollVertically(-1) && mRefreshHeader.releaseAction()) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 内容超过一屏且停在最后一个数据行时加载更多(收起的脚部高度为 0, 不一定排进布局)
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // All must hold: idle, a listener, loading enabled, no load running, not marked no-more,
        // not refreshing, a linear or grid layout, more items than laid-out children, and the last
        // visible position at or past the last data row. Example: a refresh row, no headers, 20
        // items and the footer make 22 positions, so the load fires once position 20 is visible.
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && mLoadingMoreEnabled && !mLoadingData && !mNoMore
                && mRefreshHeader.mState != BaseRefreshHeader.STATE_REFRESHING
                && lm instanceof LinearLayoutManager && lm.getItemCount() > lm.getChildCount()
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 2) {
            // Set before the callback, so later idle events do not start a second load.
            mLoadingData = true;
            updateFooter();
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Common layout of the refresh row and the footer: a 20 dp spinner and grey text centered in a
     * full-width row of height 0, so both stay collapsed until their height is set.
     */
    private static void fillRow(LinearLayout row, SpinView spin, TextView text) {
        Context context = row.getContext();
        int size = DensityUtil.dip2px(context, 20);
        row.setGravity(Gravity.CENTER);
        row.addView(spin, new LinearLayout.LayoutParams(size, size));
        text.setTextColor(Color.GRAY);
        text.setPadding(size / 2, 0, 0, 0);
        row.addView(text);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        // Needs a row that already has layout params, as fillRow gives it; the height set here is
        // the row's visible size.
        lp.height = height;
        row.setLayoutParams(lp);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        /**
         * True for positions of the wrapped adapter's items; index maps a list position to an
         * inner one, so with two headers position 3 is inner item 0.
         */
        boolean isRow(int position) {
            int index = position - 1 - mHeaderViews.size();
            return index >= 0 && index < mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // The refresh row and the footer are always counted, even when collapsed or disabled.
            return mHeaderViews.size() + mAdapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position <= mHeaderViews.size()) {
                // The header at position k gets type TYPE_HEADER + k - 1, so each header has its
                // own type and its own view.
                return TYPE_HEADER + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - 1 - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                // Extra rows wrap their existing view objects instead of inflating new ones, so
                // each such type has one view.
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooter;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            }
            if (view == null) {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only inner items are bound; the refresh row, headers and footer keep the state this
            // class gives them.
            if (isRow(position)) {
                mAdapter.onBindViewHolder(holder, position - 1 - mHeaderViews.size());
            }
        }
    }

    /**
     * 列表位置 0 的下拉刷新头, 高度随手指变化
     */
    static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {
        /**
         * States are used as indexes here, so setState accepts only values 0 to 3.
         */
        private static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
        private final SpinView mSpin;
        private final TextView mText;
        // 超过此高度松手即刷新, 刷新中停在此高度
        final int mRefreshHeight;
        int mState;

        RefreshHeader(Context context) {
            super(context);
            mSpin = new SpinView(context);
            mText = new TextView(context);
            fillRow(this, mSpin, mText);
            mRefreshHeight = DensityUtil.dip2px(context, 60);
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mState = state;
            mSpin.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            mText.setText(TEXTS[state]);
        }

        int getVisibleHeight() {
            // The visible height is the layout height itself, which is 0 when collapsed.
            return getLayoutParams().height;
        }

        private void smoothScrollTo(int height) {
            // Animates the layout height over 300 ms from its current value to the target.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(a -> setRowHeight(this, (int) a.getAnimatedValue()));
            animator.start();
        }

        @Override
        public void onMove(float delta) {
            // Upward moves are ignored while collapsed, so pushing up at the top never opens the
            // header; the height never drops below 0.
            if (getVisibleHeight() > 0 || delta > 0) {
                setRowHeight(this, Math.max(0, getVisibleHeight() + (int) delta));
                // Only the pull states follow the height: above mRefreshHeight (60 dp) shows the
                // release text, and at or below it the pull text; the refreshing and done states
                // are left alone.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            // Returns true only for a new refresh. An open header goes back to mRefreshHeight
            // while refreshing, including a drag during an ongoing refresh, and collapses
            // otherwise.
            boolean refresh = mState == STATE_RELEASE_TO_REFRESH;
            if (refresh) {
                setState(STATE_REFRESHING);
            }
            smoothScrollTo(mState == STATE_REFRESHING ? mRefreshHeight : 0);
            return refresh;
        }

        @Override
        public void refreshComplate() {
            if (mState != STATE_REFRESHING) {
                return;
            }
            setState(STATE_DONE);
            // Shows the done text for 200 ms, then collapses; the state check skips the collapse
            // if a new refresh began in between.
            postDelayed(() -> {
                if (mState == STATE_DONE) {
                    setState(STATE_NORMAL);
                    smoothScrollTo(0);
                }
            }, 200);
        }
    }

    /**
     * 转动的半圆, 可见时转动
     */
    static class SpinView extends View {
        private final BaseIndicatorController mIndicator = new SemiCircleSpinIndicator();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpinView(Context context) {
            super(context);
            mIndicator.setTarget(this);
            mPaint.setColor(Color.GRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mIndicator.draw(canvas, mPaint);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            // The animation runs only while the view is visible and attached; this method and the
            // two attach overrides keep it in step with both.
            mIndicator.setAnimationStatus(visibility == VISIBLE && isAttachedToWindow());
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mIndicator.setAnimationStatus(getVisibility() == VISIBLE);
        }

        @Override
        protected void onDetachedFromWindow() {
            // Animations stop before the view leaves the window, so they do not keep updating a
            // detached view.
            mIndicator.setAnimationStatus(false);
            super.onDetachedFromWindow();
        }
    }
}
