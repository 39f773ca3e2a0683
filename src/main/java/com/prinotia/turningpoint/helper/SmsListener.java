/*
 * Callback contract that hands an implementer one received message's text as a String.
 */
package com.prinotia.turningpoint.helper;

public interface SmsListener {
    public void messageReceived(String messageText);
}
