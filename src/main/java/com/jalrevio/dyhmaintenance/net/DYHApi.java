/*
 * Declares the app's backend calls as a Retrofit interface: each method becomes an HTTP POST to a
 * path relative to the base URL that the Retrofit instance is built with, and its result is
 * wrapped in an RxJava 2 Observable typed to a response bean. Most calls send their arguments as
 * form-encoded fields and pass the caller's device id in a deviceId header. Only sendSecurityCode,
 * register and forgetPassword send no device id. With an RxJava call adapter, the request is only
 * sent when a caller subscribes to the returned Observable.
 */
package com.jalrevio.dyhmaintenance.net;

import com.jalrevio.dyhmaintenance.net.bean.AreaRes;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.address.bean.AddressRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointBrandRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentCommitRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentInfoRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.TroubleRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.CareOrderRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceCareRes;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceDetailRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.AliPayRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.TransferAccountRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.WechatRes;
import com.jalrevio.dyhmaintenance.ui.chooselocation.bean.PCLocationRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionKnowRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionProductRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.RelaOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.company.bean.CompanyRes;
import com.jalrevio.dyhmaintenance.ui.company.linkman.LinkManRes;
import com.jalrevio.dyhmaintenance.ui.coupon.bean.CouponRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.BrandRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.CategoryRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ShoppingCountRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.LocationRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;
import com.jalrevio.dyhmaintenance.ui.knowledge.bean.KnowledgeRes;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.ui.mine.bean.MineRes;
import com.jalrevio.dyhmaintenance.ui.mycomment.bean.CommentRes;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean.AppointDetailRes;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;
import com.jalrevio.dyhmaintenance.ui.order.detail.bean.OrderDetailRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductCommentRes;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;
import com.jalrevio.dyhmaintenance.ui.register.bean.SecurityCodeRes;
import com.jalrevio.dyhmaintenance.ui.shopping.bean.ShoppingCartRes;
import com.jalrevio.dyhmaintenance.ui.suggestion.bean.SuggestionTypeRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.BuyVipServiceRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MoreVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MyVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.VipPriceRes;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DYHApi {


    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("app/user/sendSecurityCode")
    Observable<SecurityCodeRes> sendSecurityCode(
            @Field("phoneNumber") String phoneNumber, @Field("type") String
            type, @Field("appId") String appId);


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("app/cust/user/reg")
    Observable<BaseRes> register(
            @Field("phoneNumber") String phoneNumber, @Field("securityCode") String
            securityCode, @Field("userName") String userName, @Field("password") String password, @Field
                                         ("companyName") String companyName,
                                 @Field("provinceCode") String provinceCode, @Field("cityCode") String cityCode, @Field
                                         ("areaCode") String areaCode, @Field("address") String address);


    /**
     * 忘记密码、设置密码
     */
    @FormUrlEncoded
    @POST("app/cust/user/forgetPwd")
    Observable<BaseRes> forgetPassword(
            @Field("phoneNumber") String phoneNumber, @Field("securityCode") String securityCode, @Field("password") String
                                               password);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("app/cust/user/modifyPwd")
    Observable<BaseRes> modifyPwd(
            @Header("deviceId") String deviceId, @Field("phoneNumber") String phoneNumber, @Field("securityCode") String
                                          securityCode, @Field("password") String password);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app/cust/user/login")
    Observable<LoginRes> login(
            @Header("deviceId") String deviceId, @Field("phoneNumber") String phoneNumber, @Field("password") String
                                       password);

    /**
     * 退出
     */
    @POST("app/cust/user/logout")
    Observable<BaseRes> logout(
            @Header("deviceId") String deviceId);

    /**
     * 更新版本
     */
    @POST("app/version")
    Observable<UpdateRes> getUpdateVersion(
            @Header("deviceId") String deviceId);

    /**
     * 获取线下转账信息
     */
    @POST("app/settings/payinfo")
    Observable<TransferAccountRes> getTransferInfo(
            @Header("deviceId") String deviceId);

    /**
     * 获取首页地址
     */
    @FormUrlEncoded
    @POST("app/matn/location/lbs")
    Observable<LocationRes> getHomeLocation(
            @Header("deviceId") String deviceId, @Field("longitude") String longitude, @Field("latitude") String
                                                    latitude);

    /**
     * 意见反馈的类型
     */
    @FormUrlEncoded
    @POST("app/opinion/opinionType")
    Observable<SuggestionTypeRes> getSuggestionType(
            @Header("deviceId") String deviceId, @Field("appId") String appId);

    /**
     * 提交意见
     */
    @FormUrlEncoded
    @POST("app/opinion/add")
    Observable<BaseRes> submitSuggestion(
            @Header("deviceId") String deviceId, @Field("opinionType") String opinionType,
            @Field("opinionIntro") String opinionIntro, @Field("opinionImages") String opinionImages,
            @Field("appId") String appId);

    /**
     * 我的数据
     */
    @POST("app/cust/user/my")
    Observable<MineRes> getMineData(
            @Header("deviceId") String deviceId);

    /**
     * 获取地址列表
     */
    @FormUrlEncoded
    @POST("app/delivery/address/my/list")
    Observable<AddressRes> getAddresList(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit);

    /**
     * 更新地址
     */
    @FormUrlEncoded
    @POST("app/delivery/address/update")
    Observable<BaseRes> updateAddress(
            @Header("deviceId") String deviceId, @Field("addressId") String addressId,
            @Field("receiverName") String receiverName, @Field("receiverPhone") String receiverPhone,
            @Field("provinceCode") String provinceCode, @Field("cityCode") String cityCode,
            @Field("areaCode") String areaCode, @Field("address") String address,
            @Field("isDefault") String isDefault);


    /**
     * 新增地址
     */
    @FormUrlEncoded
    @POST("app/delivery/address/add")
    Observable<BaseRes> addAddress(
            @Header("deviceId") String deviceId, @Field("receiverName") String receiverName, @Field("receiverPhone")
                                           String receiverPhone, @Field("provinceCode") String provinceCode, @Field("cityCode") String
                                           cityCode, @Field("areaCode") String areaCode, @Field("address") String address, @Field("isDefault") String isDefault);


    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("app/delivery/address/delete")
    Observable<BaseRes> deleAddres(
            @Header("deviceId") String deviceId, @Field("addressId") String addressId
    );

    /**
     * 获取区县数据
     */
    @FormUrlEncoded
    @POST("app/area")
    Observable<AreaRes> getAreaData(
            @Header("deviceId") String deviceId, @Field("cityCode") String cityCode);

    /**
     * 省--市数据
     */
    @POST("app/province/city")
    Observable<PCLocationRes> getProvinceCityData(
            @Header("deviceId") String deviceId);

    /**
     * 获取省份数据
     */
    @POST("app/province")
    Observable<AreaRes> getProvinceData(
            @Header("deviceId") String deviceId);

    /**
     * 获取城市数据
     */
    @FormUrlEncoded
    @POST("app/city")
    Observable<AreaRes> getCityData(
            @Header("deviceId") String deviceId, @Field("provinceCode") String provinceCode);


    /**
     * 获取公司信息
     */
    @POST("app/cust/user/company")
    Observable<CompanyRes> getCompanyData(
            @Header("deviceId") String deviceId);

    /**
     * 更新公司信息
     */
    @FormUrlEncoded
    @POST("app/cust/user/company/update")
    Observable<BaseRes> updateCompanyInfo(
            @Header("deviceId") String deviceId, @Field("companyId") String companyId,
            @Field("companyName") String companyName, @Field("registeAddress") String registeAddress,
            @Field("provinceCode") String provinceCode, @Field("cityCode") String cityCode,
            @Field("areaCode") String areaCode, @Field("address") String address,
            @Field("companyTel") String companyTel, @Field("businessImage") String businessImage);


    /**
     * 获取公司联系人列表
     */
    @FormUrlEncoded
    @POST("app/cust/user/company/contact")
    Observable<LinkManRes> getLinkManData(
            @Header("deviceId") String deviceId, @Field("companyId") String companyId);



    /**
     * 新增公司联系人
     */
    @FormUrlEncoded
    @POST("app/cust/user/company/addContact")
    Observable<BaseRes> addLinkMan(
            @Header("deviceId") String deviceId, @Field("companyId") String companyId,
            @Field("contactName") String contactName, @Field("contactPhone") String contactPhone);

    /**
     * 删除公司联系人
     */
    @FormUrlEncoded
    @POST("app/cust/user/company/deleteContact")
    Observable<BaseRes> deleLinkMan(
            @Header("deviceId") String deviceId, @Field("contactId") String contactId
    );

    /**
     * 服务保养列表
     */
    @POST("app/product/service/search")
    Observable<ServiceCareRes> getServiceCareList(
            @Header("deviceId") String deviceId);


    /**
     * 服务保养详细
     */
    @FormUrlEncoded
    @POST("app/product/service/detail")
    Observable<ServiceDetailRes> getServiceCareDetail(
            @Header("deviceId") String deviceId, @Field("productId") String productId);


    /**
     * 商品列表
     */
    @FormUrlEncoded
    @POST("app/product/search")
    Observable<ExtraRes> getExtraData(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit,
            @Field("searchKey") String searchKey, @Field("brandIds") String brandIds,
            @Field("categoryIds") String categoryIds);


    /**
     * 规格获取
     */
    @FormUrlEncoded
    @POST("app/product/spec")
    Observable<ExtraShoppingRes> getProductSpec(
            @Header("deviceId") String deviceId, @Field("productId") String productId
    );


    /**
     * 添加商品至购物车
     */
    @FormUrlEncoded
    @POST("app/shoppingcart/add")
    Observable<BaseRes> addProductShopping(
            @Header("deviceId") String deviceId, @Field("productId") String productId, @Field("specs")
                                                   String specs, @Field("buyNum") String buyNum);


    /**
     * 商品类别
     */
    @POST("app/product/category")
    Observable<CategoryRes> getExtraCategory(
            @Header("deviceId") String deviceId
    );

    /**
     * 商品品牌
     */
    @POST("app/product/brand")
    Observable<BrandRes> getExtraBrand(
            @Header("deviceId") String deviceId
    );

    /**
     * 购物车商品数量
     */
    @POST("app/shoppingcart/count")
    Observable<ShoppingCountRes> getShoppingcartCount(
            @Header("deviceId") String deviceId
    );

    /**
     * 购物车列表
     */
    @POST("app/shoppingcart/list")
    Observable<ShoppingCartRes> getShoppingcartData(
            @Header("deviceId") String deviceId
    );


    /**
     * 修改数量
     */
    @FormUrlEncoded
    @POST("app/shoppingcart/editNum")
    Observable<BaseRes> modifyShoppingcartCount(
            @Header("deviceId") String deviceId, @Field("cartItemId") String cartItemId, @Field("buyNum") String buyNum
    );

    /**
     * 删除购物车
     */
    @FormUrlEncoded
    @POST("app/shoppingcart/delete")
    Observable<BaseRes> deleShoppingcartItem(
            @Header("deviceId") String deviceId, @Field("cartItemIds") String cartItemIds
    );


    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("app/shoppingcart/settlement")
    Observable<CommitOrderRes> commitOrder(
            @Header("deviceId") String deviceId, @Field("cartItemIds") String cartItemIds
    );


    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("app/order/service/settlement")
    Observable<CommitOrderRes> commitCareOrder(
            @Header("deviceId") String deviceId, @Field("productIds") String productIds
    );



    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("app/order/commit")
    Observable<SubmitOrderRes> submitOrder(
            @Header("deviceId") String deviceId, @Field("cartItemIds") String cartItemIds, @Field("addressId") String
                                                   addressId, @Field("payModel") String payModel,
            @Field("relaOrderId") String relaOrderId, @Field("invoiceType") String invoiceType,
            @Field("invoiceId") String invoiceId, @Field("couponId") String couponId, @Field("intro") String intro);

    /**
     * 提交套餐订单
     */
    @FormUrlEncoded
    @POST("app/order/service/commit")
    Observable<SubmitOrderRes> submitCareOrder(
            @Header("deviceId") String deviceId, @Field("productIds") String productIds, @Field("addressId") String
                                                   addressId, @Field("payModel") String payModel,
            @Field("predictServiceTime") String predictServiceTime, @Field("invoiceType") String invoiceType,
            @Field("invoiceId") String invoiceId, @Field("couponId") String couponId, @Field("intro") String intro);


    /**
     * 提交预约单--获取被关联订单
     */
    @POST("app/cust/service/order/rela")
    Observable<RelaOrderRes> getRelaOrderData(
            @Header("deviceId") String deviceId
    );


    /**
     * 提交预约单--获取页面信息
     */
    @POST("app/cust/service/order/pre")
    Observable<AppointmentInfoRes> getAppointmentInfo(
            @Header("deviceId") String deviceId
    );

    /**
     * 提交预约单--获取故障描述
     */
    @POST("app/cust/service/order/trouble")
    Observable<TroubleRes> getAppointmentTroubleRes(
            @Header("deviceId") String deviceId
    );

    /**
     * 提交预约单--获取品牌
     */
    @POST("app/cust/service/order/brand")
    Observable<AppointBrandRes> getAppointmentBrand(
            @Header("deviceId") String deviceId
    );


    /**
     * 提交预约单
     */
    @FormUrlEncoded
    @POST("app/cust/service/order/commit")
    Observable<AppointmentCommitRes> commitAppointmentOrder(
            @Header("deviceId") String deviceId, @Field("addressId") String addressId, @Field("brandId") String
                                                                brandId, @Field("predictServiceTime") String predictServiceTime,
            @Field("troubleIntro") String troubleIntro, @Field("troubleImages") String troubleImages,
            @Field("payModel") String payModel, @Field("intro") String intro, @Field("longitude") String longitude,
            @Field("latitude") String latitude);


    /**
     * 获取商品信息
     */
    @FormUrlEncoded
    @POST("app/product/detail")
    Observable<ProductDetailRes> getProductDetail(
            @Header("deviceId") String deviceId, @Field("productId") String productId
    );


    /**
     * 商品评论
     */
    @FormUrlEncoded
    @POST("app/product/comment")
    Observable<ProductCommentRes> getProductComments(
            @Header("deviceId") String deviceId, @Field("productId") String productId, @Field("offset") String offset
            , @Field("limit") String limit);

    /**
     * 我的商品评论
     */
    @FormUrlEncoded
    @POST("app/cust/order/comment/my")
    Observable<CommentRes> getMyComments(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit
    );


    /**
     * 收藏商品
     */
    @FormUrlEncoded
    @POST("app/product/collect")
    Observable<BaseRes> collectProduct(
            @Header("deviceId") String deviceId, @Field("productId") String productId
    );

    /**
     * 取消收藏商品
     */
    @FormUrlEncoded
    @POST("app/product/cancelCollection")
    Observable<BaseRes> cancleCollectProduct(
            @Header("deviceId") String deviceId, @Field("productId") String productId
    );

    /**
     * 收藏商品列表
     */
    @FormUrlEncoded
    @POST("app/product/collection/my")
    Observable<CollectionProductRes> getCollectProduct(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit
    );

    /**
     * 取消收藏商品列表
     */
    @FormUrlEncoded
    @POST("app/product/batchCancelCollection")
    Observable<BaseRes> cancleMulityProducts(
            @Header("deviceId") String deviceId, @Field("productIds") String productIds
    );


    /**
     * 评论商品
     */
    @FormUrlEncoded
    @POST("app/cust/order/comment/add")
    Observable<BaseRes> comment2Product(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId, @Field("productId") String productId
            , @Field("satisfactionStarNum") String satisfactionStarNum, @Field("content") String content, @Field
                                                ("commentImages") String commentImages);


    /**
     * 评论售后服务
     */
    @FormUrlEncoded
    @POST("app/cust/service/order/comment/add")
    Observable<BaseRes> comment2Service(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId, @Field("speedStarNum") String speedStarNum
            , @Field("attitudeStarNum") String attitudeStarNum, @Field("qualityStarNum") String qualityStarNum, @Field
                                                ("content") String content, @Field("commentImages") String commentImages);


    /**
     * 获取订单数据
     */
    @FormUrlEncoded
    @POST("app/order/list")
    Observable<OrderRes> getOrderData(
            @Header("deviceId") String deviceId, @Field("orderStatus") String orderStatus, @Field("offset") String
                                              offset, @Field("limit") String limit);


    /**
     * 获取商品订单详情
     */
    @FormUrlEncoded
    @POST("app/order/detail")
    Observable<OrderDetailRes> getGoodsOrdersDetail(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId
    );

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("app/order/cancel")
    Observable<BaseRes> cancleOrder(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId, @Field("cancelReason") String
                                            cancelReason);

    /**
     * 获取套餐订单详情
     */
    @FormUrlEncoded
    @POST("app/order/detail/washing")
    Observable<CareOrderRes> getCareOrderData(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId
    );


    /**
     * 获取服务订单详情
     */
    @FormUrlEncoded
    @POST("app/service/order/detial")
    Observable<AppointDetailRes> getAppointOrderDetail(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId
    );


    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("app/order/wxpay/pre")
    Observable<WechatRes> gotoWechatPay(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId, @Field("appType") String appType
    );


    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("app/order/alipay/sign")
    Observable<AliPayRes> gotoAliPay(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId
    );

    /**
     * 线下支付
     */
    @FormUrlEncoded
    @POST("app/order/offline/pay")
    Observable<BaseRes> payWithTransfer(
            @Header("deviceId") String deviceId, @Field("orderId") String orderId, @Field("scene") String
                                                scene, @Field("images") String images);


    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("app/cust/user/update")
    Observable<BaseRes> modifyUser(
            @Header("deviceId") String deviceId, @Field("customerId") String customerId, @Field("headImage") String
                                           headImage,
            @Field("gender") String gender, @Field("birthday") String birthday
    );

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("app/cust/phone/update")
    Observable<BaseRes> updateMobile(
            @Header("deviceId") String deviceId, @Field("phoneNumber") String phoneNumber, @Field("securityCode")
                                             String securityCode
    );

    /**
     * 从购物车获取优惠卷
     */
    @FormUrlEncoded
    @POST("app/coupon/usable")
    Observable<CouponRes> getUsableCouponData(
            @Header("deviceId") String deviceId, @Field("cartItemIds") String cartItemIds, @Field("productIds")
                                                      String productIds);


    /**
     * 获取优惠券
     */
    @FormUrlEncoded
    @POST("app/coupon/my")
    Observable<CouponRes> getCouponData(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String
                                                limit, @Field("couponStatus") String couponStatus);

    /**
     * 添加发票信息
     */
    @FormUrlEncoded
    @POST("app/invoice/add")
    Observable<BaseRes> addTicket(
            @Header("deviceId") String deviceId, @Field("invoiceType") String invoiceType, @Field
                                          ("titleName") String titleName, @Field("taxNo") String taxNo,
            @Field("registeAddress") String registeAddress, @Field("registePhone") String registePhone,
            @Field("openBankName") String openBankName, @Field("bankAccount") String bankAccount, @Field
                                              ("isDefault") String isDefault);


    /**
     * 修改发票信息
     */
    @FormUrlEncoded
    @POST("app/invoice/update")
    Observable<BaseRes> updateTicket(
            @Header("deviceId") String deviceId, @Field("invoiceId") String invoiceId, @Field
                                             ("invoiceType") String invoiceType, @Field("titleName") String titleName, @Field("taxNo") String
                                             taxNo,
            @Field("registeAddress") String registeAddress, @Field("registePhone") String registePhone,
            @Field("openBankName") String openBankName, @Field("bankAccount") String bankAccount, @Field
                                             ("isDefault") String isDefault);

    /**
     * 删除发票信息
     */
    @FormUrlEncoded
    @POST("app/invoice/delete")
    Observable<BaseRes> deleTicket(
            @Header("deviceId") String deviceId, @Field("invoiceId") String invoiceId);

    /**
     * 发票列表
     */
    @FormUrlEncoded
    @POST("app/invoice/my/list")
    Observable<TicketListRes> getTicketList(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit
    );


    /**
     * 知识库
     */
    @FormUrlEncoded
    @POST("app/cust/knowledge")
    Observable<KnowledgeRes> getKnowledgeList(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit
    );

    /**
     * 我的知识收藏
     */
    @FormUrlEncoded
    @POST("app/cust/knowledge/collection/list")
    Observable<CollectionKnowRes> getCollectionKnowledge(
            @Header("deviceId") String deviceId, @Field("offset") String offset, @Field("limit") String limit
    );

    /**
     * 取消知识库收藏
     */
    @FormUrlEncoded
    @POST("app/cust/knowledge/cancelCollect")
    Observable<BaseRes> cancleKnwoledge(
            @Header("deviceId") String deviceId, @Field("knowIds") String knowIds);

    /**
     * 收藏知识库
     */
    @FormUrlEncoded
    @POST("app/cust/knowledge/collect")
    Observable<BaseRes> collectKnowledge(
            @Header("deviceId") String deviceId, @Field("knowId") String knowId);

    /**
     * 获取保养套餐数据
     */
    @POST("app/cust/package/my")
    Observable<MyVipRes> getMyVipData(
            @Header("deviceId") String deviceId);

    /**
     * 更多会员卡数据
     */
    @POST("app/cust/package/more")
    Observable<MoreVipRes> getMoreVipData(
            @Header("deviceId") String deviceId);

    /**
     * 购买套餐
     */
    @FormUrlEncoded
    @POST("app/cust/package/order/commit")
    Observable<BuyVipServiceRes> buyVipService(
            @Header("deviceId") String deviceId, @Field("packageId") String packageId, @Field("buyTerm") String buyTerm
    );


    /**
     * 获取套餐金额
     */
    @FormUrlEncoded
    @POST("app/cust/package/order/price")
    Observable<VipPriceRes> getVipService(
            @Header("deviceId") String deviceId, @Field("packageId") String packageId, @Field("buyTerm") String buyTerm
    );


}
