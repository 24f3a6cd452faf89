/*
 * Declares the view callbacks that the cashier presenter uses to hand results back to
 * CashierActivity. The presenter and model interfaces add nothing to their base types.
 */
package com.jalrevio.dyhmaintenance.ui.cashier;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.TransferAccountRes;
import com.jalrevio.dyhmaintenance.ui.cashier.bean.WechatRes;

public class CashierContract {
    interface P extends IP {

    }

    interface V extends IV {

        void setTransferData(TransferAccountRes transferAccountRes);

        void aliPay(String orderAlipayParam);

        void payWithTransferSuccess(String scene);

        void gotoWechatPay(WechatRes wechatRes);
    }

    interface M extends IM {

    }
}
