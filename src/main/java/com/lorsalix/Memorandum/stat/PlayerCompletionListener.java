/*
 * Releases the owner's player when playback ends unless it is set to loop. releasePlayer also
 * nulls the field, so stopAll then skips it.
 */
package com.lorsalix.Memorandum.stat;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final RingtonePlayer owner;

    PlayerCompletionListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
        public void onCompletion(MediaPlayer mp) {
        if(!owner.player.isLooping())
            owner.releasePlayer();
    }
}
