/*
 * Contract for any object that exposes a SimpleFacebook instance to its callers.
 */
package com.michaelflisar.androfit.interfaces;

import com.sromku.simple.fb.SimpleFacebook;

public interface IFacebookProvider
{
	public SimpleFacebook getFacebook();
}
