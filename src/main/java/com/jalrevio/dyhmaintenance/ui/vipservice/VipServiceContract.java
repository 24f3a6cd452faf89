/*
 * Defines the callbacks the VIP service screen gets from its presenter: own rights data, the
 * package list, a price for a chosen term and the created order to pay for. The model and
 * presenter interfaces add nothing.
 */
package com.jalrevio.dyhmaintenance.ui.vipservice;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.BuyVipServiceRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MoreVipRes;
import com.jalrevio.dyhmaintenance.ui.vipservice.bean.MyVipRes;

public class VipServiceContract {

    interface V extends IV {
        void setMyRightsData(MyVipRes myVipRes);
        void setMoreData(MoreVipRes moreVipRes);
        void setVipPrice(String realPayMoney);
        void gotoPayVip(BuyVipServiceRes buyVipServiceRes);
    }

    interface M extends IM {

    }

    interface P extends IP {

    }

}
