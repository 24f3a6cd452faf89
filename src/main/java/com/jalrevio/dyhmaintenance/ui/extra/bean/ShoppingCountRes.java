/*
 * Cart item count response; ExtraP hands count, a string, to the view.
 */
package com.jalrevio.dyhmaintenance.ui.extra.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class ShoppingCountRes extends BaseRes {

    public String count;
}
