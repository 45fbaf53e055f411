// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any registry): a
// plain player. Once initialize() was called and the view exists, the listener gets a player; a cued video is
// shown as its watch link (a tap opens it in whatever handles the link).
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment
{
	private YouTubePlayer.OnInitializedListener listener = null;
	private TextView videoView = null;
	private String videoId = null;
	private boolean restored = false;

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener)
	{
		this.listener = listener;
		if (videoView != null)
			initialized();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			videoId = savedInstanceState.getString("YouTubePlayerSupportFragment.videoId");
			restored = videoId != null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		videoView = new TextView(inflater.getContext());
		videoView.setGravity(Gravity.CENTER);
		showVideo();
		if (listener != null)
			initialized();
		return videoView;
	}

	@Override
	public void onDestroyView()
	{
		videoView = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("YouTubePlayerSupportFragment.videoId", videoId);
	}

	private void initialized()
	{
		listener.onInitialized(new YouTubePlayer()
		{
			@Override
			public void cueVideo(String id)
			{
				videoId = id;
				showVideo();
			}
		}, restored);
	}

	private void showVideo()
	{
		if (videoView == null || videoId == null)
			return;
		videoView.setText("https://www.youtube.com/watch?v=" + videoId);
		Linkify.addLinks(videoView, Linkify.WEB_URLS);
	}
}
