/*
 * Response holding a list of account entries, each with the four strings acountType, bankAcount,
 * companyName and openBankName.
 */
package com.jalrevio.dyhmaintenance.ui.cashier.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class TransferAccountRes extends BaseRes {

    public List<AccountsBean> accounts;

    public static class AccountsBean {

        public String acountType;
        public String bankAcount;
        public String companyName;
        public String openBankName;
    }
}
