/*
 * Declares the app's HTTP endpoints as Retrofit interfaces, grouped into nested interfaces that
 * each become a working client through Retrofit.create. Each method names a path that Retrofit
 * resolves against the base URL of the instance creating the interface. Most are POST requests
 * whose @Field arguments form a URL-encoded body; the rest are GET requests whose @Query arguments
 * go into the query string. Each returns an RxJava 2 Observable, so an RxJava call adapter must be
 * registered on that Retrofit instance. The call runs on subscription and emits the body parsed
 * into the declared module type, or errors on a non-2xx status.
 */
package com.oblezo.meifeng.network;

import com.oblezo.meifeng.entity.CheckApplyGuideModule;
import com.oblezo.meifeng.entity.ServiceInfoDetailModule;
import com.oblezo.meifeng.network.module.AccountDetailModule;
import com.oblezo.meifeng.network.module.BankListModule;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.network.module.BindFamilyModule;
import com.oblezo.meifeng.network.module.CommTypeModule;
import com.oblezo.meifeng.network.module.GuideCalendarModule;
import com.oblezo.meifeng.network.module.GuideCommTypeModule;
import com.oblezo.meifeng.network.module.GuideInfoModule;
import com.oblezo.meifeng.network.module.GuildeListModule;
import com.oblezo.meifeng.network.module.MainFollowModule;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;
import com.oblezo.meifeng.network.module.MainHomeVideoModule;
import com.oblezo.meifeng.network.module.MainInfoModule;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.network.module.OrderInfoModule;
import com.oblezo.meifeng.network.module.OrderListModule;
import com.oblezo.meifeng.network.module.OrderListTypeModule;
import com.oblezo.meifeng.network.module.OrderModule;
import com.oblezo.meifeng.network.module.PluginChinanetCenterModule;
import com.oblezo.meifeng.network.module.PraiseModule;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.network.module.PublishServiceInfoModule;
import com.oblezo.meifeng.network.module.PublishServiceListModule;
import com.oblezo.meifeng.network.module.PublishTourismTiTle;
import com.oblezo.meifeng.network.module.QuanInfoDetailModule;
import com.oblezo.meifeng.network.module.QuanListModule;
import com.oblezo.meifeng.network.module.RechargeListModule;
import com.oblezo.meifeng.network.module.RechargeModule;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.network.module.SendGiftModule;
import com.oblezo.meifeng.network.module.ServiceCommInfoModule;
import com.oblezo.meifeng.network.module.ServiceCommModule;
import com.oblezo.meifeng.network.module.ServicesInDateModule;
import com.oblezo.meifeng.network.module.SettleInfoModule;
import com.oblezo.meifeng.network.module.StrategyPageInfoModule;
import com.oblezo.meifeng.network.module.TourismAuditList;
import com.oblezo.meifeng.network.module.TourismItineraryMoudle;
import com.oblezo.meifeng.network.module.TourismStateListModule;
import com.oblezo.meifeng.network.module.UserInfoModule;
import com.oblezo.meifeng.network.module.VIPCenterModule;
import com.oblezo.meifeng.network.module.WeiboUserModule;
import com.oblezo.meifeng.network.module.WeixinTokenModule;
import com.oblezo.meifeng.network.module.WeixinUserInfoModule;
import com.oblezo.meifeng.one2one.entity.TourismInfoModule;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no methods of its own and serves only as a namespace. Nested interfaces are implicitly
 * static, so each group is built on its own, e.g. retrofit.create(ApiService.UserApi.class), and a
 * client for one group cannot call another group's methods.
 */
public interface ApiService {

    interface UserApi{

        /**
         * 银行列表查询
         */
        @GET("app/plugin/bank")
        Observable<BankListModule> getBankList();

        /**
         * 查询用户信息
         */
        @FormUrlEncoded
        @POST("app/user/info")
        Observable<UserInfoModule> getUserInfo(@Field("uid") int uid);

        /**
         * 查询用户账单
         */
        @FormUrlEncoded
        @POST("app/user/bill/list")
        Observable<AccountDetailModule> getAccountBillList(@Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 导游列表查询
         */
        @FormUrlEncoded
        @POST("app/guide/list")
        Observable<GuildeListModule> getGuideList(@Field("startrow") int startRow, @Field("endrow") int endRow, @Field("district_id") int districtId, @Field("gender") int gender, @Field("star") int star, @Field("orderby") String orderby);

        /**
         * 提现
         */
        @FormUrlEncoded
        @POST("app/user/cash")
        Observable<BaseModule> cashOut(@Field("type") int type, @Field("bank") String bank, @Field("bank_branch") String bankBranch, @Field("account") String account, @Field("account_name") String accountName, @Field("gold") double gold);

        /**
         * 导游认证
         */
        @FormUrlEncoded
        @POST("app/user/apply")
        Observable<BaseModule> applyGuide(@Field("district_id") int districtID, @Field("sign") String sign, @Field("remark") String remark, @Field("certificate") String certificate, @Field("name") String name,
                                 @Field("idcard") String idcard, @Field("front") String front, @Field("reverse") String reverse, @Field("handheld") String handheld);

        /**
         * 发送手机验证码
         */
        @FormUrlEncoded
        @POST("app/sms/send")
        Observable<BaseModule> sendSms(@Field("mobile") String mobile, @Field("type") int type);

        /**
         * 绑定手机号
         */
        @FormUrlEncoded
        @POST("app/user/bind/mobile")
        Observable<BaseModule> bindMobile(@Field("mobile") String mobile, @Field("code") String code,@Field("gender") int gender);

        /**
         * 修改用户信息
         */
        @FormUrlEncoded
        @POST("app/user/edit/user")
        Observable<BaseModule> editUser(@Field("nickname") String nickName, @Field("fs") String fs, @Field("gender") int gender, @Field("bday") String bday,
                               @Field("city") String city, @Field("province") String province, @Field("constellation") String constellation, @Field("affective") int affective,
                               @Field("sign") String sign, @Field("remark") String remark);

        /**
         * 登陆
         */
        @FormUrlEncoded
        @POST("app/user/login")
        Observable<BaseSelfModule> login(@Field("os") String os,
                                @Field("os_ver") String osVersion,
                                @Field("token") String pushToken,
                                @Field("type") int thirdPartyType,
                                @Field("lat") double lat,
                                @Field("lng") double lng);

        /**
         * 注册
         */
        @FormUrlEncoded
        @POST("app/user/signup")
        Observable<BaseSelfModule> signup(@Field("os") String os,
                                 @Field("os_ver") String osVersion,
                                 @Field("udid") String udid,
                                 @Field("gender") int gender,
                                 @Field("lat") double lat,
                                 @Field("lng") double lng,
                                 @Field("type") int thirdPartyType,
                                 @Field("oauth_token") String thirdPartyToken,
                                 @Field("nickname") String nickName,
                                 @Field("avatar") String avatar,
                                 @Field("code") String weixinCode,
                                 @Field("username") String weiboUid);

        /**
         * 导游申请信息检查
         */
        @FormUrlEncoded
        @POST("app/user/apply/check")
        Observable<CheckApplyGuideModule> checkGuideApply(@Field("temp") int ct);

        /**
         * 导游资料信息
         */
        @FormUrlEncoded
        @POST("app/guide/info")
        Observable<GuideInfoModule> getGuideInfo(@Field("uid") int uid);

        /**
         * 导游档期
         */
        @FormUrlEncoded
        @POST("app/guide/daily")
        Observable<GuideCalendarModule> getGuideCalendar(@Field("uid") int uid);

    }

    /**
     * Review creation and editing. addEvaluate and updateEvaluate send the same content, attitude,
     * arrange, image_fs, vedio_fs, lat and lng fields. addEvaluate also sends order_id and
     * service_id, while updateEvaluate names the review by id alone. attitude and arrange are
     * doubles, so a score of 4.5 is sent as 4.5 rather than rounded. image_fs and vedio_fs are
     * single strings, sent as given, percent-encoded by Retrofit, and dropped from the body when
     * null. getMyEvaluateList passes startrow and endrow through unchanged.
     */
    interface EvaluateApi{

        /**
         * 我的点评列表
         */
        @FormUrlEncoded
        @POST("app/evaluate/my/list")
        Observable<ServiceCommModule> getMyEvaluateList(@Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 添加评价
         */
        @FormUrlEncoded
        @POST("app/evaluate/add")
        Observable<BaseModule> addEvaluate(@Field("order_id") int orderId,
                                  @Field("service_id") int service_id,
                                  @Field("content") String content,
                                  @Field("attitude") double attitude,
                                  @Field("arrange") double arrange,
                                  @Field("image_fs") String image_fs,
                                  @Field("vedio_fs") String vedio_fs,
                                  @Field("lat") double lat,
                                  @Field("lng") double lng);

        /**
         * 修改评价
         */
        @FormUrlEncoded
        @POST("app/evaluate/update")
        Observable<BaseModule> updateEvaluate(@Field("id") int evaluateId,
                                     @Field("content") String content,
                                     @Field("attitude") double attitude,
                                     @Field("arrange") double arrange,
                                     @Field("image_fs") String image_fs,
                                     @Field("vedio_fs") String vedio_fs,
                                     @Field("lat") double lat,
                                     @Field("lng") double lng);

    }

    /**
     * Holds only getEvaluateInfo, which posts one review id as the id field and parses the reply
     * as ServiceCommInfoModule. Because it is its own interface, it needs its own Retrofit.create
     * call even though its path lies under app/evaluate like EvaluateApi's.
     */
    interface EvaluateInfoApi{

        /**
         * 点评详情
         */
        @FormUrlEncoded
        @POST("app/evaluate/info")
        Observable<ServiceCommInfoModule> getEvaluateInfo(@Field("id") int id);
    }

    /**
     * Guide service listings and their reviews. getGuideServiceList and
     * getGuideServiceListByStatus post to the same app/guide/service/list path. The first adds a
     * uid field; the second sends only the paging pair and status, whose Java parameter is named
     * serviceId. getEvaluateTypeList and getEvaluateList send their serviceId under the field name
     * id. applyGuideService, turnOffGuideService and deleteGuideService each post just an id and
     * return BaseModule. getServicesDaily sends date as a string exactly as given.
     * getGuideServiceTypeList sends only temp, which keeps the form-encoded method valid.
     */
    interface GuideServiceApi{

        /**
         * 服务详情
         */
        @FormUrlEncoded
        @POST("app/guide/service/info")
        Observable<ServiceInfoDetailModule> getGuideServiceInfo(@Field("service_id") int serviceId);

        /**
         * 评价类型列表
         */
        @FormUrlEncoded
        @POST("app/evaluate/type/list")
        Observable<CommTypeModule> getEvaluateTypeList(@Field("uid") int uid, @Field("id") int serviceId);

        /**
         * 导游回复评价列表
         */
        @FormUrlEncoded
        @POST("app/evaluate/reply/list")
        Observable<ServiceCommModule> getEvaluateReplyList(@Field("startrow") int startRow, @Field("endrow") int endRow, @Field("type") int typeId);

        /**
         * 导游发布的服务列表
         */
        @FormUrlEncoded
        @POST("app/guide/service/list")
        Observable<PublishServiceListModule> getGuideServiceList(@Field("uid") int uid,@Field("startrow") int startRow, @Field("endrow") int endRow, @Field("status") int type);

        /**
         * 点评列表
         */
        @FormUrlEncoded
        @POST("app/evaluate/list")
        Observable<ServiceCommModule> getEvaluateList(@Field("uid") int uid, @Field("id") int serviceId, @Field("type") int typeId, @Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 服务档期
         */
        @FormUrlEncoded
        @POST("app/guide/service/daily")
        Observable<ServicesInDateModule> getServicesDaily(@Field("uid") int uid, @Field("date") String date);

        /**
         * 导游发布服务
         */
        @FormUrlEncoded
        @POST("app/guide/service/add")
        Observable<BaseModule> addGuideService(@Field("id") int id,
                                      @Field("title") String title,
                                      @Field("day") int day,
                                      @Field("price") double price,
                                      @Field("number") int number,
                                      @Field("pic") String pic,
                                      @Field("character") String character);

        /**
         * 回复点评类型列表
         */
        @FormUrlEncoded
        @POST("app/evaluate/reply/type/list")
        Observable<GuideCommTypeModule> getEvaluateReplyTypeList(@Field("uid") int uid);

        /**
         * 发布的服务列表
         */
        @FormUrlEncoded
        @POST("app/guide/service/list")
        Observable<PublishServiceListModule> getGuideServiceListByStatus(@Field("startrow") int startRow, @Field("endrow") int endRow, @Field("status") int serviceId);

        /**
         * 添加回复点评
         */
        @FormUrlEncoded
        @POST("app/evaluate/reply/add")
        Observable<ServiceCommModule> addEvaluateReply(@Field("id") int id, @Field("content") String content);

        /**
         * 服务列表类型查询
         */
        @FormUrlEncoded
        @POST("app/guide/service/type/list")
        Observable<OrderListTypeModule> getGuideServiceTypeList(@Field("temp") int ct);

        /**
         * 服务上架
         */
        @FormUrlEncoded
        @POST("app/guide/service/apply")
        Observable<BaseModule> applyGuideService(@Field("id") int id);

        /**
         * 服务删除
         */
        @FormUrlEncoded
        @POST("app/guide/service/delete")
        Observable<BaseModule> deleteGuideService(@Field("id") int id);

        /**
         * 查询导游服务详情
         */
        @FormUrlEncoded
        @POST("app/guide/myservice/info")
        Observable<PublishServiceInfoModule> getMyServiceInfo(@Field("id") int id);

        /**
         * 服务下架
         */
        @FormUrlEncoded
        @POST("app/guide/service/off")
        Observable<BaseModule> turnOffGuideService(@Field("id") int id);

    }

    /**
     * Order lists and order actions. cancelServiceOrder, updateServiceOrder, deleteServiceOrder,
     * dealGuideOrder and remindGuideOrder key an order by the order_num string, while
     * getUserOrderInfo sends an int id field instead. addServiceOrder sends eleven fields,
     * including price as a double and is_group as an int, and returns OrderModule rather than
     * BaseModule; its tel and date parameters go out as mobile and dateline. updateServiceOrder
     * sends only order_name, mobile, weixin_name and remark besides order_num. Both type-list
     * calls send only temp. The user and guide order lists share the status, startrow and endrow
     * fields on different paths.
     */
    interface OrderApi{

        /**
         * 我的订单列表类型
         */
        @FormUrlEncoded
        @POST("app/user/order/type/list")
        Observable<OrderListTypeModule> getOrderTypeList(@Field("temp") int ct);

        /**
         * 我的订单列表
         */
        @FormUrlEncoded
        @POST("app/user/order/list")
        Observable<OrderListModule> getUserOrderList(@Field("status") int status, @Field("startrow") int startRow, @Field("endrow") int endRow);


        /**
         * 生成订单
         */
        @FormUrlEncoded
        @POST("app/order/service/add")
        Observable<OrderModule> addServiceOrder(@Field("service_id") int service_id,
                                       @Field("adults") int adults,
                                       @Field("childrens") int childrens,
                                       @Field("order_name") String order_name,
                                       @Field("mobile") String tel,
                                       @Field("weixin_name") String weixinName,
                                       @Field("dateline") String date,
                                       @Field("price") double totalPrice,
                                       @Field("pay_type") int payType,
                                       @Field("remark") String remark,
                                       @Field("is_group") int isGroup);
        /**
         * 取消订单
         */
        @FormUrlEncoded
        @POST("app/order/service/cancel")
        Observable<BaseModule> cancelServiceOrder(@Field("order_num") String orderNo);

        /**
         * 订单修改
         */
        @FormUrlEncoded
        @POST("app/order/service/update")
        Observable<BaseModule> updateServiceOrder(@Field("order_num") String orderNo,
                                       @Field("order_name") String order_name,
                                       @Field("mobile") String tel,
                                       @Field("weixin_name") String weixinName,
                                       @Field("remark") String remark);


        /**
         * 导游订单列表类型
         */
        @FormUrlEncoded
        @POST("app/guide/order/type/list")
        Observable<OrderListTypeModule> getGuideOrderTypeList(@Field("temp") int ct);

        /**
         * 导游的预定列表
         */
        @FormUrlEncoded
        @POST("app/guide/order/list")
        Observable<OrderListModule> getGuideOrderList(@Field("status") int status, @Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 订单删除
         */
        @FormUrlEncoded
        @POST("app/order/service/delete")
        Observable<BaseModule> deleteServiceOrder(@Field("order_num") String orderNo);

        /**
         * 订单详情查询
         */
        @FormUrlEncoded
        @POST("app/user/order/info")
        Observable<OrderInfoModule> getUserOrderInfo(@Field("id") int id);

        /**
         * 处理订单
         */
        @FormUrlEncoded
        @POST("app/guide/order/deal")
        Observable<BaseModule> dealGuideOrder(@Field("order_num") String orderNo);

        /**
         * 提醒出团
         */
        @FormUrlEncoded
        @POST("app/guide/order/remind")
        Observable<BaseModule> remindGuideOrder(@Field("order_num") String orderNo);

    }

    /**
     * Feed posts: list, detail, create, comment, praise and delete. addDynamicComment sends
     * replyId as reply_uid. addDynamic sends wallPaper as image_fs and videoPath as vedio_fs. A
     * null for either, or for location, leaves that field out of the body, while lat and lng are
     * primitives and always sent, 0.0 included. getDynamicList sends uid beside the paging pair.
     * praiseDynamic, getDynamicInfo and deleteDynamic each post a single id and differ only in
     * path and reply type.
     */
    interface DynamicApi{

        /**
         * 点赞
         */
        @FormUrlEncoded
        @POST("app/dynamic/praise")
        Observable<BaseModule> praiseDynamic(@Field("id") int id);

        /**
         * 动态列表
         */
        @FormUrlEncoded
        @POST("app/dynamic/list")
        Observable<QuanListModule> getDynamicList(@Field("uid") int uid, @Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 评论
         */
        @FormUrlEncoded
        @POST("app/dynamic/comment/add")
        Observable<BaseModule> addDynamicComment(@Field("id") int id, @Field("content") String content, @Field("reply_uid") int replyId);

        /**
         * 发表动态
         */
        @FormUrlEncoded
        @POST("app/dynamic/add")
        Observable<BaseModule> addDynamic(@Field("content") String content,
                                 @Field("location") String location,
                                 @Field("image_fs") String wallPaper,
                                 @Field("vedio_fs") String videoPath,
                                 @Field("lat") double lat,
                                 @Field("lng") double lng);


        /**
         * 动态详情
         */
        @FormUrlEncoded
        @POST("app/dynamic/info")
        Observable<QuanInfoDetailModule> getDynamicInfo(@Field("id") int id);

        /**
         * 删除动态
         */
        @FormUrlEncoded
        @POST("app/dynamic/delete")
        Observable<BaseModule> deleteDynamic(@Field("id") int id);

    }

    /**
     * Live room lookup and creation. createLiveRoom sends name as title, tel as mobile, picUrl as
     * pic and vedioUrl as vedio, plus tag_list as one string passed as given; any null among them
     * is left out of the body. getLiveRoomInfo posts a uid and parses the reply as RoomInfoMoudle.
     * editLiveStatus and the live chat methods sit in HomeInfoApi and MainApi instead, so they are
     * reached through those clients.
     */
    interface LiveRoomApi{

        /**
         * 直播间信息
         */
        @FormUrlEncoded
        @POST("app/live/info")
        Observable<RoomInfoMoudle> getLiveRoomInfo(@Field("uid") int uid);

        /**
         * 开播
         */
        @FormUrlEncoded
        @POST("app/live/create")
        Observable<BaseModule> createLiveRoom(@Field("title") String name,
                                     @Field("tag_list") String tagList,
                                     @Field("mobile") String tel,
                                     @Field("pic") String picUrl,
                                     @Field("vedio") String vedioUrl);

    }

    /**
     * Holds one call, authorizeChinanet, to app/wcs/authorization. Its Java parameter named temp
     * is sent as the type field, and the reply is parsed as PluginChinanetCenterModule rather than
     * BaseModule.
     */
    interface ChinanetAuthApi{

        /**
         * 授权
         */
        @FormUrlEncoded
        @POST("app/wcs/authorization")
        Observable<PluginChinanetCenterModule> authorizeChinanet(@Field("type") int temp);

    }

    /**
     * Home page, tag page, live status, route and plan detail calls. getHomeInfo's parameter is
     * named thirdPartyType but is sent as district_id. getHomeTagInfo sends tag_id and type beside
     * startrow and endrow. editLiveStatus posts to an app/live path yet belongs to this interface,
     * so callers reach it through the HomeInfoApi client. getTourInfo returns TourismInfoModule
     * and getPlanInfo a StrategyPageInfoModule, each keyed by a single int id field.
     */
    interface HomeInfoApi{

        /**
         * 主页信息
         */
        @FormUrlEncoded
        @POST("app/home/info")
        Observable<MainInfoModule> getHomeInfo(@Field("district_id") int thirdPartyType);

        /**
         * 主页标签信息
         */
        @FormUrlEncoded
        @POST("app/home/tag/info")
        Observable<O2OMainInfoModule> getHomeTagInfo(@Field("tag_id") int tagId, @Field("type") int type,
                                            @Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 修改直播状态
         */
        @FormUrlEncoded
        @POST("app/live/edit/status")
        Observable<BaseModule> editLiveStatus(@Field("type") int type);

        /**
         * 路线详情
         */
        @FormUrlEncoded
        @POST("app/tour/info")
        Observable<TourismInfoModule> getTourInfo(@Field("tour_id") int tourId);


        /**
         * 攻略详情
         */
        @FormUrlEncoded
        @POST("app/plan/info")
        Observable<StrategyPageInfoModule> getPlanInfo(@Field("plan_id") int planId);


    }

    /**
     * Follows, home video and live lists, tours and journeys, gifts, recharge and payment, live
     * chat and the current user. getSelfUser and getVipList send only a tmp string, and
     * getTourTypeList only temp, which gives the form at least one field; a null tmp is dropped,
     * leaving an empty body. dealUserTour, updateJourneyStatus and updateTourStatus each pair a
     * journey_id or tour_id with a type int. addTour sends price as an int, unlike
     * addGuideService's double. Both live chat calls send chat_id as a string. createPayOrder
     * sends transactionId as id and payParams as extend_params.
     */
    interface MainApi{

        /**
         * 关注列表
         */
        @FormUrlEncoded
        @POST("app/home/follow/info")
        Observable<MainFollowModule> getFollowList(@Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 直播信息列表
         */
        @FormUrlEncoded
        @POST("app/home/live/info")
        Observable<MainHomeGuideModule> getLiveInfoList(@Field("type") int type, @Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 路线列表
         */
        @FormUrlEncoded
        @POST("app/tour/list")
        Observable<TourismAuditList> getTourList(@Field("type") int type, @Field("startrow") int startRow, @Field("endrow") int endRow, @Field("uid") int uid);

        /**
         * 添加路线
         */
        @FormUrlEncoded
        @POST("app/tour/add")
        Observable<BaseModule> addTour(@Field("tour_id") int tourId, @Field("title") String title, @Field("character") String character, @Field("price") int price, @Field("mini_hours") int miniHours);

        /**
         * 绑定家庭成员
         */
        @FormUrlEncoded
        @POST("app/family/bind")
        Observable<BindFamilyModule> bindFamily(@Field("uid") int uId);

        /**
         * 主页视频列表
         */
        @FormUrlEncoded
        @POST("app/home/vedio/info")
        Observable<MainHomeVideoModule> getHomeVideoInfo(@Field("startrow") int startRow, @Field("endrow") int endRow);

        /**
         * 视频入库
         */
        @FormUrlEncoded
        @POST("app/vedio/create")
        Observable<BaseModule> createVideo(@Field("vedio_id") int vedioId, @Field("title") String title, @Field("url") String url, @Field("tag") String tag, @Field("location") String location, @Field("lat") double lat, @Field("lng") double lng);

        /**
         * 获取当前用户信息
         */
        @FormUrlEncoded
        @POST("app/user/self")
        Observable<BaseSelfModule> getSelfUser(@Field("tmp") String tmp);

        /**
         * 检查是否正在直播
         */
        @FormUrlEncoded
        @POST("app/live/chat/check")
        Observable<BaseModule> checkLiveChat(@Field("uid") int uid);

        /**
         * 点赞
         */
        @FormUrlEncoded
        @POST("app/vedio/praise")
        Observable<PraiseModule> praiseVideo(@Field("vedio_id") int vedioId);

        /**
         * 处理用户行程
         */
        @FormUrlEncoded
        @POST("app/user/tour/deal")
        Observable<BaseModule> dealUserTour(@Field("journey_id") int journeyId, @Field("type") int temp);

        /**
         * 送礼物
         */
        @FormUrlEncoded
        @POST("app/gift/add")
        Observable<SendGiftModule> sendGift(@Field("gift_id") int giftId, @Field("to_uid") int toUid, @Field("gift_number") int giftNum, @Field("send_type") int type);

        /**
         * VIP中心信息
         */
        @FormUrlEncoded
        @POST("app/recharge/vip/list")
        Observable<VIPCenterModule> getVipList(@Field("tmp") String temp);

        /**
         * 充值项列表
         */
        @FormUrlEncoded
        @POST("app/recharge/list")
        Observable<RechargeListModule> getRechargeList(@Field("type") int type);

        /**
         * 创建支付订单
         */
        @FormUrlEncoded
        @POST("app/pay/create/order")
        Observable<RechargeModule> createPayOrder(@Field("id") String transactionId,@Field("type") int productType, @Field("pay_type") int payType,
                                         @Field("extend_params") String payParams);


        /**
         * 行程单状态修改
         */
        @FormUrlEncoded
        @POST("app/tour/update/status")
        Observable<BaseModule> updateTourStatus(@Field("tour_id") int tourId, @Field("type") int type);

        /**
         * 关闭直播
         */
        @FormUrlEncoded
        @POST("app/live/chat/close")
        Observable<SettleInfoModule> closeLiveChat(@Field("chat_id") String chatId);

        /**
         * 获取行程单类型列表
         */
        @FormUrlEncoded
        @POST("app/tour/type/list")
        Observable<PublishTourismTiTle> getTourTypeList(@Field("temp") int temp);

        /**
         * 获取我的行程单列表
         */
        @FormUrlEncoded
        @POST("app/journey/list")
        Observable<TourismStateListModule> getJourneyList(@Field("startrow") int startRow , @Field("endrow") int endRow);

        /**
         * 修改行程单状态
         */
        @FormUrlEncoded
        @POST("app/journey/update/status")
        Observable<BaseModule> updateJourneyStatus(@Field("journey_id") int journeyId , @Field("type") int type);

        /**
         * 自选路线加入
         */
        @FormUrlEncoded
        @POST("app/user/tour/add")
        Observable<BaseModule> addUserTour(@Field("tour_id") int temp);

        /**
         * 关注
         */
        @FormUrlEncoded
        @POST("app/user/follow")
        Observable<BaseModule> followUser(@Field("uid") int temp);

        /**
         * 创建直播聊天
         */
        @FormUrlEncoded
        @POST("app/live/chat/create")
        Observable<BaseModule> createLiveChat(@Field("chat_id") String chatId, @Field("uid") int uid, @Field("type") int type);

        /**
         * 自选详情
         */
        @FormUrlEncoded
        @POST("app/user/tour/detail/info")
        Observable<TourismItineraryMoudle> getUserTourDetail(@Field("journey_id") int temp);


    }

    /**
     * Calls WeChat's public OAuth 2.0 and user-info endpoints instead of the app backend. The
     * paths start with sns/, so this interface reaches that service only when created from a
     * Retrofit instance whose base URL points there. Both are GET requests, so every argument is
     * appended to the query string and URL-encoded by Retrofit, with no form body.
     */
    interface WeixinApi{

        /**
         * Fetches the profile for openid using an already obtained access token and parses it as
         * WeixinUserInfoModule; a null argument is omitted from the query.
         */
        @GET("sns/userinfo")
        Observable<WeixinUserInfoModule> getWeixinUserInfo(@Query("openid") String openId, @Query("access_token") String accessToken);

        /**
         * Exchanges an authorization code, passed through the parameter named ct, for a token.
         * appid, secret, code and grant_type go into the query in that order.
         */
        @GET("sns/oauth2/access_token")
        Observable<WeixinTokenModule> getWeixinAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String ct, @Query("grant_type") String type);

    }

    /**
     * One Weibo open API user lookup. The path 2/users/show.json resolves against the base URL of
     * whichever Retrofit instance creates this interface, so it reaches Weibo only when that base
     * URL points there.
     */
    interface WeiboApi{

        /**
         * appId is sent as the source query parameter, and uid is a string rather than an int as
         * in the backend calls; a null argument is dropped from the query.
         */
        @GET("2/users/show.json")
        Observable<WeiboUserModule> getWeiboUser(@Query("source") String appId, @Query("access_token") String accessToken, @Query("uid") String uid);

    }

    /**
     * Single preload fetch from the app backend, in an interface of its own.
     */
    interface PreloadApi{

        @GET("app/preload")
        Observable<PreloadModule> getPreload();

    }
    
}
