/*
 * Contracts for the second registration step: the view receives the registration result and one
 * callback for each stage of the province, city and district picker.
 */
package com.jalrevio.dyhmaintenance.ui.register.detail;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;

public class RegisterDetailContract {

    interface V extends IV {

        void registerSuccess();

        void setProvince(AreaRes areaRes);

        void setCity(AreaRes areaRes);

        void setArea(AreaRes areaRes);
    }

    interface M extends IM {

    }

    interface P extends IP {

    }
}
