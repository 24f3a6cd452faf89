/*
 * Declares the view, model and presenter interfaces for the care product list; only V adds
 * methods, setData for a loaded response and finishRefresh for a failed one.
 */
package com.jalrevio.dyhmaintenance.ui.care;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceCareRes;

public class ServiceCareContract {
    interface V extends IV {
        void setData(ServiceCareRes serviceCareRes);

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
