/*
 * Declares the view, model and presenter roles for the trouble screen. Only the view adds methods:
 * setData for a loaded list and finishRefresh for a failed request.
 */
package com.jalrevio.dyhmaintenance.ui.appointment.trouble;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.TroubleRes;

public class TroubleContract {
     interface V extends IV {
        void setData(TroubleRes troubleRes);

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
