// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base), written
// from the app's callers: a RecyclerView.Adapter over a caller-owned list (held by reference) with one row
// layout, header views as the first rows, an empty view when the list is empty, item clicks by data index
// and load more (binding the last data row asks the listener for the next page once, until the caller
// answers with loadMoreComplete()/loadMoreEnd()/setNewData()).
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int EMPTY_VIEW = 0x555;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected int mLayoutResId;
    protected List<T> mData;

    private final List<View> headers = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener onItemClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loading;
    private boolean loadEnd;
    private boolean notFullPage;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data -----------------------------------------------------------------------------------

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnd = false;
        notFullPage = false;
        notifyDataSetChanged();
    }

    // ---- headers and empty view -----------------------------------------------------------------

    public void setHeaderView(View header) {
        if (headers.isEmpty()) {
            headers.add(header);
        } else {
            headers.set(0, header);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View header) {
        if (headers.remove(header)) {
            detach(header);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (!headers.isEmpty()) {
            for (View header : headers) {
                detach(header);
            }
            headers.clear();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View view) {
        if (emptyView != null && emptyView != view) {
            detach(emptyView);
        }
        emptyView = view;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    // ---- clicks and load more -------------------------------------------------------------------

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    /** The page asked for has arrived; more may follow. */
    public void loadMoreComplete() {
        loading = false;
        loadEnd = false;
    }

    /** There is nothing more to load until new data is set. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /**
     * Holds load more off from now on; once the list has been laid out it comes back only if the rows
     * overflow the RecyclerView, so a list that fits on screen does not ask for another page.
     */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        notFullPage = true;
        final ViewTreeObserver.OnGlobalLayoutListener check = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.isLayoutRequested()) {
                    return;
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (recyclerView.getAdapter() != BaseQuickAdapter.this || !notFullPage || isFullPage(recyclerView)) {
                    notFullPage = false;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager
                            && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == getItemCount() - 1) {
                        autoLoadMore();
                    }
                }
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(check);
        recyclerView.requestLayout();
    }

    private boolean isFullPage(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            return llm.findFirstCompletelyVisibleItemPosition() != 0
                    || llm.findLastCompletelyVisibleItemPosition() != getItemCount() - 1;
        }
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }

    private void autoLoadMore() {
        if (loadMoreListener == null || !loadMoreEnable || loading || loadEnd || notFullPage || mData.isEmpty()) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null && loadMoreEnable) {
                    loadMoreListener.onLoadMoreRequested();
                } else {
                    loading = false;
                }
            }
        });
    }

    /**
     * Unlike the library, whose openLoadAnimation() fades rows in with an alpha animation by
     * default, this stub ignores the call.
     */
    public void openLoadAnimation() {
        // rows appear without an animation here
    }

    // ---- RecyclerView.Adapter -------------------------------------------------------------------

    @Override
    public int getItemCount() {
        // This stub adds no load-more footer row, whereas the library shows one (loading, failed
        // or ended) after the data while load more is on.
        return headers.size() + (showsEmptyView() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_VIEW;
        }
        // Here headers stay above the empty view, whereas the library by default shows the empty
        // view alone unless header-and-empty display is turned on.
        return showsEmptyView() ? EMPTY_VIEW : ITEM_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header gets its own row here, while the library stacks all headers into one
        // LinearLayout row.
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(holderView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = createBaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - headers.size();
                if (onItemClickListener != null && position >= 0 && position < mData.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                attach((FrameLayout) holder.itemView, headers.get(position));
                break;
            case EMPTY_VIEW:
                ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
                holder.itemView.getLayoutParams().height = lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                attach((FrameLayout) holder.itemView, emptyView);
                break;
            default:
                int index = position - headers.size();
                convert(holder, mData.get(index));
                if (index == mData.size() - 1) {
                    autoLoadMore();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static void attach(FrameLayout holderView, View view) {
        if (view.getParent() == holderView) {
            return;
        }
        detach(view);
        holderView.removeAllViews();
        holderView.addView(view);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
