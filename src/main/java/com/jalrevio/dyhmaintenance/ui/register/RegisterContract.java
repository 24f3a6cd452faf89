/*
 * Contracts for the first registration step; the view adds only the callback run once a
 * verification code has been sent.
 */
package com.jalrevio.dyhmaintenance.ui.register;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class RegisterContract {

    interface V extends IV {

        void sendCodeSuccess();
    }

    interface M extends IM {

    }

    interface P extends IP {

    }
}
