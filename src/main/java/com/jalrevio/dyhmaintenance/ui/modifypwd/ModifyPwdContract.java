/*
 * Declares the modify-password contract: the view gets one callback after the code is sent and
 * another after the password change succeeds.
 */
package com.jalrevio.dyhmaintenance.ui.modifypwd;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class ModifyPwdContract {
    interface M extends IM {

    }

    interface V extends IV {

        void sendCodeSuccess();

        void modifySuccess();

    }

    interface P extends IP {

    }
}
