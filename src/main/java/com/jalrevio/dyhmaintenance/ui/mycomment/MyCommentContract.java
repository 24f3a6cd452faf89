/*
 * Declares the my-comments contract: the view has one callback, setData, which the presenter calls
 * with a CommentRes or with null.
 */
package com.jalrevio.dyhmaintenance.ui.mycomment;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.mycomment.bean.CommentRes;

public class MyCommentContract {
    interface M extends IM {

    }

    interface V extends IV {

        void setData(CommentRes data);
    }

    interface P extends IP {

    }
}
