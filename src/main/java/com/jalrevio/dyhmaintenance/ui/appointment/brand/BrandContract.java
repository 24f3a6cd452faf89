/*
 * Declares the view, model and presenter roles for the brand screen. Only the view adds methods:
 * setData for a loaded list and finishRefresh for a failed request.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.brand;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointBrandRes;

public class BrandContract {
     interface V extends IV {

        void setData(AppointBrandRes appointBrandRes);

        /**
         * Ends a pull-to-refresh whose request failed.
         */
        void finishRefresh();
    }

     interface M extends IM {
    }

     interface P extends IP {
    }
}
