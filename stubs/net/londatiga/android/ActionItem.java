// Stand-in for the QuickAction library's ActionItem (net.londatiga.android, not served by any registry): one
// entry of a QuickAction popup. The app reads its fields: the icon, the action id, whether the icon comes after
// the title, and the title view and the item view, which are set once a QuickAction holds it.
package net.londatiga.android;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem
{
	/** icon */
	public Drawable icon;
	/** title */
	public String title;
	/** action id */
	public int actionId;
	/** icon after the title */
	public boolean iconAfterTitle = false;
	/** the title view */
	public View titleView = null;
	/** the item view */
	public View itemView = null;

	public ActionItem(int actionId, String title, Drawable icon)
	{
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
