/*
 * Groups the model, presenter and view interfaces for the knowledge list; only the view declares a
 * method, setData, which KnowledgeP calls with each page.
 */
package com.jalrevio.dyhmaintenance.ui.knowledge;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.knowledge.bean.KnowledgeRes;

public class KnowledgeContract {

    interface M extends IM {

    }

    interface P extends IP {

    }

    interface V extends IV {

        void setData(KnowledgeRes knowledgeRes);
    }
}
