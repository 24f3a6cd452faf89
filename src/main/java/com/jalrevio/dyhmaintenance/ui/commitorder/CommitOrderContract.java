/*
 * Groups the model, view and presenter interfaces for the order-confirmation screen.
 * CommitOrderActivity implements V, and the presenter calls V's four methods with the cart data,
 * the submit result with its pay mode, the invoice list and the linked booking orders.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.RelaOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;

public class CommitOrderContract {
    interface M extends IM {

    }

    interface V extends IV {

        void setData(CommitOrderRes commitOrderRes);

        void submitSuccess(SubmitOrderRes submitOrderRes, String payModel);

        void setTicketData(TicketListRes ticketListRes);

        void setRelaOrderData(RelaOrderRes relaOrderRes);

    }

    interface P extends IP {

    }

}
