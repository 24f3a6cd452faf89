/*
 * Groups the user screen's view, model and presenter interfaces; only the view adds a method, a
 * profile-change success callback.
 */
package com.jalrevio.dyhmaintenance.ui.user;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class UserContract {

    interface V extends IV {
        void modifySuccess();
    }

    interface M extends IM {

    }

    interface P extends IP {

    }

}
