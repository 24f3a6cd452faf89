/*
 * Groups the view, presenter and model interfaces of the feedback screen. Only the view declares
 * methods: one receives the type list, the other reacts to a successful submission.
 */
package com.jalrevio.dyhmaintenance.ui.suggestion;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.suggestion.bean.SuggestionTypeRes;

public class SuggestionContract {
    interface V extends IV {

        void setTypeData(SuggestionTypeRes suggestionTypeRes);

        void submitSuccess();
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
