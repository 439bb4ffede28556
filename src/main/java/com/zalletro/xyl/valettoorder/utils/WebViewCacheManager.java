package com.zalletro.xyl.valettoorder.utils;

/**
 * webview 缓存问题
 */

public class WebViewCacheManager {

}
