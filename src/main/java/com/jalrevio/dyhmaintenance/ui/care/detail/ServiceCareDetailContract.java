/*
 * Declares the view, presenter and model roles for the care product detail screen. The view is
 * told of loaded details through setData and of a finished collect through collectSuccess.
 */
package com.jalrevio.dyhmaintenance.ui.care.detail;

import com.jalrevio.dyhmaintenance.base.IM;
import com.jalrevio.dyhmaintenance.base.IP;
import com.jalrevio.dyhmaintenance.base.IV;
import com.jalrevio.dyhmaintenance.ui.care.bean.ServiceDetailRes;

/**
 * 功    能:养车详情契约类
 */

public class ServiceCareDetailContract {

    interface V extends IV {

        void setData(ServiceDetailRes res) ;

        void collectSuccess() ;
    }

    interface P extends IP {

    }

    interface M extends IM {

    }
}
