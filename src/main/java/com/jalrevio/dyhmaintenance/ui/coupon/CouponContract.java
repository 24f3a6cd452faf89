/*
 * Groups the coupon screen's MVP interfaces; only the view adds a method, setData, through which
 * results arrive.
 */
package com.jalrevio.dyhmaintenance.ui.coupon;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.coupon.bean.CouponRes;

public class CouponContract {
    interface V extends IV {
        void setData(CouponRes couponRes);
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
