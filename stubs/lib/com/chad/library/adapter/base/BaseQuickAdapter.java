/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served here): a
 * RecyclerView adapter that binds each item through convert, with header and footer rows, an empty
 * view, item, long and child clicks, a load-more row, and expandable items whose sub items are put
 * into the data below them.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = LOAD_IDLE;
    private boolean loadMoreEndGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** 把一项数据绑定到一行 */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LOAD_IDLE;
        loadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataInserted(mData.size() - 1, 1);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyDataInserted(start, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    private void notifyDataInserted(int start, int count) {
        if (mData.size() == count) {
            // 从空到有数据：空视图与加载更多行随之变化
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), count);
        }
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = rowLayout(header.getContext());
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = rowLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return footerLayout.getChildCount() - 1;
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() > 0) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (footerCount() > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private static LinearLayout rowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** 绑定后 setEmptyView 才能按 RecyclerView 解析布局 */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** 数据为空时显示的布局（先调用 bindToRecyclerView） */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView");
        }
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(recyclerView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && mData.isEmpty();
    }

    private int loadMoreCount() {
        boolean hidden = loadMoreStatus == LOAD_END && loadMoreEndGone;
        return loadMoreListener != null && !mData.isEmpty() && !hidden ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return getHeaderLayoutCount() + 1 + footerCount();
        }
        return getHeaderLayoutCount() + mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    int getDefItemViewType(int position) {
        return 0;
    }

    int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createHolder(detached(headerLayout));
            case FOOTER_VIEW:
                return createHolder(detached(footerLayout));
            case EMPTY_VIEW:
                return createHolder(detached(emptyLayout));
            case LOADING_VIEW:
                return createLoadMoreHolder();
            default:
                View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                final K holder = createHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                    holder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(
                                BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
                return holder;
        }
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore((TextView) holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- 加载更多：加载行一露出就请求下一页 ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    private K createLoadMoreHolder() {
        TextView view = new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_FAIL) {
                    loadMoreStatus = LOAD_IDLE;
                    notifyLoadMoreRow();
                }
            }
        });
        return createHolder(view);
    }

    private void bindLoadMore(TextView view) {
        if (loadMoreStatus == LOAD_IDLE) {
            loadMoreStatus = LOAD_LOADING;
            // 绑定发生在布局过程中，请求放到布局之后
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreStatus == LOAD_LOADING && loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        if (loadMoreStatus == LOAD_FAIL) {
            view.setText("加载失败，点击重试");
        } else if (loadMoreStatus == LOAD_END) {
            view.setText("没有更多数据了");
        } else {
            view.setText("正在加载...");
        }
    }

    private void notifyLoadMoreRow() {
        if (loadMoreCount() > 0) {
            notifyItemChanged(getHeaderLayoutCount() + mData.size() + footerCount());
        }
    }

    /** 本页已加载，可再请求下一页 */
    public void loadMoreComplete() {
        loadMoreStatus = LOAD_IDLE;
        notifyLoadMoreRow();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** 没有更多数据；gone 为 true 时不再显示加载行 */
    public void loadMoreEnd(boolean gone) {
        loadMoreStatus = LOAD_END;
        loadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreStatus = LOAD_FAIL;
        notifyLoadMoreRow();
    }

    // ---- 可展开的项：展开时其子项插入到数据中它的下方 ----

    /** position 为适配器位置（含头部） */
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        int count = 0;
        if (!expandable.isExpanded()) {
            expandable.setExpanded(true);
            count = insertSubItems(index, expandable);
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    public int collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        int count = removeSubItems(index);
        ((IExpandable) item).setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int index, IExpandable expandable) {
        List<?> subItems = expandable.getSubItems();
        int inserted = 0;
        if (subItems != null) {
            for (Object subItem : subItems) {
                inserted++;
                mData.add(index + inserted, (T) subItem);
                if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                    inserted += insertSubItems(index + inserted, (IExpandable) subItem);
                }
            }
        }
        return inserted;
    }

    private int removeSubItems(int index) {
        IExpandable expandable = (IExpandable) mData.get(index);
        List<?> subItems = expandable.getSubItems();
        int removed = 0;
        if (expandable.isExpanded() && subItems != null) {
            for (Object subItem : subItems) {
                int subIndex = indexOf(subItem, index + 1);
                if (subIndex < 0) {
                    continue;
                }
                if (subItem instanceof IExpandable) {
                    removed += removeSubItems(subIndex);
                }
                mData.remove(subIndex);
                removed++;
            }
        }
        return removed;
    }

    private int indexOf(Object item, int from) {
        for (int i = from; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** 子项所属的可展开项在数据中的位置，没有则为 -1 */
    public int getParentPosition(T item) {
        for (int i = indexOf(item, 0) - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List<?> subItems = ((IExpandable) candidate).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
