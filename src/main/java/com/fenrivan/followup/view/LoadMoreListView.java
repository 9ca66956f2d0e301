package com.fenrivan.followup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.util.DensityUtils;

/**
 * 分页列表: when the last row comes into view and the pages loaded so far hold fewer rows than
 * the total, the listener is asked for the next page once, until the load reports back.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private final TextView footer;
    private boolean loading;
    private boolean hasMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout holder = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 12);
        footer.setPadding(pad, pad, pad, pad);
        holder.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(holder, null, false);
        updateFooter();
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 本次加载结束, 是否还有下一页不变
     */
    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * 本次加载结束: total 条中已加载 loaded 条
     */
    public void onLoadMoreComplete(int total, int loaded) {
        hasMore = loaded < total;
        onLoadMoreComplete();
    }

    private void updateFooter() {
        footer.setText(loading ? "正在加载..." : "上拉加载更多");
        footer.setVisibility(loading || hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null && hasMore && !loading && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
