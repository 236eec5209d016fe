/*
 * Shows a paged, sortable list of community items, with a sort control added as a list header.
 * Every load goes through getData, which sends the current page, page size and sort key to the
 * view model. initData first resets to page 1; it runs on first display, on pull refresh, on state
 * refresh and on each sort choice, while onLoadMore moves to the next page. The page field is also
 * a stop marker: when a later page comes back empty it becomes -1, which blocks load-more until
 * the next reset.
 */
package com.quavizo.app.audit.sub;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.bdtracker.ResultCallback;
import com.bytedance.bdtracker.SubCommunityItemProvider;
import com.bytedance.bdtracker.SubCommunityResponse;
import com.bytedance.bdtracker.ToastUtil;
import com.bytedance.bdtracker.EmptyDataItemProvider;
import com.tsshouyou.tsgame.R;
import com.quavizo.app.audit.sub.vm.AuditSubViewModel;
import com.quavizo.app.base.BaseListFragment;
import com.quavizo.app.base.BaseItemAdapter;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class SubCommunityFragment extends BaseListFragment<AuditSubViewModel>  {

    /**
     * Next page to request, starting at 1; -1 means a later page came back empty, and paging stays
     * stopped until initData sets it back to 1.
     */
    private int page = 1;
    /**
     * Items requested per page, passed unchanged to the view model on every load.
     */
    private int pageCount = 12;

    /**
     * Sort key sent with each request; only the two popup options change it, to "default" or
     * "newest".
     */
    private String sort = "default";

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        // Maps each row's class to a provider, so community items and the empty placeholder get
        // their own layouts, and attaches this fragment to the adapter under the tag_fragment key.
        return new BaseItemAdapter.Builder()
                .addType(SubCommunityResponse.SubCommunityItem.class,new SubCommunityItemProvider(_mActivity))
                .addType(EmptyDataVo.class, new EmptyDataItemProvider(_mActivity))
                .build().setTagObject(R.id.tag_fragment,this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("社区", false);

        addCommentScreenLayout();
        initData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts from page 1 with the current sort, which also clears a -1 stop
        // marker.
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
        // For example, if pages 1 and 2 had rows and page 3 came back empty, page is now -1 and
        // every later scroll returns here without a request.
        if (page < 0) {
            return;
        }
        page++;
        getData();
    }

    private void addCommentScreenLayout(){
        View commentScreen = LayoutInflater.from(_mActivity).inflate(R.layout.audit_sub_item_sub_community_screen, null);
        AppCompatTextView tvCommentScreen = commentScreen.findViewById(R.id.tv_comment_screen);
        addHeaderView(commentScreen);
        // Each tap on the header label builds a new popup anchored under it.
        tvCommentScreen.setOnClickListener((v) -> showScreenPop(tvCommentScreen));

    }

    private void showScreenPop(AppCompatTextView view){
        View commentScreen = LayoutInflater.from(_mActivity).inflate(R.layout.audit_sub_layout_pop_sub_community, null);
        AppCompatTextView tvCommentSortDefault = commentScreen.findViewById(R.id.tv_comment_sort_default);
        AppCompatTextView tvCommentSortNewest = commentScreen.findViewById(R.id.tv_comment_sort_newest);

        // The fourth argument makes the popup focusable, so it takes focus while shown; the
        // transparent background drawable lets the popup layout's own look show through.
        PopupWindow window = new PopupWindow(commentScreen,WRAP_CONTENT, WRAP_CONTENT,true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(view);

        // Picking an option copies its label onto the header, switches the sort and reloads from
        // page 1 before closing; picking the sort already in use still reloads.
        tvCommentSortDefault.setOnClickListener(v->{
            view.setText(tvCommentSortDefault.getText());
            sort = "default";
            initData();
            window.dismiss();
        });
        tvCommentSortNewest.setOnClickListener(v->{
            view.setText(tvCommentSortNewest.getText());
            sort = "newest";
            initData();
            window.dismiss();
        });
    }

    private void initData() {
        // Resetting before the request makes the callback treat the answer as a first page, so it
        // replaces the rows instead of appending to them.
        page = 1;
        getData();
    }

    private void getData() {
        if (mViewModel != null) {
            // The callback reads the page field when the answer arrives, not the page that was
            // sent, so a reset made in between changes how the answer is applied.
            mViewModel.loadCommunityList(page,pageCount,sort, new ResultCallback<SubCommunityResponse>() {

                @Override
                public void onComplete() {
                    super.onComplete();
                    // On completion the fragment switches to its content state and ends both the
                    // refresh and load-more indicators.
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(SubCommunityResponse response) {
                    if (response != null) {
                        if (response.isStateOK()) {
                            // A non-empty list replaces the rows on page 1 and is appended on
                            // later pages.
                            if (response.getList()!=null&&!response.getList().isEmpty()){
                                if (page==1){
                                    clearData();
                                }
                                addAllData(response.getList());
                            }else{
                                // An empty page 1 shows a single placeholder row; an empty later
                                // page sets the stop marker, for example page 4 empty gives page
                                // -1 and marks the list as having no more.
                                if (page==1){
                                    clearData();
                                    addData(new EmptyDataVo());
                                }else{
                                    page=-1;
                                    setListNoMore(true);
                                }
                                notifyData();
                            }

                        } else {
                            // When the response state is not OK, its message is shown as a toast
                            // and the rows are left as they were.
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
