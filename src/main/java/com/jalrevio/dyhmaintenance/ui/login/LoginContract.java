/*
 * Groups the model, presenter and view interfaces for login; only the view adds a method, the
 * success callback.
 */
package com.jalrevio.dyhmaintenance.ui.login;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class LoginContract {

    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IV {

        void loginSuccess();

    }
}
