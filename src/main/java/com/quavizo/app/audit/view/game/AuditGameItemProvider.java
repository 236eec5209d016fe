/*
 * Draws one game as a two-line platform list row, name on top and brief below; a null brief leaves
 * the second line unset.
 */
package com.quavizo.app.audit.view.game;

import android.content.Context;
import android.view.View;

import com.quavizo.app.base.BaseItemAdapter;

public class AuditGameItemProvider extends BaseItemAdapter.ItemProvider<AuditGameListResponse.GameItem> {

    public AuditGameItemProvider(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public void onBind(View view, AuditGameListResponse.GameItem item) {
        setText(view, item.name, item.brief);
    }
}
