/*
 * Password reset contract; the view exposes sendCodeSuccess and forgetSuccess, which the presenter
 * calls from each request's onNext.
 */
package com.jalrevio.dyhmaintenance.ui.forget;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class ForgetPasswordContract {
    interface M extends IM {

    }

    interface V extends IV {
        void sendCodeSuccess();

        void forgetSuccess();
    }
    interface P extends IP {

    }
}
