/*
 * Request holder with two string fields, Type and cPutText, read and written only through plain
 * getters and setters.
 */
package com.jalrevio.dyhmaintenance.net.bean;

public class BaseReq {

    private String Type;
    private String cPutText;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getcPutText() {
        return cPutText;
    }

    public void setcPutText(String cPutText) {
        this.cPutText = cPutText;
    }
}
