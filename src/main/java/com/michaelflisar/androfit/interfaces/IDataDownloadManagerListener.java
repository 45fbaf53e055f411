/*
 * Download callbacks: one per progress step with its index, one at the end, both given an
 * App42Counter.
 */
package com.michaelflisar.androfit.interfaces;

import com.michaelflisar.androfit.internet.app42.App42Counter;

public interface IDataDownloadManagerListener
{
	abstract void onDownloadProgress(int i, App42Counter counter);
	abstract void onDownloadFinished(App42Counter counter);
}
