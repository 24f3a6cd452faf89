/*
 * Response with receiver name, phone and address, plus province, city and area each as a code and
 * a name, an address id, a default flag and an order amount, all as strings, plus a list of
 * selectable pay models.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class AppointmentInfoRes extends BaseRes {

    public String receiveName;
    public String receivePhone;
    public String address;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String addressId;
    public String isDefault;
    public String serviceOrderMoney;

    public List<PayModelsBean> payModels;

    public static class PayModelsBean {

        public String typeId;
        public String typeName;
        public boolean isSelected;
    }
}
