/*
 * Declares the model, presenter and view types for the contacts screen; only the view has methods:
 * the three callbacks LinkManP makes from onNext.
 */
package com.jalrevio.dyhmaintenance.ui.company.linkman;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class LinkManContract {
    interface M extends IM {
    }

    interface V extends IV {
        void setData(LinkManRes linkManRes);
        void deleSuccess();
        void addSuccess();
    }

    interface P extends IP {
    }
}
