package com.jalrevio.dyhmaintenance.ui.main;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;

/**
 * Groups the model, presenter and view interfaces for the main screen.
 */
public class MainContract {
    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IV {
        /**
         * Called with the latest version the server offers.
         */
        void setUpdateData(UpdateRes updateRes);
    }
}
