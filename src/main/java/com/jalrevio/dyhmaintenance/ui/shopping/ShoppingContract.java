/*
 * Declares what the cart screen must provide: setData for a loaded cart, modifySuccess with the
 * row and its new count, and deleSuccess after a removal. P and M add nothing to their bases.
 */
package com.jalrevio.dyhmaintenance.ui.shopping;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.shopping.bean.ShoppingCartRes;

public class ShoppingContract {
    interface P extends IP{
    }

    interface V extends IV {
        void setData(ShoppingCartRes body);

        void modifySuccess(int position, String buyNum);

        void deleSuccess();
    }

    interface M extends IM {
    }
}
