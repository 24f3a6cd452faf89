package com.jalrevio.dyhmaintenance.net;

/**
 * A response whose result code is not success; the message is the server's resultMsg.
 */
public class ApiException extends Exception {

    public ApiException(String code, String message) {
        super(message);
    }
}
