/*
 * Groups the settings screen's presenter, view and model interfaces, none of which adds a member
 * to its base.
 */
package com.jalrevio.dyhmaintenance.ui.setting;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class SettingContract {
    interface P extends IP{
    }

    interface V extends IV {
    }

    interface M extends IM {
    }
}
