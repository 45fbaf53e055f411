/*
 * Loads exercise thumbnails with Picasso and opens exercise videos in a YouTube fragment. Both use
 * a YouTube id parsed from the media path strings. Each public method first checks the
 * downloadMedia preference and returns false when it is off. Image addresses are derived from the
 * photo path's id and the requested ImageType. A missing id falls back to a themed no-image
 * resource, which is still loaded through Picasso.
 */
package com.michaelflisar.androfit.internet;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoWithMedia;
import com.michaelflisar.androfit.fragments.YoutubeFragment;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageAndVideoManager
{
	/**
	 * Built lazily on the first request and reused afterwards, using the application instance
	 * rather than the caller's context.
	 */
	private static Picasso picasso = null;

	public enum ImageType
	{
		Icon,
		Start,
		Middle,
		End
	}

	private static RequestCreator createRequest(final String url, final Context context)
	{
		if (picasso == null)
		{
			picasso = new Picasso.Builder(MainApp.getInstance())
					.build();
		}

		RequestCreator req = null;
		// A null url loads the theme's no_image resource instead; both the error and placeholder
		// images are a transparent pixel.
		if (url != null)
			req =  picasso.load(url);
		else
			req =  picasso.load(Tools.getResourceIdFromAttr(context, R.attr.no_image));

		return req.error(R.drawable.transparent_pixel).placeholder(R.drawable.transparent_pixel);
	}

	/**
	 * Argumente:
	 * JP_YT;HS_YT;DEF_YT;
	 */

	private static String getImageUrl(final IDaoWithMedia exercise, final ImageType type)
	{
		// Returns null when the exercise, its photo path or a parsed id is missing. Otherwise
		// Start, Middle and End map to YouTube's numbered thumbnails 1, 2 and 3, and Icon maps to
		// the default thumbnail.
		String url = null;
		if (exercise != null && exercise.getPhotoPath() != null && exercise.getPhotoPath().length() > 0)
		{
			final String videoId = extractVideoId(exercise.getPhotoPath());
			if (videoId != null)
			{
				if (type == ImageType.Start)
					url = "http://i1.ytimg.com/vi/" + videoId + "/1.jpg";
				else if (type == ImageType.Middle)
					url = "http://i1.ytimg.com/vi/" + videoId + "/2.jpg";
				else if (type == ImageType.End)
					url = "http://i1.ytimg.com/vi/" + videoId + "/3.jpg";
				else
					url = "http://i1.ytimg.com/vi/" + videoId + "/default.jpg";
			}
		}
		return url;
	}

	private static String extractVideoId(final String idString)
	{
		// Priority is HS_YT, then JP_YT, then DEF_YT, regardless of order: "JP_YT=a;HS_YT=b"
		// yields "b". A repeated key keeps its last value, unknown entries are ignored, and null
		// means no key matched.
		String video_id = null;

		if (idString != null && idString.length() != 0)
		{
			String idStringTmp;
			String video_id_jp = null;
			String video_id_hs = null;
			String video_id_def = null;
			String[] sArray;

			idStringTmp = idString;

			sArray = idStringTmp.split(";", -1);
			for (int i = 0; i < sArray.length; i++)
			{
				if (sArray[i].startsWith("JP_YT="))
				{
					video_id_jp = sArray[i].replace("JP_YT=", "");
				}
				else if (sArray[i].startsWith("HS_YT="))
				{
					video_id_hs = sArray[i].replace("HS_YT=", "");
				}
				else if (sArray[i].startsWith("DEF_YT="))
				{
					video_id_def = sArray[i].replace("DEF_YT=", "");
				}
			}

			if (video_id_hs != null)
				video_id = video_id_hs;
			else if (video_id_jp != null)
				video_id = video_id_jp;
			else if (video_id_def != null)
				video_id = video_id_def;
		}

		return video_id;
	}

	// -------------------
	// Public
	// -------------------

	public static boolean hasImage(final IDaoWithMedia exercise, final ImageType type)
	{
		// Only checks that a thumbnail address can be built; nothing is loaded.
		if (MainApp.getMainPrefs().downloadMedia())
		{
			final String url = getImageUrl(exercise, type);
			if (url != null)
				return true;
		}
		return false;
	}

	public static boolean loadImage(final IDaoWithMedia exercise, final ImageType type, final ImageView ivImage, Callback callback)
	{
		if (MainApp.getMainPrefs().downloadMedia())
		{
			final String url = getImageUrl(exercise, type);

			if (callback == null)
			{
				createRequest(url, ivImage.getContext()).into(ivImage, null);
			}
			else
			{
				createRequest(url, ivImage.getContext()).into(ivImage, callback);
			}

			// The request runs even for a null url and shows the fallback image, but true is
			// returned only when a real thumbnail address existed.
			if (url != null)
				return true;
		}
		return false;
	}

	public static boolean showYoutubeVideo(FragmentManager fm, IDaoWithMedia exercise)
	{
		if (MainApp.getMainPrefs().downloadMedia())
		{
			String video_id = null;
			// Uses the video path, not the photo path, with the same id priority as thumbnails.
			if (exercise != null && exercise.getVideoPath() != null && exercise.getVideoPath().length() > 0)
				video_id = extractVideoId(exercise.getVideoPath());
			if (video_id != null)
			{
				// A fragment already in the header container is reused by updating its id and
				// reinitializing its player; otherwise a new one is created. Either way it is put
				// into the container by the replace transaction.
				YoutubeFragment fragment = (YoutubeFragment) fm.findFragmentById(R.id.youtubeLayoutHeader);
				if (fragment == null)
				{
					fragment = YoutubeFragment.newInstance(video_id);
				}
				else
				{
					fragment.url = video_id;
					fragment.initializePlayer();
				}
				fm.beginTransaction().replace(R.id.youtubeLayoutHeader, fragment).commit();
				return true;
			}
		}
		return false;
	}
}
