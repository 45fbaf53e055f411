// Stand-in for the QuickAction library's QuickAction (net.londatiga.android, not served by any registry): a
// popup with a row of action items under an anchor view (also one inside a dialog). A click on an item reports
// its action id to the listener in field actionItemClickListener and closes the popup. Field dialog: the dialog
// it was shown in.
package net.londatiga.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction
{
	public interface OnActionItemClickListener
	{
		/** the item with this action id was clicked */
		void onActionItemClick(int actionId);
	}

	private final Context context;
	private final LinearLayout track;
	private PopupWindow window = null;

	/** the listener for item clicks */
	public OnActionItemClickListener actionItemClickListener = null;
	/** the dialog the popup was shown in, or null */
	public Dialog dialog = null;

	public QuickAction(Context context)
	{
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void addActionItem(final ActionItem item)
	{
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		container.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText(item.title);
		ImageView icon = null;
		if (item.icon != null)
		{
			icon = new ImageView(context);
			icon.setImageDrawable(item.icon);
		}
		if (icon != null && !item.iconAfterTitle)
			container.addView(icon);
		container.addView(title);
		if (icon != null && item.iconAfterTitle)
			container.addView(icon);
		container.setClickable(true);
		container.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (actionItemClickListener != null)
					actionItemClickListener.onActionItemClick(item.actionId);
				dismiss();
			}
		});
		item.titleView = title;
		item.itemView = container;
		track.addView(container);
	}

	public void show(View anchor)
	{
		if (track.getParent() != null)
			((ViewGroup) track.getParent()).removeView(track);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xEE333333));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
	}

	/**
	 * Shows the popup under an anchor that lies in a dialog.
	 */
	public void show(View anchor, Dialog dialog)
	{
		this.dialog = dialog;
		show(anchor);
	}

	public void dismiss()
	{
		if (window != null)
			window.dismiss();
	}
}
