/*
 * Declares the view, model and presenter roles for the order list. The presenter's getOrderData
 * takes a status filter and an offset, the model returns an OrderRes Observable, and the view
 * receives the result through setData.
 */
package com.jalrevio.dyhmaintenance.ui.order;

import com.jalrevio.dyhmaintenance.base.IFV;
import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.ui.order.bean.OrderRes;

import io.reactivex.Observable;

public class OrderContract {
    interface V extends IFV {
        void setData(OrderRes data);
    }

    interface M extends IM {
        Observable<OrderRes> getOrderData(String orderStatus, String offset);
    }

    interface P extends IP {
        void getOrderData(String orderStatus, String offset);
    }
}
