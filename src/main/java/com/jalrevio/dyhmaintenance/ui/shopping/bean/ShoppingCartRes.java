/*
 * Cart response: a total plus a list of items, each with an optional promotion and a list of
 * gifts. Amounts, quantities and ids are kept as strings.
 */
package com.jalrevio.dyhmaintenance.ui.shopping.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class ShoppingCartRes extends BaseRes{

    public String totalMoney;
    public List<CartItemsBean> cartItems;

    public static class CartItemsBean {

        /**
         * Starts false for every item, so the list starts with nothing checked.
         */
        public boolean isChecked = false;
        public String itemId;
        public String productId;
        public String productName;
        public String productImage;
        public String buyNum;
        public String productPrice;
        public PromotionBean promotion;
        public List<GiftsBean> gifts;

        public static class PromotionBean {

            public String promotionId;
            public String promotionType;
            public String promotionIntro;
        }

        public static class GiftsBean {

            public String productId;
            public String productName;
            public String buyNum;
        }
    }
}
