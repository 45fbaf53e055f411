/*
 * Forwards a Bundle of extras, stored by reference as given.
 */
package com.michaelflisar.androfit.otto.events;

import android.os.Bundle;

public class UserAcceptedConditionsEvent
{
    public Bundle extras;

    public UserAcceptedConditionsEvent(Bundle extras)
    {
        this.extras = extras;
    }
}
