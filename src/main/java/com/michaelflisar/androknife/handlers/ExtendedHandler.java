package com.michaelflisar.androknife.handlers;

import android.os.Handler;

/**
 * Helper base class for handlers that keep an Object payload attribute
 */
public class ExtendedHandler extends Handler
{
	public Object payload = null;
	
	/**
	 * Calls dispatchMessage directly, so the message is handled at once on the calling thread
	 * instead of being queued.
	 */
	public final void dispatchWhatNow(int what)
	{
		dispatchMessage(obtainMessage(what));
	}
}
