/*
 * Declares the HTTP endpoints the app calls for registration, login, area lookup, barcode checks,
 * agent binding and order cancelling, each returning an RxJava Observable of the parsed reply as
 * TokenBeen, BaseBeen or AddressAreaBean. Callers wrap these calls; findMember, for example, is
 * reached through RetrofitManager.getInstance(1) with the headers filled in there. Most calls
 * carry the session context in the app_name, token, imei and from headers, while checkVersion
 * sends only app_name and getToken sends no parameters at all. findAreas and findCurrentAreas hit
 * the same path, one with no body and one with a FindAreaBean and no from header.
 */
package com.zalletro.xyl.valettoorder.http.service;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.UserLoginRequest;
import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.been.request.CheckVersionRequest;
import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface OrderService {

//    *************************************注册接口*********************************************

    /**
     * 通过POST请求获取区域列表
     * url:/app/register/findAreas.jhtml
     * @return
     */
    @POST("app/register/findAreas.jhtml")
    Observable<AddressAreaBean> findAreas(@Header("app_name") String app_name,
                                          @Header("token") String token,
                                          @Header("imei") String imei,
                                          @Header("from") String from);


    /**
     * 验证手机号码是否可用
     * url:/app/register/checkMobile.jhtml
     * @return
     */
    @POST("app/register/checkMobile.jhtml")
    Observable<TokenBeen> checkPhone(@Header("app_name") String app_name,
                                     @Header("token") String token,
                                     @Header("imei") String imei,
                                     @Header("from") String from,
                                     @Body String mobile);

    /**
     * 通过POST请求发送短信验证码
     * url:/app/register/sendMessage.jhtml
     */
    @POST("app/register/sendMessage.jhtml")
    Observable<TokenBeen> getCode(@Header("app_name") String app_name,
                                           @Header("token") String token,
                                           @Header("imei") String imei,
                                           @Header("from") String from,
                                           @Body String account);


    /**
     * 通过POST请求图片上传
     * url:/app/register/upload.jhtml
     */
    @POST("app/register/upload.jhtml")
    Observable<TokenBeen> upPicture(@Header("app_name") String app_name,
                                               @Header("token") String token,
                                               @Header("imei") String imei,
                                               @Header("from") String from,
                                               @Body String file);

    /**
     * 通过POST请求注册提交信息
     * url:/app/register/submit.jhtml
     */
    @POST("app/register/submit.jhtml")
    Observable<TokenBeen> upLoadInfor(@Header("app_name") String app_name,
                                           @Header("token") String token,
                                           @Header("imei") String imei,
                                           @Header("from") String from,
                                           @Body RegisterInforRequest registerRequest);


    /**
     *通过post请求校验区域是否正确
     */
    @POST("app/register/checkArea.jhtml")
    Observable<TokenBeen> checkArea(@Header("app_name")String app_name,
                                    @Header("token")String token,
                                    @Header("imei")String imei,
                                    @Body CheckAreaBean checkAreaBean);





//    *************************************登陆接口*********************************************

    /**
     * 校验设备权限
     * url:/gps.png
     */
    @GET("gps.png")
    Observable<BaseBeen> checkDevice(@Header("app_name") String app_name,
                                          @Header("token") String token,
                                          @Query("gps") String gps,
                                          @Query("uid") String uid,
                                          @Query("imei") String imei,
                                          @Query("ma") String ma,
                                          @Query("mo") String mo);

    /**
     * Logs out with a POST to userLoginOut that has no body parameter, so Retrofit sends an empty
     * request body; the session is named only by the token and device headers, so the caller must
     * pass the token of the session being ended. The reply is parsed as a TokenBeen, like
     * checkToken, rather than the BaseBeen used by getLogin.
     */
    @POST("app/login/userLoginOut.jhtml")
    Observable<TokenBeen> exitLogin(@Header("app_name") String app_name,
                                         @Header("token") String token,
                                         @Header("imei") String imei,
                                         @Header("from") String from);
    /**
     * 通过POST请求得到token
     * url:/app/login/createToken.jhtml
     */
    @POST("app/login/createToken.jhtml")
    Observable<BaseBeen> getToken();

    /**
     * 通过POST请求登陆
     * url:/app/login/userLogin.jhtml
     * @return
     */
    @POST("app/login/userLogin.jhtml")
    Observable<BaseBeen> getLogin(@Header("app_name") String app_name,
                                       @Header("token") String token,
                                       @Header("imei") String imei,
                                       @Header("from") String from,
                                       @Body UserLoginRequest userLoginRequest);

    /**
     * 通过POST请求校验token是否过期
     * url:/app/login/isTokenExpired.jhtml
     */
    @POST("app/login/isTokenExpired.jhtml")
    Observable<TokenBeen> checkToken(@Header("app_name") String app_name,
                                          @Header("token") String token,
                                          @Header("imei") String imei,
                                          @Header("from") String from);

    /**
     * 通过POST请求校验app版本
     * url:/app/login/checkVersion.jhtml
     */
    @POST("app/login/checkVersion.jhtml")
    Observable<BaseBeen> checkVersion(@Header("app_name") String app_name,
                                       @Body CheckVersionRequest checkVersionRequest);

    /**
     * 更新用户信息
     * url:/app/login/update.jhtml
     */
    @POST("app/login/update.jhtml")
    Observable<BaseBeen> update(@Header("app_name") String app_name,
                                      @Header("token") String token,
                                      @Header("imei") String imei,
                                      @Header("from") String from,
                                      @Body UpdateRequest updataRequest);

    /**
     * 更新密码
     * url:/app/login/modifyPassword.jhtml
     */
    @POST("app/login/modifyPassword.jhtml")
    Observable<BaseBeen> updatePassword(@Header("app_name") String app_name,
                                             @Header("token") String token,
                                             @Header("imei") String imei,
                                             @Header("from") String from,
                                             @Body String password);

    /**
     * 得到区域列表
     */
    @POST("app/register/findAreas.jhtml")
    Observable<AddressAreaBean> findCurrentAreas(@Header("app_name") String app_name,
                                                 @Header("token") String token,
                                                 @Header("imei") String imei,
                                                 @Body FindAreaBean findAreaBean);

    /**
     * 下载apk
     * url: downloadUrl
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String downloadUrl);

    /**
     * 验证条码
     */
    @POST("app/fast_order/verify_barcode.jhtml")
    Observable<TokenBeen> verifyBarcode(@Header("app_name") String app_name,
                                             @Header("token") String token,
                                             @Header("imei") String imei,
                                             @Body VerifyBarcodeBeen verifyBarcodeBeen);

    /**
     * 查找代驾代办
     */
    @POST("app/member/findMember.jhtml")
    Observable<BaseBeen<List<AgentBeen>>> findMember(@Header("app_name")String appName,
                                                    @Header("token")String token,
                                                    @Body RequestAgent requestAgent);

    /**
     * 绑定代办
     */
    @GET("app/member/exchangeMember.jhtml")
    Observable<BaseBeen> exchangeMember(@Header("app_name")String appName,
                                        @Header("token")String token,
                                        @Query("memberId")Long memberId);

    /**
     * 取消订单
     */
    @POST("app/order/cancel.jhtml")
    Observable<TokenBeen> cancelOrder(@Header("app_name")String appName,
                                      @Header("token")String token,
                                      @Header("imei")String imei,
                                      @Header("from")String from,
                                      @Body String createSn);
}
