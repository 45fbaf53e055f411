/*
 * Contract for any object that can supply a BodylogData instance on request.
 */
package com.michaelflisar.androfit.interfaces;

import com.michaelflisar.androfit.fragments.shared.BodylogData;

public interface IBodylogDataProvider
{
	abstract BodylogData getBodylogData();
}
