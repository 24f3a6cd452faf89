/*
 * Contract for the company screen: the view gets the loaded record through setData and hears of a
 * saved update through updateSuccess. M and P add nothing to their bases.
 */
package com.jalrevio.dyhmaintenance.ui.company;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.company.bean.CompanyRes;

public class CompanyContract {
        interface V extends IV {
            void setData(CompanyRes companyRes);

            void updateSuccess();
        }

        interface M extends IM {
        }

        interface P extends IP {
        }
}
