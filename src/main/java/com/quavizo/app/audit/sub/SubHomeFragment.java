/*
 * Shows a paged home list whose first page may start with a header row built from a separate top
 * list. As in the community list, initData resets page to 1 and runs on first display and on both
 * refresh paths. onLoadMore moves to the next page, and a page of -1 marks that a later page came
 * back empty, which stops load-more until a reset. Each response fills the adapter with header,
 * data or placeholder items, and the class of each item picks its row provider.
 */
package com.quavizo.app.audit.sub;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.bdtracker.ResultCallback;
import com.bytedance.bdtracker.SubHomeHeaderProvider;
import com.bytedance.bdtracker.SubHomeHeaderVo;
import com.bytedance.bdtracker.SubHomeItemProvider;
import com.bytedance.bdtracker.SubHomeResponse;
import com.bytedance.bdtracker.ToastUtil;
import com.bytedance.bdtracker.EmptyDataItemProvider;
import com.tsshouyou.tsgame.R;
import com.quavizo.app.audit.sub.vm.AuditSubViewModel;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.base.BaseItemAdapter;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;

public class SubHomeFragment extends BaseListFragment<AuditSubViewModel> {

    /**
     * Next page to request; -1 stops load-more until initData sets it back to 1.
     */
    private int page = 1;
    private int pageCount = 12;

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        // Three item classes map to three providers: the header built from the top list, the
        // regular data rows and the empty placeholder.
        return new BaseItemAdapter.Builder()
                .addType(SubHomeHeaderVo.class, new SubHomeHeaderProvider(_mActivity))
                .addType(SubHomeResponse.SubHomeData.class, new SubHomeItemProvider(_mActivity))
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
        initData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page < 0) {
            return;
        }
        page++;
        getData();
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    private void initData() {
        page = 1;
        getData();
    }

    private void getData() {
        if (mViewModel != null) {
            // The callback checks the page field when the answer arrives, so a refresh started in
            // between makes a late answer count as page 1.
            mViewModel.loadHomeList(page, pageCount, new ResultCallback<SubHomeResponse>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(SubHomeResponse response) {
                    if (response != null) {
                        if (response.isStateOK()) {
                            // A response with no data object changes nothing, not even on page 1.
                            if (response.getData() != null) {
                                // Page 1 rebuilds the whole list: it clears it, adds one header
                                // item only when the top list has entries, then adds the rows or a
                                // single placeholder.
                                if (page == 1) {
                                    clearData();
                                    if (response.getData().getTopList() != null && !response.getData().getTopList().isEmpty()) {
                                        // The whole top list goes into one header item, so it
                                        // renders as a single row above the data rows.
                                        SubHomeHeaderVo headerVo = new SubHomeHeaderVo();
                                        headerVo.setList(response.getData().getTopList());
                                        addData(headerVo);
                                    }

                                    if (response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                                        addAllData(response.getData().getList());
                                    } else {
                                        // The placeholder is added even after a header, so an
                                        // empty first page can show the header followed by the
                                        // empty row.
                                        addDataWithNotifyData(new EmptyDataVo());
                                    }

                                } else {
                                    if (response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                                        addAllData(response.getData().getList());
                                    } else {
                                        // An empty later page stops paging; for example, page 3
                                        // empty sets page to -1, so later scrolls return early in
                                        // onLoadMore.
                                        setListNoMore(true);
                                        page = -1;
                                    }
                                    notifyData();
                                }
                            }

                        } else {
                            // A response whose state is not OK shows its message as a toast and
                            // leaves the list unchanged.
                            ToastUtil.showMessage(_mActivity, response.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
