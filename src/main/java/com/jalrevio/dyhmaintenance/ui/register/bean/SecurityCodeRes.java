package com.jalrevio.dyhmaintenance.ui.register.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

/**
 * Answer to a request for an SMS code; only the envelope is read.
 */
public class SecurityCodeRes extends BaseRes {
}
