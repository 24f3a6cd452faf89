/*
 * View callbacks for the collection screen: a list setter each for collected knowledge and for
 * collected products, a success callback after each kind of removal, one for product spec data,
 * and one after a successful add to shopping. The model and presenter add nothing to their base
 * interfaces.
 */
package com.jalrevio.dyhmaintenance.ui.collection;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionKnowRes;
import com.jalrevio.dyhmaintenance.ui.collection.bean.CollectionProductRes;
import com.jalrevio.dyhmaintenance.ui.extra.bean.ExtraShoppingRes;

public class CollectionContract {
    interface V extends IV {
        void setKnowData(CollectionKnowRes collectionKnowRes);

        void setProductData(CollectionProductRes collectionProductRes);

        void cancleKnowSuccess();

        void cancleProductSuccess();

        void setSpecData(ExtraShoppingRes extraShoppingRes);

        void addShoppingSuccess();
    }

    interface M extends IM {
    }

    interface P extends IP {
    }
}
