/*
 * Hosts four tab pages under a bottom radio group and swaps them inside a child container. A tab
 * click maps to an index. initFragment creates that tab's fragment the first time and keeps it in
 * a field, and changeTabFragment hides the current page and adds or shows the target, so any tab
 * opened once stays alive, with its state, while hidden. mContent holds the page now shown and is
 * the only record of which tab is active. initView binds the views, opens the first tab, and then
 * sets the icons and colors that follow each button's checked state.
 */
package com.quavizo.app.audit.sub;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bytedance.bdtracker.DensityUtil;
import com.tsshouyou.tsgame.R;
import com.quavizo.app.audit.view.game.AuditGameItemListFragment;
import com.quavizo.app.base.BaseFragment;

import java.util.TreeMap;

public class SubMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page now shown; null until the first tab opens, and compared by identity so that selecting
     * the same page again does nothing.
     */
    private BaseFragment mContent;

    /**
     * Pages created on first use, one per tab; once set, each is reused on every later switch.
     */
    private BaseFragment mainTab1Fragment;
    private BaseFragment mainTab2Fragment;
    private BaseFragment mainTab3Fragment;
    private BaseFragment mainTab4Fragment;

    private RadioGroup mRadiogroup;
    private RadioButton mTabMainPage1;
    private RadioButton mTabMainPage2;
    private RadioButton mTabMainPage3;
    private RadioButton mTabMainPage4;

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sub_fragment_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        bindViews();
        setDefaultStyle();
    }

    private void bindViews() {
        mRadiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        mTabMainPage1 = (RadioButton) findViewById(R.id.tab_main_page_1);
        mTabMainPage2 = (RadioButton) findViewById(R.id.tab_main_page_2);
        mTabMainPage3 = (RadioButton) findViewById(R.id.tab_main_page_3);
        mTabMainPage4 = (RadioButton) findViewById(R.id.tab_main_page_4);
        mTabMainPage1.setOnClickListener(this);
        mTabMainPage2.setOnClickListener(this);
        mTabMainPage3.setOnClickListener(this);
        mTabMainPage4.setOnClickListener(this);

        // The first page is opened by calling the click handler directly, because checking a
        // button through the group below does not go through onClick.
        onClick(mTabMainPage1);

        // Only the checked button gets fake-bold text, and this is applied again each time the
        // checked id changes.
        mRadiogroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    RadioButton rb = (RadioButton) childAt;
                    //设置是否加粗，只有选中的按钮加粗
                    if (rb.getId() == checkedId) {
                        rb.getPaint().setFakeBoldText(true);
                    } else {
                        rb.getPaint().setFakeBoldText(false);
                    }
                }
            }
        });

        // Checking the first tab after the listener is registered makes the listener bold it at
        // startup.
        mRadiogroup.check(R.id.tab_main_page_1);
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing.
        switch (v.getId()) {
            case R.id.tab_main_page_1:
                initFragment(0);
                break;
            case R.id.tab_main_page_2:
                initFragment(1);
                break;
            case R.id.tab_main_page_3:
                initFragment(2);
                break;
            case R.id.tab_main_page_4:
                initFragment(3);
                break;
            default:
                break;
        }
    }

    private void initFragment(int index) {
        switch (index) {
            case 0:
                if (mainTab1Fragment == null) {
                    mainTab1Fragment = new SubHomeFragment();
                }
                changeTabFragment(mainTab1Fragment);
                break;
            case 1:
                if (mainTab2Fragment == null) {
                    // The second tab's page is built once from a one-entry map keyed api, together
                    // with a fixed title, a null argument and false.
                    TreeMap<String,String> treeMap = new TreeMap<>();
                    treeMap.put("api","");
                    mainTab2Fragment = AuditGameItemListFragment.newInstance("论坛",null,treeMap,false);
                }
                changeTabFragment(mainTab2Fragment);
                break;

            case 2:
                if (mainTab3Fragment == null) {
                    mainTab3Fragment = new SubCommunityFragment();
                }
                changeTabFragment(mainTab3Fragment);
                break;

            case 3:
                if (mainTab4Fragment == null) {
                    mainTab4Fragment = new SubUserMineFragment();
                }
                changeTabFragment(mainTab4Fragment);
                break;
            default:
                break;
        }
    }

    private void changeTabFragment(BaseFragment targetFragment) {
        // Clicking the visible tab again returns here without starting a transaction.
        if (mContent == targetFragment) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // A page not yet added to the child manager is added to fl_container on its first switch
        // and only shown after that, so it is never added twice.
        if (!targetFragment.isAdded()) {
            //第一次切换时mContent为null，所以要判断一下
            if (mContent != null) {
                transaction.hide(mContent);
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // with the risk that the change is lost if the fragment is later restored.
            transaction.add(R.id.fl_container, targetFragment).commitAllowingStateLoss();
        } else {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.show(targetFragment).commitAllowingStateLoss();
        }
        // This is set as soon as the commit is scheduled, so a quick second click compares against
        // the page just requested.
        mContent = targetFragment;
    }

    private void setDefaultStyle() {
        // Each tab gets its own pair of normal and selected icons.
        setDefaultBottomTabSelector(_mActivity, mTabMainPage1, R.mipmap.ic_main_1_normal, R.mipmap.ic_main_1_select);
        setDefaultBottomTabSelector(_mActivity, mTabMainPage2, R.mipmap.ic_main_2_normal, R.mipmap.ic_main_2_select);
        setDefaultBottomTabSelector(_mActivity, mTabMainPage3, R.mipmap.ic_main_3_normal, R.mipmap.ic_main_3_select);
        setDefaultBottomTabSelector(_mActivity, mTabMainPage4, R.mipmap.ic_main_4_normal, R.mipmap.ic_main_4_select);

        // The same selected and normal text colors are used for all four tabs.
        int selectColor = ContextCompat.getColor(_mActivity, R.color.color_ff7500);
        int normalColor = ContextCompat.getColor(_mActivity, R.color.color_7c7e80);

        setBottomTabColor(mTabMainPage1, normalColor, selectColor);
        setBottomTabColor(mTabMainPage2, normalColor, selectColor);
        setBottomTabColor(mTabMainPage3, normalColor, selectColor);
        setBottomTabColor(mTabMainPage4, normalColor, selectColor);
    }

    public void setDefaultBottomTabSelector(Context context, RadioButton item, int defaultDrawableId, int checkedDrawableId) {
        // A StateListDrawable uses the first entry whose states match, so a checked button shows
        // the checked icon and an unchecked one shows the default icon.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(checkedDrawableId));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(defaultDrawableId));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(checkedDrawableId));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(defaultDrawableId));

        // This gives three density-independent pixels between icon and label, for example 6 px at
        // density 2.0; the cast drops fractions, so density 2.75 gives 8.25, which becomes 8.
        int padding = (int) (3 * DensityUtil.getDensity(context));
        item.setCompoundDrawablePadding(padding);
        // The icon goes in the top slot, above the text, at its intrinsic size.
        item.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    public void setBottomTabColor(RadioButton tab, int defaultTextColor, int checkedTextColor) {
        try {
            // Entries are matched in order, and the empty set matches any state, so it must stay
            // last as the fallback.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    new int[]{}
            };
            // Colors line up with the state sets by index. A checked but disabled tab gets the
            // default color, because all three earlier sets also require enabled.
            int[] colors = new int[]{
                    checkedTextColor,
                    checkedTextColor,
                    checkedTextColor,
                    defaultTextColor
            };
            ColorStateList stateList = new ColorStateList(states, colors);
            tab.setTextColor(stateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
