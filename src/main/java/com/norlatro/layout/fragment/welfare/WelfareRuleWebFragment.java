/*
 * Shows a web page given by URL. open stores the URL under KEY_URL; onCreateView builds a
 * MixWebView, installs URL-override and file-chooser handlers, adds it to the container at full
 * size and loads the URL.
 */
package com.norlatro.layout.fragment.welfare;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.widget.webview.MixWebView;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.pudding.resloader.ReflectResource;

/**
 * 悬浮球菜单的网页 (福利规则, 菜单的网页项)
 */
public class WelfareRuleWebFragment extends BaseSimpleFragment {
    private static final String KEY_URL = "KEY_URL";

    public static void open(Float$TransPluginActivity activity, String url) {
        WelfareRuleWebFragment fragment = new WelfareRuleWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_web", null);
        String url = getArguments().getString(KEY_URL);
        Uri uri = Uri.parse(url);
        MixWebView web = new MixWebView(getActivity());
        web.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), uri.getScheme() + "://" + uri.getAuthority()));
        web.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        ((ViewGroup) res.getWidgetView(mContentView, "mixsdk_web_container")).addView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The web view is created in code, so each onCreateView adds a new one to the container.
        web.loadUrl(url);
        return mContentView;
    }
}
