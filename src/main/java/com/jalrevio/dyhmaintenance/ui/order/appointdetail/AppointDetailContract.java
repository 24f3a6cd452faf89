/*
 * Declares the presenter, model and view roles for the appointment detail screen; the view
 * receives loaded details and a cancel confirmation.
 */
package com.jalrevio.dyhmaintenance.ui.order.appointdetail;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.bean.AppointDetailRes;

public class AppointDetailContract {
    interface P extends IP{

    }

    interface M extends IM{
    }

    interface V extends IV{
        void setData(AppointDetailRes data);

        void cancleSuccess();
    }
}
