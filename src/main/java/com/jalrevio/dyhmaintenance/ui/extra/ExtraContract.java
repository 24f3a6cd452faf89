/*
 * Groups the model, presenter and view interfaces for the extras screen; only the view declares
 * methods, and the presenter calls them with each parsed response or result.
 */
package com.jalrevio.dyhmaintenance.ui.extra;

import com.jalrevio.dyhmaintenance.base.IFV;
import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.ui.extra.bean.BrandRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.CategoryRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;

public class ExtraContract {

    interface M extends IM {

    }

    interface P extends IP {

    }

    /**
     * The presenter also calls bindUntilEvent on this view with fragment events, which comes
     * through IFV since none of the methods below declare it.
     */
    interface V extends IFV {

        void setBrandData(BrandRes data);

        void setCategoryData(CategoryRes data);

        void setData(ExtraRes data);

        void setSpecData(ExtraShoppingRes data);

        void setShoppingCount(String count);

        void addShoppingSuccess();
    }

}
