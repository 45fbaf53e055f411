/*
 * Carries a login flag and a user id exactly as passed to the constructor.
 */
package com.michaelflisar.androfit.otto.events;

public class FacebookLoginEvent
{
    public FacebookLoginEvent(boolean loggedIn, String userId)
    {
        this.loggedIn = loggedIn;
        this.userId = userId;
    }

    public boolean loggedIn;
    public String userId;
}
