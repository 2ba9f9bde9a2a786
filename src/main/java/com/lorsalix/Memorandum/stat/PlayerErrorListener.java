/*
 * Returning false marks the error as unhandled, so MediaPlayer then calls its completion listener,
 * which releases a non-looping player.
 */
package com.lorsalix.Memorandum.stat;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final RingtonePlayer owner;

    PlayerErrorListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }
}
