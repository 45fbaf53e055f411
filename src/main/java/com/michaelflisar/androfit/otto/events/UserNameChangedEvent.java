/*
 * Carries the user name string exactly as passed in.
 */
package com.michaelflisar.androfit.otto.events;

public class UserNameChangedEvent
{
    public UserNameChangedEvent(String name)
    {
        this.name = name;
    }

    public String name;
}
