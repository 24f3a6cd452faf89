/*
 * Groups the view, model and presenter roles of the comment screen; only the view adds a method,
 * the callback after a successful submit.
 */
package com.jalrevio.dyhmaintenance.ui.comment;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;

public class CommentContract {
    interface V extends IV {
        void commentSuccess();
    }

    interface M extends IM {

    }

    interface P extends IP {

    }
}
