/*
 * Empty marker events whose type alone requests the home or order tab.
 */
package com.jalrevio.dyhmaintenance.event;

public class SwitchTabEvent {

    public static class SwitchHomeTabEvent {
    }

    public static class SwitchOrderTabEvent {
    }
}
