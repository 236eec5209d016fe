/*
 * Draws the placeholder row that stands for an empty first page: a one-line platform list layout
 * with a fixed no-data text, whatever the item holds.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseItemAdapter;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;

public class EmptyDataItemProvider extends BaseItemAdapter.ItemProvider<EmptyDataVo> {

    public EmptyDataItemProvider(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public void onBind(View view, EmptyDataVo item) {
        setText(view, "暂无数据", null);
    }
}
