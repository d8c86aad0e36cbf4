/*
 * Wraps the caller's adapter in WrapAdapter. It puts a refresh header at position 0, then each
 * added header view, then the data, then a footer when load more is on and data exists. Pulling
 * down at the top grows the header; releasing past refreshHeight calls onFlash, and reaching the
 * footer calls loadMore. Each stays in progress, blocking repeats, until notifyComplete or
 * stopFlashOrLoad. DataObserver shifts data change events by the header count.
 */
package com.pribevan.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-down refresh header, extra header views above the data and a footer
 * that loads more when it scrolls into view. The data adapter is wrapped; its positions stay its
 * own.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Reserved view types. Each header gets its own type at or below TYPE_HEADER, and data types
     * pass through unchanged, so data types must differ from these values.
     */
    private static final int TYPE_REFRESH = -100;
    private static final int TYPE_FOOTER = -101;
    private static final int TYPE_HEADER = -1000;

    private final List<View> headerViews = new ArrayList<>();
    private Adapter dataAdapter;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private TextView refreshView;
    private TextView footerView;
    private XRecyclerViewListener listener;
    private OnHeaderHeightChangeListener headerHeightChangeListener;
    private HeaderListener headerListener;
    /**
     * One extra holder per header view, kept across binds so isFirst is 1 only on that header's
     * first bind.
     */
    private final java.util.Map<View, XRecycleViewExtraHolder> headerHolders = new java.util.HashMap<>();
    private boolean flashEnable = true;
    private boolean loadMoreEnable = true;
    private boolean isHuiTan = true;
    private boolean hasMore = true;
    private boolean flashing;
    private boolean loading;
    /**
     * -1 means no touch position is known yet.
     */
    private float lastY = -1;
    private final int refreshHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full refresh header height and footer height: 50dp, for example 150px at density 3.
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        refreshView = createTextView(context);
        // The refresh header starts at height 0, which hides it while it stays at position 0.
        refreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = createTextView(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff999999);
        textView.setTextSize(13);
        return textView;
    }

    public XRecyclerView setXRecyclerViewListener(XRecyclerViewListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnHeaderHeightChangeListener(OnHeaderHeightChangeListener listener) {
        this.headerHeightChangeListener = listener;
    }

    /**
     * 头部每次绑定时回调（isFirst 为 1 表示该头部第一次绑定）
     */
    public XRecyclerView setHeaderListener(HeaderListener<? extends XRecycleViewExtraHolder> listener) {
        this.headerListener = listener;
        return this;
    }

    public interface HeaderListener<T extends XRecycleViewExtraHolder> {
        void onBindHeader(T holder, View view, int isFirst);
    }

    public XRecyclerView setFlashEnable(boolean flashEnable) {
        this.flashEnable = flashEnable;
        return this;
    }

    public XRecyclerView setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        // Notifies the adapter so the footer row is added or removed.
        wrapAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 是否允许越界回弹（下拉时头部跟随）
     */
    public XRecyclerView setIsHuiTan(boolean isHuiTan) {
        this.isHuiTan = isHuiTan;
        return this;
    }

    public XRecyclerView setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Only the footer text changes; the row itself stays while data exists.
        updateFooter(null);
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    /** In a grid the refresh header, the header views and the footer take a whole row. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Gives a full row to the refresh header, header views and footer. For
                    // example, with span count 3 and 2 headers, position 3 is the first data item
                    // and gets span 1.
                    int dataPosition = position - headerCount();
                    boolean data = dataPosition >= 0 && dataAdapter != null && dataPosition < dataAdapter.getItemCount();
                    return data ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        dataAdapter = adapter;
        // The observer forwards data changes to the wrapper; RecyclerView itself only ever sees
        // wrapAdapter.
        if (adapter != null)
            adapter.registerAdapterDataObserver(new DataObserver());
        super.setAdapter(wrapAdapter);
        wrapAdapter.notifyDataSetChanged();
    }

    public List<View> getheaderViews() {
        return headerViews;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        for (View view : headerViews) {
            detachHeader(view);
        }
        headerViews.clear();
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * A header view sits in a holder container; removing it takes it out of that container so it
     * can be added again elsewhere.
     */
    @Override
    public void removeView(View view) {
        if (headerViews.contains(view)) {
            detachHeader(view);
        } else {
            super.removeView(view);
        }
    }

    private static void detachHeader(View view) {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * 显示刷新头并回调 onFlash
     *
     * @param scrollToTop 先滚动到顶部
     */
    public void startFlashing(boolean scrollToTop) {
        // Ignored while already refreshing or when refresh is disabled, so onFlash is not called
        // twice for one refresh.
        if (flashing || !flashEnable)
            return;
        if (scrollToTop)
            scrollToPosition(0);
        flashing = true;
        // Opens the header to its full height, which is also where a released pull settles.
        setRefreshHeight(refreshHeight);
        refreshView.setText("正在刷新...");
        if (listener != null)
            listener.onFlash();
    }

    public void notifyComplete(LoadType loadType, List data, int count) {
        // A count above 0 means there may be more; 0 ends paging.
        notifyComplete(loadType, data, count > 0);
    }

    /**
     * 数据返回：刷新或首次加载替换数据，加载更多追加数据
     */
    @SuppressWarnings("unchecked")
    public void notifyComplete(LoadType loadType, List data, boolean hasMore) {
        // Data is applied only for a BaseRecyclerAdapter; other adapters must be updated by the
        // caller, but the state below is reset either way.
        if (dataAdapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) dataAdapter;
            if (loadType == LoadType.MORE) {
                adapter.addData(data);
            } else {
                // Null data clears the list on a first load or a refresh.
                adapter.setData(data == null ? new ArrayList() : data);
            }
        }
        this.hasMore = hasMore;
        stopFlashOrLoad(loadType);
    }

    public void stopFlashOrLoad(LoadType loadType) {
        stopFlashOrLoad(loadType, null);
    }

    /**
     * 结束刷新或加载；加载更多失败时在底部显示 message
     */
    public void stopFlashOrLoad(LoadType loadType, String message) {
        // Collapses the header only if a refresh was showing.
        if (flashing) {
            flashing = false;
            setRefreshHeight(0);
        }
        loading = false;
        // A message shows only for MORE; otherwise the footer gets the default text for hasMore.
        updateFooter(loadType == LoadType.MORE ? message : null);
    }

    private void updateFooter(String message) {
        if (message != null) {
            footerView.setText(message);
        } else {
            footerView.setText(hasMore ? "上拉加载更多" : "没有更多了");
        }
    }

    private void checkLoadMore() {
        // Skipped while a load or refresh runs, when paging is off or finished, with no listener,
        // or with no data, so an empty list does not load more by itself.
        if (!loadMoreEnable || !hasMore || loading || flashing || listener == null || dataAdapter == null
                || dataAdapter.getItemCount() == 0)
            return;
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too; other
        // managers do not trigger load more.
        if (!(layoutManager instanceof LinearLayoutManager))
            return;
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // True once the last row, the footer, is visible. For example, a refresh header, 10 items
        // and a footer make 12 rows, so this needs last position 11.
        if (last >= wrapAdapter.getItemCount() - 1) {
            // Set before the call so scroll events during loading do not call loadMore again.
            loading = true;
            footerView.setText("正在加载...");
            listener.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Also checks when scrolling stops, because a last row that is already visible gets no
        // further scroll events.
        if (state == SCROLL_STATE_IDLE)
            checkLoadMore();
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshView.setLayoutParams(lp);
        if (headerHeightChangeListener != null)
            headerHeightChangeListener.heightChange(lp.height);
    }

    private boolean isOnTop() {
        // At the top only while position 0 is laid out and its top is not above the list's top.
        return refreshView.getParent() != null && refreshView.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Starts tracking if the down event was not seen here.
        if (lastY == -1)
            lastY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Pulls only at the top while no refresh is running. Once the header is open,
                // upward moves shrink it before the list scrolls.
                if (flashEnable && isHuiTan && !flashing && isOnTop()
                        && (dy > 0 || refreshView.getLayoutParams().height > 0)) {
                    // Half of the finger travel: a 60px drag grows the header by 30px.
                    setRefreshHeight((int) (refreshView.getLayoutParams().height + dy / 2));
                    refreshView.setText(refreshView.getLayoutParams().height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Consumes the move so the list does not scroll while pulling.
                    return true;
                }
                break;
            // Any other action, including UP and CANCEL, ends the drag.
            default:
                lastY = -1;
                if (!flashing && refreshView.getLayoutParams().height > 0) {
                    // Released at full height or more, the pull starts a refresh, which sets the
                    // header back to refreshHeight; a shorter pull springs back to 0.
                    if (refreshView.getLayoutParams().height >= refreshHeight) {
                        startFlashing(false);
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface XRecyclerViewListener {
        void onFlash();

        void loadMore();
    }

    public interface OnHeaderHeightChangeListener {
        void heightChange(float height);
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // The footer appears with the first data, so inserting into an empty list inserts it
            // too. For example, with 2 headers, adding 10 items to empty data notifies positions 3
            // to 13, which is 11 rows.
            boolean footerAdded = loadMoreEnable && itemCount > 0 && dataAdapter.getItemCount() == itemCount;
            wrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount + (footerAdded ? 1 : 0));
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // When the data becomes empty the footer row goes too, so it is counted in the
            // removal.
            boolean footerRemoved = loadMoreEnable && itemCount > 0 && dataAdapter.getItemCount() == 0;
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount + (footerRemoved ? 1 : 0));
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private int headerCount() {
        // The refresh header plus each added header view.
        return 1 + headerViews.size();
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private boolean showFooter() {
            return loadMoreEnable && dataAdapter != null && dataAdapter.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            // Rows are the headers, the data, and a footer only when load more is on and data
            // exists.
            return headerCount() + (dataAdapter == null ? 0 : dataAdapter.getItemCount()) + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_REFRESH;
            if (position < headerCount())
                return TYPE_HEADER - (position - 1);
            int dataPosition = position - headerCount();
            if (dataPosition < dataAdapter.getItemCount())
                return dataAdapter.getItemViewType(dataPosition);
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The single refreshView and footerView instances are taken out of any old holder
            // before they become a new holder's item view.
            if (viewType == TYPE_REFRESH)
                return new SimpleHolder(detached(refreshView));
            if (viewType == TYPE_FOOTER)
                return new SimpleHolder(detached(footerView));
            if (viewType <= TYPE_HEADER) {
                // Headers sit in a full-width container so the header view can move between
                // holders.
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(container);
            }
            return dataAdapter.onCreateViewHolder(parent, viewType);
        }

        private View detached(View view) {
            detachHeader(view);
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // These rows have no binding; their text is set directly through the fields.
            if (type == TYPE_REFRESH || type == TYPE_FOOTER)
                return;
            if (type <= TYPE_HEADER) {
                FrameLayout container = (FrameLayout) holder.itemView;
                View header = headerViews.get(position - 1);
                // Moves the header into this container only if it is elsewhere; the container is
                // emptied first so it holds one header.
                if (header.getParent() != container) {
                    container.removeAllViews();
                    detachHeader(header);
                    container.addView(header);
                }
                if (headerListener != null) {
                    XRecycleViewExtraHolder extraHolder = headerHolders.get(header);
                    int isFirst = extraHolder == null ? 1 : 0;
                    if (extraHolder == null) headerHolders.put(header, extraHolder = new XRecycleViewExtraHolder(header));
                    headerListener.onBindHeader(extraHolder, header, isFirst);
                }
                return;
            }
            // Shifted back so the data adapter sees its own positions.
            dataAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }
}
