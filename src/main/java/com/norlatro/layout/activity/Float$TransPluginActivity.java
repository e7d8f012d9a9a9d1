/*
 * Shows the floating ball's menu from the item list passed in the intent and opens each item's
 * page. Sub-pages are kept in children as a stack inside the menu frame. Opening one hides the
 * page below and the menu panel; back or goChildFragmentBack removes the top page and shows the
 * next one, or the panel when none is left. finish takes this page off ActivityStackManager first.
 */
package com.norlatro.layout.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.fragment.TradeRecordFragment;
import com.norlatro.layout.fragment.VoucherFragment;
import com.norlatro.layout.fragment.welfare.WelfareCenterFragment;
import com.norlatro.layout.fragment.welfare.WelfareRuleWebFragment;
import com.norlatro.layout.manager.ActivityStackManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.util.PermissionUtil;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 悬浮球菜单: 服务器下发的菜单项 (图标, 名称, 红点). 子页面叠在菜单上, 下层的保留并隐藏;
 * 返回先关闭最上层的子页面, 没有子页面时关闭菜单.
 */
public class Float$TransPluginActivity extends Activity {
    /**
     * Holds the open sub-pages in the order they were opened; the last one is the visible one.
     */
    private final ArrayList<Fragment> children = new ArrayList<>();
    private View contentView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReflectResource res = ReflectResource.getInstance(this);
        // The layout and its views are found by resource name through ReflectResource, so
        // contentView must be set before view() is used.
        contentView = res.getLayoutView("mixsdk_activity_float_menu");
        setContentView(contentView);
        view("mixsdk_float_menu_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup rows = (ViewGroup) view("mixsdk_float_menu_list");
        // The list arrives as a Serializable extra under LogoFloatView.MENU_ITEM_LISTS, and one
        // row is inflated per item in list order.
        for (final FloatItemInfo item : (ArrayList<FloatItemInfo>) getIntent().getSerializableExtra(LogoFloatView.MENU_ITEM_LISTS)) {
            View row = res.getLayoutView("mixsdk_item_float_menu");
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(item.getIconUrl(), (ImageView) res.getWidgetView(row, "mixsdk_float_menu_item_icon"), true);
            ((TextView) res.getWidgetView(row, "mixsdk_float_menu_item_name")).setText(item.getName());
            // The red dot shows only when the tag is exactly "1"; any other value, null included,
            // hides it.
            res.getWidgetView(row, "mixsdk_float_menu_item_dot").setVisibility("1".equals(item.getDotTag()) ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
            rows.addView(row);
        }
    }

    private View view(String name) {
        return ReflectResource.getInstance(this).getWidgetView(contentView, name);
    }

    private void openItem(FloatItemInfo item) {
        // "1" to "3" push a sub-page, "4" opens the link through WelfareRuleWebFragment.open
        // without touching children, and "6" shows the market dialog; any other value does
        // nothing.
        switch (item.getModuleType()) {
            case "1":
                goChildFragmentForword(new WelfareCenterFragment());
                break;
            case "2":
                goChildFragmentForword(new TradeRecordFragment());
                break;
            case "3":
                goChildFragmentForword(new VoucherFragment());
                break;
            case "4":
                WelfareRuleWebFragment.open(this, item.getLinkUrl());
                break;
            case "6":
                DialogHelper.getInstance().showMarketDialog(this, "float", SessionManager.getUserInfo().getUserName(), "0", "0");
                break;
        }
    }

    /** 子页面叠到最上层, 下层的隐藏 */
    public void goChildFragmentForword(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!children.isEmpty()) {
            // Only the current top page is hidden, because each lower page was hidden when it was
            // covered.
            transaction.hide(children.get(children.size() - 1));
        }
        transaction.add(view("mixsdk_float_menu_frame").getId(), fragment).commit();
        // The list changes right away even though the commit runs later, so back sees the new top
        // page before that fragment is shown.
        children.add(fragment);
        view("mixsdk_float_menu_panel").setVisibility(View.GONE);
    }

    /** 关闭最上层的子页面, 显示下一层或菜单 */
    public void goChildFragmentBack() {
        if (children.isEmpty()) {
            return;
        }
        // The top page is taken off the list and removed in the same transaction; the page below,
        // hidden when this one was pushed, is shown again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(children.remove(children.size() - 1));
        if (!children.isEmpty()) {
            transaction.show(children.get(children.size() - 1));
        }
        transaction.commit();
        // The menu panel comes back only when no sub-page remains.
        view("mixsdk_float_menu_panel").setVisibility(children.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results for this activity go to PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (children.isEmpty()) {
            finish();
        } else {
            goChildFragmentBack();
        }
    }

    @Override
    public void finish() {
        // 先离开页面栈 (SdkInitManager 在创建时登记了本页), 游戏恢复时悬浮球才会回来
        ActivityStackManager.getInstance().remove(this);
        super.finish();
    }
}
