/*
 * Declares the view, presenter and model roles for the order detail screen; only the view role
 * adds methods, one for a loaded order and one for a completed cancellation.
 */
package com.jalrevio.dyhmaintenance.ui.order.detail;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.order.detail.bean.OrderDetailRes;

public class OrderDetailContract {

    interface V extends IV {
        void setData(OrderDetailRes orderDetailRes);

        void cancleSuccess();
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
