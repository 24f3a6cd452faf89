/*
 * Response body for an invoice list request. It inherits the shared response fields from BaseRes
 * and carries a list of invoice entries, each held as plain public string fields plus a selection
 * flag.
 */
package com.jalrevio.dyhmaintenance.ui.ticket.bean;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class TicketListRes extends BaseRes {

    public List<InvoicesBean> invoices;

    public static class InvoicesBean {

        public String bankAccount;
        public String invoiceId;
        public String invoiceType;
        public String invoiceTypeName;
        public String openBankName;
        public String registeAddress;
        public String registePhone;
        public String taxNo;
        public String titleName;
        public String isDefault;
        /**
         * Starts false for every entry built from a response.
         */
        public boolean isSelected = false;
    }
}
