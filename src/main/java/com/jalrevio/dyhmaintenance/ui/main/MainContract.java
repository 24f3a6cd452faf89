/*
 * Groups the main screen's model, presenter and view interfaces; none adds methods to its base
 * interface.
 */
package com.jalrevio.dyhmaintenance.ui.main;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class MainContract {
    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IV {

    }
}
