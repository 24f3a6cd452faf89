/*
 * Contract for the location screen: the view only needs setPCData to receive area names with their
 * city lists, and the model and presenter add nothing to their base interfaces.
 */
package com.jalrevio.dyhmaintenance.ui.chooselocation;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.chooselocation.bean.PCLocationRes;

public class ChooseLocationContract {
    interface V extends IV {
        void setPCData(PCLocationRes pcLocationRes);
    }

    interface M extends IM {
    }

    interface P extends IP {
    }
}
