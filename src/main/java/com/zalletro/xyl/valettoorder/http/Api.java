/*
 * Endpoint addresses kept as compile-time string constants. Most are built by appending a path to
 * ACTION_HEAD, which is the device root plus the agent prefix. Changing the host or the prefix in
 * one place therefore moves every endpoint built on it.
 */
package com.zalletro.xyl.valettoorder.http;

public class Api {
    //网页地址
    public static final String ACTION_WEB_HEAD = "https://www.order-host.example";
    //设备主页
    public static final String ACTION_DEVICE_HEAD = "https://www.order-host.example/";
    //主页
    public static final String ACTION_HEAD = ACTION_DEVICE_HEAD+"order-ecom/agent/";
    //token token生成
    public static final String ACTION_CREATE_TOKEN = ACTION_HEAD+"app/login/createToken.jhtml";
    //点击跳转信息
    public static final String ACTION_SELECT_INFORS = "http://skip/?app_param";
    //Web 登录
    public static final String ACTION_WEB_LOGIN=ACTION_HEAD+"login.jhtml";
    //登陆
    public static final String ACTION_LOGIN = ACTION_HEAD+"app/login/userLogin.jhtml";
    //H5 链接
    public static final String ACTION_H5 = ACTION_HEAD+"app/fast_order/app_product_list.jhtml";
    //搜索引擎
    public static final String ACTION_SEARCH_KEYWORDS = ACTION_HEAD+"order/app_order_keyword_search.jhtml";
    //搜索订单
    public static final String ACTION_SEARCH_ORDER = ACTION_HEAD+"order/app_order_search_page.jhtml";
    //根据订单号 获取订单详情
    public static final String ACTION_SEARCH_ORDER_BY_KEY =ACTION_HEAD+"order/app_order_search.jhtml";
    //个人订单列表
    public static final String ACTION_PERSONAL_ORDER_LIST=ACTION_HEAD+"order/app_person_order_list.jhtml";
    //当前用户订单列表
    public static final String ACTION_ORDER_LIST = ACTION_HEAD+"order/app_member_order_list.jhtml";
    //当前订单详情
    public static final String ACTION_CUR_ORDER_INFOR = ACTION_HEAD+"order/appOrderView.jhtml";
    //生成订单
    public static final String ACTION_ORDER_COMFIRM = ACTION_HEAD+"order/appOrderForm.jhtml";
    //获取订单详细
    public static final String ACTION_ORDER_INFOR = ACTION_HEAD+"order/app_order_info.jhtml";
    //提交订单
    public static final String ACTION_CREATE_ORDER=ACTION_HEAD+ "order/create.jhtml";
    //代理商列表
    public static final String ACTION_AGENT_LIST = ACTION_HEAD+"app/member/findMember.jhtml";
    //经销商
    public static final String ACTION_DEALER=ACTION_HEAD+"app/dealerHomePage/list.jhtml";
}
