/*
 * Pairs a FacebookDialogFragment.Status with a message string; both public fields are set once in
 * the constructor and may be reassigned later.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.fragments.dialogs.custom.FacebookDialogFragment;

public class FacebookPostEvent
{
    public FacebookPostEvent(FacebookDialogFragment.Status status, String message)
    {
        this.status = status;
        this.message = message;
    }

    public FacebookDialogFragment.Status status;
    public String message;
}
