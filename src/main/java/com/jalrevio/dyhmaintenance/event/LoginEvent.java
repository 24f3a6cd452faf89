/*
 * Empty marker events; ApiFunction posts OnLogoutEvent when a token times out.
 */
package com.jalrevio.dyhmaintenance.event;

public class LoginEvent {

    public static class OnLoginEvent {
    }

    public static class OnLogoutEvent {
    }
}
