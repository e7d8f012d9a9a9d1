/*
 * Integer status codes for SDK results. Within most groups of ten, a code ending in 1 means
 * success and one ending in 2 means failure: 10x init, 11x login, 12x pay, 15x extension
 * functions, 16x logout, 17x account switch.
 */
package com.fast.mixsdk;

/**
 * The four-digit codes follow the same pattern: 150x for product lists and 160x for role info
 * uploads, with 1504 and 1505 as extra product-list cases.
 */
public class FastCode {
    //初始化成功状态码
    public static final int INIT_SUCCESS = 101;
    //初始化失败状态码
    public static final int INIT_FAIL = 102;
    //登录成功状态码
    public static final int LOGIN_SUCCESS = 111;
    //登录失败状态码
    public static final int LOGIN_FAIL = 112;
    //支付成功状态码
    public static final int PAY_SUCCESS = 121;
    //支付失败状态码
    public static final int PAY_FAIL = 122;
    //账号注销成功状态码
    public static final int LOGOUT_SUCCESS = 161;
    //账号注销超时状态码
    public static final int LOGOUT_TIME_OUT = 161;

    //内部native 发送的参数返回值
    public static final int Inner_Native_Send_Param = 70001;
    //切换账号成功状态码
    public static final int SWITCH_LOGIN_SUCCESS = 171;
    //切换账号失败状态码
    public static final int SWITCH_LOGIN_FAIL = 172;
    //账号注销失败状态码
    public static final int LOGOUT_FAIL = 162;

    //扩展功能返回成功状态码
    public static final int EXTENDFUNC_SUC = 151;
    //扩展功能返回失败状态码
    public static final int EXTENDFUNC_FAIL = 152;

    //获取产品列表成功返回成功状态码
    public static final int GET_PRODUCT_LIST_SUC = 1501;
    //获取产品列表返回失败状态码
    public static final int GET_PRODUCT_LIST_FAIL = 1502;
    //获取产品本地列表返回失败状态码
    public static final int GET_PRODUCT_LIST_LOCAL_FAIL = 1504;
    //获取产品列表实体结果状态码
    public static final int Get_Product_List_Entity_Result = 1505;

    //上传角色信息成功状态码
    public static final int SUBMIT_EXTRA_DADA_SUCCESS = 1601;
    //上传角色信息失败状态码
    public static final int SUBMIT_EXTRA_DADA_FAIL = 1602;
}
