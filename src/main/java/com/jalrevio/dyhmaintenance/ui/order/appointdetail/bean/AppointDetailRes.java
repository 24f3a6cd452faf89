package com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

/**
 * Detail payload for one appointment order. Amounts, times and status all arrive as strings, so
 * they must be parsed before any arithmetic or comparison.
 */
public class AppointDetailRes extends BaseRes{

    public String orderId; //订单主键
    public String intro; //订单简述
    public String orderTime; //下单时间
    public String orderStatus; //订单状态
    public String orderCode; //订单编号
    public String payType;  //支付方式

    public String locationAddress; //服务地址
    public String arrivalTime; //上门时间
    public String leaveTime; //离开时间
    public String serviceTime; //用时
    public String maintainerName; //维修工姓名
    public String maintainerId; //维修工编号
    public String maintainerHeadImage; //维修工头像
    public String maintainerLevelName; //维修工等级
    public String maintainerLevelImage; //维修工等级图片
    public String taskType; //维修内容
    public String handleResult; //处理结果

    public String brandImage; //故障图标
    public String troubleIntro; //故障简述
    public List<String> troubleImages; //故障描述图片预览

    public String servicePayMoney; //服务费
    public String discountMoney; //优惠券
    public String realPayMoney; //应付金额

    public String receiverName;
    public String receiverMobile; //收货人手机号
    public String receiverAddress;
}
