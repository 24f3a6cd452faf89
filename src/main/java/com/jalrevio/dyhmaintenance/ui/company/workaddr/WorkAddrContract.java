/*
 * Declares the view callbacks for the address picker. WorkAddrP hands each area response to
 * setProvince, setCity or setArea by level, and the model and presenter declare nothing.
 */
package com.jalrevio.dyhmaintenance.ui.company.workaddr;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.net.bean.AreaRes;

public class WorkAddrContract {
    interface M extends IM {
    }

    interface V extends IV {
        void setProvince(AreaRes areaRes);
        void setCity(AreaRes areaRes);
        void setArea(AreaRes areaRes);
    }

    interface P extends IP {
    }
}
