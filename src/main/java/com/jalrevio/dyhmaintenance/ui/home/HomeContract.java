package com.jalrevio.dyhmaintenance.ui.home;

import com.jalrevio.dyhmaintenance.base.IFV;
import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.ui.home.bean.LocationRes;
import com.jalrevio.dyhmaintenance.ui.home.bean.UpdateRes;

public class HomeContract {

    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IFV {
        /**
         * Called with the maintainers near the chosen location.
         */
        void setLocationData(LocationRes locationRes);

        /**
         * Called with the latest version the server offers.
         */
        void setUpdateData(UpdateRes updateRes);
    }

}
