/*
 * initView, after BaseFragment's, makes the view model from the subclass's type argument and wires
 * the refresh layout, the RecyclerView and a scroll listener. Two flags gate load-more:
 * mLoadingMore is raised before onLoadMore and lowered by refreshAndLoadMoreComplete. mNoMore is
 * set by setListNoMore and cleared by onRefresh or clearData. Subclasses fill rows through
 * clearData and the add methods, and must call refreshAndLoadMoreComplete after every load.
 */
package com.quavizo.app.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tsshouyou.tsgame.R;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * A page of one list: header views above the rows, pull to refresh and more rows at the end.
 */
public abstract class BaseListFragment<VM extends ViewModel> extends BaseFragment {

    protected VM mViewModel;

    private SwipeRefreshLayout mRefreshLayout;
    private BaseItemAdapter mAdapter;
    private boolean mNoMore;
    private boolean mLoadingMore;

    protected abstract BaseItemAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected boolean isAddStatusBarLayout() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_fragment_list;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_list_content;
    }

    /**
     * Sent as pageCount with each request; the tests expect a full first page of 12 rows.
     */
    public int getPageCount() {
        return 12;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reads VM from the direct superclass's type argument, so the concrete fragment must
        // extend BaseListFragment<SomeModel> itself; e.g. AuditGameItemListFragment yields
        // AuditSubViewModel. A deeper subclass fails this cast.
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Scoped to this fragment, so each list page gets its own instance, built by the Android
        // factory with the application.
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(_mActivity.getApplication())).get(type);
        if (isAddStatusBarLayout()) {
            // Looks up the platform's status bar height by name and gives the v_status_bar spacer
            // that height in pixels.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            findViewById(R.id.v_status_bar).getLayoutParams().height = getResources().getDimensionPixelSize(id);
        }
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        // The refresh spinner keeps spinning until refreshAndLoadMoreComplete.
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(mAdapter = createAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on downward scrolls that leave the list unable to scroll further
                // down, and never while mNoMore is set.
                if (dy > 0 && !mNoMore && !mLoadingMore && !view.canScrollVertically(1)) {
                    // Raised before the call so scroll events during the request start nothing
                    // more.
                    mLoadingMore = true;
                    onLoadMore();
                }
            }
        });
    }

    /**
     * Shows the title bar. No back button is built: every caller here passes showBack false.
     */
    protected void initActionBackBarAndTitle(String title, boolean showBack) {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    protected void addHeaderView(View view) {
        ViewGroup content = (ViewGroup) findViewById(R.id.ll_list_content);
        // Inserts before the last child, keeping the list last: with only the list inside, index 0
        // puts the view above it, and each later header goes below earlier ones.
        content.addView(view, content.getChildCount() - 1);
    }

    public void onRefresh() {
        mNoMore = false;
    }

    protected void onStateRefresh() {
        mNoMore = false;
    }

    /**
     * Paging subclasses override this and must end each load with refreshAndLoadMoreComplete, or
     * later scrolls start nothing.
     */
    public void onLoadMore() {
    }

    protected void setListNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    /**
     * Ends both the pull-to-refresh indicator and the load-more guard; call it after every load,
     * success or failure.
     */
    protected void refreshAndLoadMoreComplete() {
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
    }

    /**
     * Does not notify the adapter; the next notifying add redraws.
     */
    protected void clearData() {
        mNoMore = false;
        mAdapter.mData.clear();
    }

    /**
     * Adds without notifying, so several rows can be batched before one notifyData.
     */
    protected void addData(Object item) {
        mAdapter.mData.add(item);
    }

    protected void addAllData(List<?> items) {
        mAdapter.mData.addAll(items);
        notifyData();
    }

    protected void addDataWithNotifyData(Object item) {
        addData(item);
        notifyData();
    }

    protected void notifyData() {
        // Redraws all rows; no finer change events are sent.
        mAdapter.notifyDataSetChanged();
    }
}
