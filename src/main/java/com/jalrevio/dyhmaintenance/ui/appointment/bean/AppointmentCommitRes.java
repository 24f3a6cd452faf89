/*
 * Response type adding an order id and an order code to BaseRes.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

public class AppointmentCommitRes extends BaseRes {

    public String orderId;
    public String orderCode;
}
