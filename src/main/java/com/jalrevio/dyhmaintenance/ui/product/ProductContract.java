/*
 * Declares the contract between the product screen's view and presenter. P starts the detail,
 * collect, cancel-collect, add-to-cart and cart-count requests, and V receives their results
 * through the matching callbacks. M adds nothing to IM.
 */
package com.jalrevio.dyhmaintenance.ui.product;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.product.bean.AddShoppingReq;
import com.jalrevio.dyhmaintenance.ui.product.bean.ProductDetailRes;

public class ProductContract {
    interface M extends IM {

    }

    interface V extends IV {
        void setData(ProductDetailRes productDetailRes);

        void collectSuccess();

        void cancleSuccess();

        void addShoppingSuccess();

        void setShoppingCount(String shoppingCount);
    }

    interface P extends IP {
        void getProductDetail(String productId);

        void collectProduct(String productId);

        void cancleCollectProduct(String productId);

        void addProductShopping(AddShoppingReq req);

        void getShoppingcartCount();
    }
}
