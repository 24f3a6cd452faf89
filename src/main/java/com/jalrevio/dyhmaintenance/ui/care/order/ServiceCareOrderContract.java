/*
 * Declares the view, model and presenter roles for the order-detail screen; the view must accept
 * loaded order data and a cancel-success callback.
 */
package com.jalrevio.dyhmaintenance.ui.care.order;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.care.bean.CareOrderRes;

public class ServiceCareOrderContract {
    interface V extends IV {
        void setData(CareOrderRes data);
        void cancleSuccess();
    }

    interface M extends IM {
    }

    interface P extends IP {
    }
}
