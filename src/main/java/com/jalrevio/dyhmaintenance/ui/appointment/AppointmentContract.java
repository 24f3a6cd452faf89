/*
 * Declares the MVP contract for the appointment screen. The presenter calls V with the loaded info
 * and the commit result, while M and P add nothing to their base interfaces.
 */
package com.jalrevio.dyhmaintenance.ui.appointment;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentCommitRes;
import com.jalrevio.dyhmaintenance.ui.appointment.bean.AppointmentInfoRes;

public class AppointmentContract {

    interface M extends IM {

    }

    interface V extends IV {
        void setData(AppointmentInfoRes model);

        void commitOrderSuccess(AppointmentCommitRes res);
    }

    interface P extends IP {

    }
}
