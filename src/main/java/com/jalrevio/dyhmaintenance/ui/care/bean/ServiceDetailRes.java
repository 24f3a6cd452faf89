/*
 * Details for one product: id, name, price, intro, a collected flag kept as a String, and a list
 * of image paths.
 */
package com.jalrevio.dyhmaintenance.ui.care.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ServiceDetailRes extends BaseRes {
    public String productId;
    public String productName;
    public String productPrice;
    public String productIntro;
    public String isCollected;
    public List<String> productImages;

}
