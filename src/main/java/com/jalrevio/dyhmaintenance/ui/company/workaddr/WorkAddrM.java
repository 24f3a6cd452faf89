/*
 * Takes its province, city and district requests unchanged from AreaM.
 */
package com.jalrevio.dyhmaintenance.ui.company.workaddr;

import com.jalrevio.dyhmaintenance.net.AreaM;

public class WorkAddrM extends AreaM implements WorkAddrContract.M {
}
