/*
 * Declares the model, view and presenter roles of the address edit screen; only the view adds
 * methods, which the presenter calls with region lists and after a successful add or update.
 */
package com.jalrevio.dyhmaintenance.ui.address.edit;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;

public class EditAddressContract {
    interface M extends IM{

    }

    interface V extends IV{
        void setProvince(AreaRes areaRes);
        void setCity(AreaRes areaRes);
        void setArea(AreaRes areaRes);
        void addSuccess();
        void updateSuccess();
    }

    interface P extends IP{

    }
}
