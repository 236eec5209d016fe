/*
 * Drives the paging hooks of BaseListFragment: page counts from 1, onRefresh resets it, onLoadMore
 * advances it, and each getData asks the view model for that page with the fixed params. The
 * answer lands on the main thread. There, page 1 replaces the rows and later pages append; an
 * empty first page shows one empty row, and an empty later page ends paging. page stays -1 from
 * then until a refresh sets it back to 1.
 */
package com.quavizo.app.audit.view.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.bdtracker.EmptyDataItemProvider;
import com.bytedance.bdtracker.ResultCallback;
import com.bytedance.bdtracker.ToastUtil;
import com.quavizo.app.audit.sub.vm.AuditSubViewModel;
import com.quavizo.app.base.BaseItemAdapter;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.tsshouyou.tsgame.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * A titled list of games, paged with the given params and the keyword, when there is one.
 */
public class AuditGameItemListFragment extends BaseListFragment<AuditSubViewModel> {

    private int page = 1;
    /**
     * Sorted map, so the query parameters go out in key order, whatever order the caller's map
     * used.
     */
    private final Map<String, String> params = new TreeMap<>();
    private String title;
    private boolean showBack;

    /**
     * keyword, when non-null, overrides any keyword entry in params because it is put after them.
     */
    public static AuditGameItemListFragment newInstance(String title, String keyword, TreeMap<String, String> params, boolean showBack) {
        AuditGameItemListFragment fragment = new AuditGameItemListFragment();
        fragment.title = title;
        fragment.params.putAll(params);
        if (keyword != null) {
            fragment.params.put("keyword", keyword);
        }
        fragment.showBack = showBack;
        return fragment;
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        // Two row types, games and the empty row; the fragment itself is tagged onto every row
        // view under tag_fragment.
        return new BaseItemAdapter.Builder()
                .addType(AuditGameListResponse.GameItem.class, new AuditGameItemProvider(_mActivity))
                .addType(EmptyDataVo.class, new EmptyDataItemProvider(_mActivity))
                .build().setTagObject(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle(title, showBack);
        getData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1 so the answer clears the old rows; super has already cleared the no-more
        // flag.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // After the end was reached page is -1, so a further call asks for nothing.
        if (page > 0) {
            page++;
            getData();
        }
    }

    private void getData() {
        mViewModel.loadGameList(params, page, getPageCount(), new ResultCallback<AuditGameListResponse>() {
            // Runs after onSuccess, or alone on failure, so the spinner, the refresh indicator and
            // the load-more guard always end.
            @Override
            public void onComplete() {
                showSuccess();
                refreshAndLoadMoreComplete();
            }

            @Override
            public void onSuccess(AuditGameListResponse response) {
                // A failed state shows the server's message and keeps the rows as they were.
                if (!response.isStateOK()) {
                    ToastUtil.showMessage(_mActivity, response.getMsg());
                    return;
                }
                // Clearing only here, after a good answer, keeps the old rows on screen until the
                // new first page arrives; the add below then notifies the adapter.
                if (page == 1) {
                    clearData();
                }
                if (response.getList() != null && !response.getList().isEmpty()) {
                    addAllData(response.getList());
                } else if (page == 1) {
                    addDataWithNotifyData(new EmptyDataVo());
                } else {
                    // Empty later page: -1 stops onLoadMore and the no-more flag stops the scroll
                    // listener, both until onRefresh.
                    page = -1;
                    setListNoMore(true);
                }
            }
        });
    }
}
