/*
 * Holds mini-program payment parameters; getParams builds a new list on each call, so callers may
 * add or remove entries without changing the stored pairs.
 */
package com.norlatro.layout.bean.pay;

import com.pudding.net28.http.BasicNameValuePair;
import com.pudding.net28.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信小程序支付的参数 (result_code "0" 为可调起, path 为小程序页面)
 */
public class MiniProgramParams {
    private List<BasicNameValuePair> params;

    public List<NameValuePair> getParams() {
        return new ArrayList<NameValuePair>(params);
    }
}
