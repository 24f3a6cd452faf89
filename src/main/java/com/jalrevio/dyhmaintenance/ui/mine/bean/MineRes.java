package com.jalrevio.dyhmaintenance.ui.mine.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class MineRes extends BaseRes {

    /**
     * customerName : string
     * customerLevelImage : string
     * customerId : string
     * phoneNumber : string
     * customerLevelName : string
     * headImage : string
     * servicePhoneNumber : string
     * gender : string
     * birthday : string
     */

    public String customerName;
    public String customerLevelImage;
    public String customerId;
    public String phoneNumber;
    public String customerLevelName;
    public String headImage;
    public String servicePhoneNumber;
    public String gender;
    public String birthday;
}
