/*
 * Holds a company's id, name, phone, province, city and area codes, address, registered address
 * and business image as public strings, extending BaseRes.
 */
package com.jalrevio.dyhmaintenance.ui.company.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class CompanyRes extends BaseRes {
    public String companyId;
    public String companyName;
    public String companyTel;
    public String provinceCode;
    public String areaCode;
    public String address;
    public String cityCode;
    public String businessImage;
    public String registeAddress;
}
