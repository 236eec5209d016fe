/*
 * Draws one home item as a two-line platform list row, title on top and description below. A null
 * description leaves the second line unset.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseItemAdapter;

public class SubHomeItemProvider extends BaseItemAdapter.ItemProvider<SubHomeResponse.SubHomeData> {

    public SubHomeItemProvider(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public void onBind(View view, SubHomeResponse.SubHomeData item) {
        setText(view, item.title, item.desc);
    }
}
