/*
 * Groups the invoice list screen's presenter, model and view interfaces; only the view adds
 * methods, for a loaded page and a delete confirmation.
 */
package com.jalrevio.dyhmaintenance.ui.ticket;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;

public class TicketInfoContract {
    interface P extends IP {}

    interface M extends IM {}

    interface V extends IV {

        void setData(TicketListRes ticketListRes);

        void deleSuccess();
    }
}
