package com.jalrevio.dyhmaintenance.net.bean;

/**
 * Envelope of every response: resultCode "0000" is success, "9999" means the session has
 * expired; resultMsg says why a call failed.
 */
public class BaseRes {

    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        return "0000".equals(resultCode);
    }

    public boolean isTokenTimeout() {
        return "9999".equals(resultCode);
    }
}
