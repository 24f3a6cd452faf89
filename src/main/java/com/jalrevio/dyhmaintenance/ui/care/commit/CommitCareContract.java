/*
 * Declares the view, presenter and model roles for submitting a care order. The view receives the
 * order preview, the invoice list, and a success callback once the order is placed.
 */
package com.jalrevio.dyhmaintenance.ui.care.commit;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.CommitOrderRes;
import com.jalrevio.dyhmaintenance.ui.commitorder.bean.SubmitOrderRes;
import com.jalrevio.dyhmaintenance.ui.ticket.bean.TicketListRes;

/**
 * 功    能:订单提交契约类
 */

public class CommitCareContract {

    interface V extends IV {

        void setData(CommitOrderRes res) ;

        void setTicketData(TicketListRes res) ;

        /**
         * payModel is the same value the caller gave to the submit request, handed back so the
         * view can act on the chosen payment mode.
         */
        void submitSuccess(SubmitOrderRes res, String payModel) ;
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
