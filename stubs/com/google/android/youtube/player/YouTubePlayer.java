// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player, not served by
// any registry). The app calls cueVideo(String) to cue a video; OnInitializedListener.onInitialized(player,
// wasRestored) is the successful initialisation.
package com.google.android.youtube.player;

public interface YouTubePlayer
{
	/** cue the video with this id */
	void cueVideo(String videoId);

	interface OnInitializedListener
	{
		/** the player is ready */
		void onInitialized(YouTubePlayer player, boolean wasRestored);
	}
}
