/*
 * Contacts list response; each entry carries the id used for deletion plus the name and phone
 * shown in the list.
 */
package com.jalrevio.dyhmaintenance.ui.company.linkman;

import com.jalrevio.dyhmaintenance.net.bean.BaseRes;

import java.util.List;

public class LinkManRes extends BaseRes{

    public List<ContactsBean> contacts;

    public static class ContactsBean {
        public String contactId;
        public String contactName;
        public String contactPhone;
    }
}
