/*
 * Gson target for the address list response: the BaseRes envelope fields plus an addresses array.
 * Each element is mapped onto AddressesBean by field name.
 */
package com.jalrevio.dyhmaintenance.ui.address.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

/**
 * One page of the user's delivery addresses.
 */
public class AddressRes extends BaseRes {

    /**
     * Null when the response carries no addresses field, since Gson leaves missing fields unset.
     */
    private List<AddressesBean> addresses;

    /**
     * Returns the parsed list itself, so a caller that changes it changes this response.
     */
    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    /**
     * One delivery address; isDefault is "1" for the default address.
     */
    public static class AddressesBean {
        /**
         * Every field is kept as the String the server sent, isDefault included, so callers
         * compare strings rather than booleans or numbers.
         */
        private String addressId;
        private String receiverName;
        private String receiverPhone;
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String areaCode;
        private String areaName;
        private String address;
        private String isDefault;

        public String getAddressId() {
            return addressId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
