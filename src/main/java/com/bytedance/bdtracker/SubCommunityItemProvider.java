/*
 * Draws one community post as a two-line platform list row: author and time joined by two spaces
 * on top, content below. A null author or time prints as the text null.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseItemAdapter;

public class SubCommunityItemProvider extends BaseItemAdapter.ItemProvider<SubCommunityResponse.SubCommunityItem> {

    public SubCommunityItemProvider(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public void onBind(View view, SubCommunityResponse.SubCommunityItem item) {
        setText(view, item.author + "  " + item.time, item.content);
    }
}
