/*
 * Single no-argument callback, onStopwatchClick, for reacting to a stopwatch click.
 */
package com.michaelflisar.androfit.interfaces;

public interface ITvStopwatchClickListener
{
	abstract void onStopwatchClick();
}
