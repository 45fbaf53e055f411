// Stand-in for the rate-me library's DialogRateMe (com.androidsx.rateme, not served by any registry): asks to
// rate the app in its store; "Rate" opens the store page, "No thanks" stops asking, "Later" asks again after the
// next launches. Builder fields, as the app sets them: offer a mail button, the mail address, offer a share
// button, icon resource, cancelable.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogRateMe extends DialogFragment
{
	public static class Builder
	{
		/** offer a mail button */
		public boolean offerMailButton = false;
		/** the mail address */
		public String email = null;
		/** offer a share button */
		public boolean offerShareButton = false;
		/** icon resource, 0: none */
		public int iconResId = 0;
		/** cancelable */
		public boolean cancelable = true;

		public Builder(android.app.Activity activity)
		{
		}
	}

	public DialogRateMe()
	{
	}

	public DialogRateMe(Builder builder)
	{
		Bundle args = new Bundle();
		args.putBoolean("mail", builder.offerMailButton);
		args.putString("email", builder.email);
		args.putBoolean("share", builder.offerShareButton);
		args.putInt("icon", builder.iconResId);
		args.putBoolean("cancelable", builder.cancelable);
		setArguments(args);
	}

	private Uri storeUri()
	{
		return Uri.parse("market://details?id=" + getActivity().getPackageName());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		setCancelable(args.getBoolean("cancelable"));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						RateMeDialogTimer.setOptOut(getActivity());
						startActivity(new Intent(Intent.ACTION_VIEW, storeUri()));
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						RateMeDialogTimer.setOptOut(getActivity());
					}
				});
		if (args.getInt("icon") != 0)
			builder.setIcon(args.getInt("icon"));
		if (args.getBoolean("mail") && args.getString("email") != null)
			builder.setNeutralButton("Send feedback", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					RateMeDialogTimer.clearLaunches(getActivity());
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", args.getString("email"), null)));
				}
			});
		else if (args.getBoolean("share"))
			builder.setNeutralButton("Share", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, storeUri().toString());
					startActivity(Intent.createChooser(share, "Share"));
				}
			});
		else
			builder.setNeutralButton("Later", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					RateMeDialogTimer.clearLaunches(getActivity());
				}
			});
		return builder.create();
	}
}
