/*
 * Bundles a position and a count, a MusicRetriever.Item and a playing flag. The constructor copies
 * each argument straight into its public field.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.music.MusicRetriever;

public class PlayedMusicEvent
{
    public PlayedMusicEvent(int position, int count, MusicRetriever.Item item, boolean playing)
    {
        this.position = position;
        this.count = count;
        this.item = item;
        this.playing = playing;
    }
    public int position;
    public int count;
    public MusicRetriever.Item item;
    public boolean playing;
}
