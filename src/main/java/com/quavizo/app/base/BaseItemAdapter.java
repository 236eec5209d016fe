/*
 * The Builder registers class and provider pairs in two parallel lists, and a pair's index is its
 * view type. getItemViewType looks up the row object's exact class, onCreateViewHolder inflates
 * that provider's layout and onBindViewHolder hands the view and object to its onBind. Rows live
 * in mData, which BaseListFragment fills directly from the same package, so whoever changes it
 * must notify the adapter.
 */
package com.quavizo.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows typed by their class, each drawn by the provider registered for that class.
 */
public class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Makes and fills the rows of one type.
     */
    public abstract static class ItemProvider<T> {
        protected final Context mContext;
        private final int mLayoutId;

        protected ItemProvider(Context context, int layoutId) {
            mContext = context;
            mLayoutId = layoutId;
        }

        public abstract void onBind(View view, T item);

        /**
         * text1 must exist in the layout; text2 is looked up only when non-null, so one-line
         * layouts work with a null second text.
         */
        protected void setText(View view, CharSequence text1, CharSequence text2) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(text1);
            if (text2 != null) {
                ((TextView) view.findViewById(android.R.id.text2)).setText(text2);
            }
        }
    }

    public static class Builder {
        private final BaseItemAdapter mAdapter = new BaseItemAdapter();

        /**
         * Registration order sets the view type: the first type added is 0. Adding a class twice
         * leaves the later provider unreachable, because indexOf finds the first.
         */
        public <T> Builder addType(Class<T> type, ItemProvider<? super T> provider) {
            mAdapter.mTypes.add(type);
            mAdapter.mProviders.add(provider);
            return this;
        }

        public BaseItemAdapter build() {
            return mAdapter;
        }
    }

    final List<Object> mData = new ArrayList<>();
    private final List<Class<?>> mTypes = new ArrayList<>();
    private final List<ItemProvider<?>> mProviders = new ArrayList<>();
    /**
     * Tag key and value put on each row view as it is created; see setTagObject.
     */
    private int mTagKey;
    private Object mTagObject;

    public BaseItemAdapter setTagObject(int key, Object tag) {
        mTagKey = key;
        mTagObject = tag;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact class, not subclasses: a row of an unregistered class gives -1, and
        // mProviders.get(-1) then throws in onCreateViewHolder.
        return mTypes.indexOf(mData.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemProvider<?> provider = mProviders.get(viewType);
        View view = LayoutInflater.from(provider.mContext).inflate(provider.mLayoutId, parent, false);
        // Only rows created while a tag is set get it; View.setTag(int, Object) requires the key
        // to be a resource id.
        if (mTagObject != null) {
            view.setTag(mTagKey, mTagObject);
        }
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Unchecked cast: addType's bound makes each provider accept its registered class, and the
     * view type picks the provider that matches the row's class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemProvider<Object>) mProviders.get(holder.getItemViewType())).onBind(holder.itemView, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
