// Stand-in for maxwin's XListView: a ListView with a pull-to-refresh header row and a load-more footer row.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private final TextView mHeaderText;
    private final LinearLayout mFooter;
    private final TextView mFooterText;
    private final int mThreshold;
    private IXListViewListener mListener;
    private int mId;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterAdded;
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        // The header holds only this text view; the library's XListView header also shows an
        // arrow, a progress spinner and the last refresh time.
        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        header.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header);
        mFooter = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, mThreshold / 6, 0, mThreshold / 6);
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(View.GONE);
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullLoad && !mLoading) {
                    startLoadMoreWithoutOverTime();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void loadMoreHide() {
        mFooterText.setVisibility(View.GONE);
    }

    public void loadMoreShow() {
        mFooterText.setVisibility(View.VISIBLE);
    }

    public void startLoadMoreWithoutOverTime() {
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore(mId);
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("加载更多");
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private int headerHeight() {
        return mHeaderText.getLayoutParams().height;
    }

    /**
     * The header jumps to the given height at once, both while dragging and after release, whereas
     * the library's XListView scrolls it back with an animated Scroller.
     */
    private void setHeaderHeight(int height) {
        mHeaderText.getLayoutParams().height = height;
        mHeaderText.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
        mLastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || headerHeight() > 0)) {
                    setHeaderHeight(Math.max(0, (int) (headerHeight() + dy / 1.8f)));
                    mHeaderText.setText(headerHeight() > mThreshold ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                // Loading starts on any upward drag while the last row is visible, whereas the
                // library's XListView stretches the footer first and starts loading only after a
                // release past a set distance.
                if (dy < 0 && mPullLoad && !mLoading && mFooterText.getVisibility() == View.VISIBLE
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMoreWithoutOverTime();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && headerHeight() > mThreshold) {
                    mRefreshing = true;
                    setHeaderHeight(mThreshold);
                    mHeaderText.setText("正在刷新...");
                    mListener.onRefresh(mId);
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
