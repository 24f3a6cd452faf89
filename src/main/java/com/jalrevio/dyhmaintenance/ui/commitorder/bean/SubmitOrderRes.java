/*
 * Gson-mapped result of a submitted order: its id and code.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class SubmitOrderRes extends BaseRes{
    public String orderId;
    public String orderCode;
}
