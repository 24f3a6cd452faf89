/*
 * Declares the callbacks the address screen implements: delivering a page of addresses, reporting
 * a delete and reporting a default update. The presenter and model interfaces add nothing to their
 * base types.
 */
package com.jalrevio.dyhmaintenance.ui.address;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.address.bean.AddressRes;

public class AddressContract {
    interface V extends IV {

        void setData(AddressRes addressRes);

        void deleSuccess();

        void updateSuccess();
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
