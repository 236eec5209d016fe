/*
 * Draws the home header row as a single line holding the titles of all items in the row's list.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseItemAdapter;

public class SubHomeHeaderProvider extends BaseItemAdapter.ItemProvider<SubHomeHeaderVo> {

    public SubHomeHeaderProvider(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public void onBind(View view, SubHomeHeaderVo item) {
        StringBuilder titles = new StringBuilder();
        for (SubHomeResponse.SubHomeData data : item.list) {
            // The separator goes in only once something is already there, so titles A and B give
            // "A | B" with no leading bar.
            titles.append(titles.length() > 0 ? " | " : "").append(data.title);
        }
        setText(view, titles, null);
    }
}
