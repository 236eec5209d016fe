/*
 * Page of the fourth tab: it inflates its own layout, names its title view as the content to
 * reveal, and drops the loading spinner at once because it loads nothing.
 */
package com.quavizo.app.audit.sub;

import android.os.Bundle;

import com.quavizo.app.base.BaseFragment;
import com.tsshouyou.tsgame.R;

public class SubUserMineFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.audit_sub_fragment_mine;
    }

    @Override
    public int getContentResId() {
        return R.id.tv_mine_title;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
    }
}
