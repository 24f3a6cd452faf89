/*
 * Declares the mine screen's model, presenter and view interfaces; only the view adds a method,
 * setData, which receives a loaded MineRes.
 */
package com.jalrevio.dyhmaintenance.ui.mine;

import com.jalrevio.dyhmaintenance.base.IFV;
import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.ui.mine.bean.MineRes;

public class MineContract {
    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IFV {
        void setData(MineRes mineRes);
    }
}
