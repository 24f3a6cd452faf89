/*
 * Groups the edit screen's model, view and presenter interfaces. Only the view adds methods: the
 * two success callbacks.
 */
package com.jalrevio.dyhmaintenance.ui.ticket.edit;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class TicketEditContract {

    interface M extends IM {

    }

    interface V extends IV {
        void addSuccess();

        void updateSuccess();
    }

    interface P extends IP {

    }
}
