/*
 * Declares the change-number screen's interfaces; the view adds two callbacks, one for a sent code
 * and one for a completed change.
 */
package com.jalrevio.dyhmaintenance.ui.modifymobile;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class ModifyMobileContract {
    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IV {
        void sendCodeSuccess();
        void modifySuccess();
    }
}
