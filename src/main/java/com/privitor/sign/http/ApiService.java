/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface: each method maps to one
 * path, turns its arguments into query parameters, multipart parts or a full URL, and returns an
 * RxJava Observable. Apart from download, every response is parsed into BaseModel wrapping the
 * payload type, such as a list of goods or a payment model. Most endpoints are POSTs that still
 * pass their arguments with @Query, so the values travel in the URL rather than the body, which is
 * the part the interceptors in InterceptorUtil read or extend.
 */
package com.privitor.sign.http;

import com.privitor.sign.bean.AddressResultModel;
import com.privitor.sign.bean.AdvertControlModel;
import com.privitor.sign.bean.BannerModel;
import com.privitor.sign.bean.ConfigModel;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.GoodsModel;
import com.privitor.sign.bean.HomeData;
import com.privitor.sign.bean.LogisticsModel;
import com.privitor.sign.bean.OrderModel;
import com.privitor.sign.bean.OrderResultModel;
import com.privitor.sign.bean.PostageTrace;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.SignModel;
import com.privitor.sign.bean.ToPayModel;
import com.privitor.sign.bean.UserInfoModel;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.bean.VersionModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.bean.sign.SignDetailModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime, and a call only creates an Observable. With the
 * RxJava call adapter, the HTTP request is made each time that Observable is subscribed to, so
 * subscribing twice sends the request twice. Paths that begin with a slash resolve from the host
 * root, while paths without one resolve relative to the base URL's path. Fixed query text inside a
 * path, as in getConfig?type=icon, becomes an ordinary query parameter, so getConfig, getContact,
 * getSave and getFontConfig all hit one endpoint and differ only by type.
 */
public interface ApiService {

    /**
     * 00、默认数据
     */
    @GET("/Browser/AppData/GetAppUpdate")
    Observable<BaseModel<VersionModel>> GetAppUpdate(@Query("appname") String appname, @Query("channel") String channel);

    @Multipart
    @POST("Browser/AppData/PhoneInfoCode")
    Observable<BaseModel<String>> PhoneInfoCode(@Part("stringBaseEntity") String stringBaseEntity, @Part("stringInfoEntity") String stringInfoEntity);

    /**
     * 自定义广告免广告接口
     */
    @GET("LR_WaterMark/AppData/GetAppAD")
    Observable<BaseModel<AdvertControlModel>> GetAppAD(@Query("strEntity") String strEntity);

    /**
     * 自定义广告界面访问接口
     */
    @POST("LR_WaterMark/AppData/InfoView")
    Observable<BaseModel<Object>> infoView(@Query("strEntity") String strEntity);

    /**
     * 提交个人信息
     */
    @Multipart
    @POST("/api/editBaseInfo")
    Observable<BaseModel<UserInfoModel>> editBaseInfo(@Part MultipartBody.Part file, @Part("mobile") String mobile, @Part("qq") String qq, @Part("wx") String wx, @Part("nickname") String nickname, @Part("avatar_url") String avatar_url);

    /**
     * 获取个人信息
     */
    @POST("/api/baseInfo")
    Observable<BaseModel<UserInfoModel>> baseInfo();

    /**
     * 03、获取首页 门店和展示
     */
    @POST("/api/v2/home")
    Observable<BaseModel<HomeData>> home();

    /**
     * 获取图标 门店和印章等图标
     */
    @POST("/api/getConfig?type=icon")
    Observable<BaseModel<List<ConfigModel>>> getConfig();

    /**
     * 获取联系我们类型
     */
    @POST("/api/getConfig?type=contact")
    Observable<BaseModel<Object>> getContact();

    /**
     * 获取保存类型
     */
    @POST("/api/getConfig?type=notice")
    Observable<BaseModel<Object>> getSave();

    /**
     * 门店商店列表
     */
    @POST("/api/goodsList")
    Observable<BaseModel<List<GoodsModel>>> getGoodsList();

    /**
     * 商品详情
     */
    @POST("/api/goodsDetail")
    Observable<BaseModel<GoodsDetailModel>> getGoodsDetail(@Query("goods_id") int goods_id);

    /**
     * 商品直接购买下单
     */
    @POST("/api/shopOrder")
    Observable<BaseModel<ToPayModel>> payShopOrder(
            @Query("font_id") int font_id,
            @Query("attr") String attr,
            @Query("goods_id") int goods_id,
            @Query("sign_name") String sign_name,
            @Query("contact") String contact,
            @Query("pay_type") String pay_type,
            @Query("order_note") String order_note,
            @Query("address_id") String address_id

    );

    /**
     * 获取快递追踪
     */
    @POST("/api/postageTrace")
    Observable<BaseModel<List<PostageTrace>>> getPostageTrace(@Query("company") String company, @Query("code") String code);

    /**
     * 02、获取首页Banner列表
     */
    @POST("/api/v2/bannerList")
    Observable<BaseModel<List<HomeData.Banner>>> getTabsList();

    /**
     * 根据文件类型获取书体
     */
    @POST("/api/getFont")
    Observable<BaseModel<List<SignModel>>> getFont(@Query("sign_type") String type);

    /**
     * 获取分享内容和菜单
     */
    @POST("/api/shareConfig")
    Observable<BaseModel<ShareModel>> shareConfig();

    /**
     * 获取index的Banner列表
     */
    @POST("/api/getBanner")
    Observable<BaseModel<List<BannerModel>>> getBanner(@Query("position") String position);

    /**
     * 获取书体的印章/字滙/字庫/托付/尺寸等配置
     */
    @POST("/api/getConfig?type=font")
    Observable<BaseModel<List<ConfigModel>>> getFontConfig();

    /**
     * 根据文件类型/系列/书体，获取详情
     */
    @POST("/api/v2/signInfo")
    Observable<BaseModel<SignDetailModel>> signInfo(
            @Query("sign_type") String sign_type,
            @Query("series_id") String series_id,
            @Query("font_id") String font_id
    );

    /**
     * 提交下单
     */
    @POST("/api/payOrder")
    Observable<BaseModel<ToPayModel>> payOrder(
            @Query("sign_type") String sign_type,
            @Query("series_id") String series_id,
            @Query("font_ids") String font_ids,
            @Query("option_ids") String option_ids,
            @Query("require_option_id") String require_option_id,
            @Query("sign_name") String sign_name,
            @Query("contact") String contact,
            @Query("pay_type") String pay_type,
            @Query("order_note") String order_note,
            @Query("address") String address,
            @Query("address_id") String address_id,
            @Query("signet_id") String signet_id,
            @Query("signet_attr") String signet_attr,
            @Query("copybook_id") String copybook_id,
            @Query("copybook_attr") String copybook_attr

    );

    /**
     * 按订单状态获取订单列表
     */
    @POST("/api/getOrderList")
    Observable<BaseModel<List<OrderModel>>> getOrderList(@Query("order_status") int order_status);

    /**
     * 用户注册/登陆
     */
    @POST("/api/login")
    Observable<BaseModel<UserModel>> userRegister(@Query("code") String code,
                                                  @Query("account") String account,
                                                  @Query("avatar") String avatar,
                                                  @Query("nickname") String nickname,
                                                  @Query("mobile") String mobile,
                                                  @Query("device_type") String device_type,
                                                  @Query("device_id") String device_id
    );

    /**
     * 重新下单支付
     */
    @POST("/api/repayOrder")
    Observable<BaseModel<ToPayModel>> repayOrder(@Query("order_id") String order_id, @Query("pay_type") String pay_type);

    /**
     * 订单详情信息
     */
    @POST("/api/getOrderInfo")
    Observable<BaseModel<OrderResultModel>> getOrderInfo(@Query("order_id") String order_id);

    /**
     * 物流信息
     */
    @POST("/api/shipping")
    Observable<BaseModel<LogisticsModel>> getShipping(@Query("order_id") int order_id);

    /**
     * 提交建议（含联系方式）
     */
    @Multipart
    @POST("/api/suggestion")
    Observable<BaseModel<Object>> advice(@Part("message") String message, @Part("contact") String contact, @Part List<MultipartBody.Part> file);

    /**
     * 提交建议
     */
    @Multipart
    @POST("/api/suggestion")
    Observable<BaseModel<Object>> advice(@Part("message") String message, @Part List<MultipartBody.Part> file);

    /**
     * 添加/编辑 -地址
     */
    @POST("/api/editUserAddress")
    Observable<BaseModel<AddressResultModel>> editUserAddress(
            @Query("address_id") int address_id,
            @Query("contact") String contact,
            @Query("mobile") String mobile,
            @Query("country_id") int country_id,
            @Query("detail") String detail,
            @Query("is_default") String is_default);

    /**
     * 删除订单
     */
    @POST("/api/orderDel")
    Observable<BaseModel<Object>> orderDel(@Query("order_id") String order_id);

    /**
     * 退出登录
     */
    @POST("/api/logout")
    Observable<BaseModel<Object>> logout();

    /**
     * 注销账号
     */
    @POST("/api/cancel")
    Observable<BaseModel<Object>> userCancel();

    /**
     * 上传文件
     */
    @Multipart
    @POST("LR_WaterMark/AppData/UploadUserFilePost")
    Observable<BaseModel<Object>> uploadFile(@Part MultipartBody.Part file);


    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
