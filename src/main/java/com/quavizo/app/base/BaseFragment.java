/*
 * onAttach keeps the activity, and onCreateView wraps the inflated layout in a FrameLayout with a
 * centered ProgressBar on top and the content view hidden. onViewCreated then calls initView.
 * showSuccess swaps spinner and content back. It and findViewById need the fragment's view, so
 * they work only between onCreateView and the view's destruction.
 */
package com.quavizo.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A page of getLayoutResId(), set up in initView. A loading state covers the view named by
 * getContentResId() until showSuccess().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; a host that is not a FragmentActivity fails the cast there.
     */
    protected FragmentActivity _mActivity;

    private View mLoadingView;

    public abstract int getLayoutResId();

    public abstract int getContentResId();

    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(_mActivity);
        inflater.inflate(getLayoutResId(), root);
        mLoadingView = new ProgressBar(_mActivity);
        // Added after the inflated layout, so the spinner draws above it.
        root.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // getContentResId must name a view inside the layout or this throws; INVISIBLE keeps its
        // size in the layout while hidden.
        root.findViewById(getContentResId()).setVisibility(View.INVISIBLE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    /**
     * Looks only inside this fragment's view; getView() is null before onCreateView returns and
     * after the view is destroyed.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Calling it again changes nothing further.
     */
    public void showSuccess() {
        mLoadingView.setVisibility(View.GONE);
        findViewById(getContentResId()).setVisibility(View.VISIBLE);
    }
}
