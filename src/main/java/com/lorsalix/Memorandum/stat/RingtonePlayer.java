/*
 * Process-wide player for alarm sound and vibration, created once from the application context.
 * play stops whatever is running, then starts vibration and a MediaPlayer for a raw resource
 * according to the AppMain.settings flags. The completion and error listeners release a finished
 * non-looping player, and stopAll ends both sound and vibration.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lorsalix.Memorandum.app.AppMain;

public class RingtonePlayer {

    private static RingtonePlayer instance;

    private final Context context;

    /**
     * Package-private so PlayerCompletionListener can check isLooping; it is set to null after
     * each release.
     */
    MediaPlayer player;

    private Vibrator vibrator;

    private RingtonePlayer(Context context) {
        this.context = context;
    }

    public static RingtonePlayer getInstance(Context context) {
        // The application context is stored rather than the caller's context, because the single
        // instance lives for the whole process.
        if(instance == null)
            instance = new RingtonePlayer(context.getApplicationContext());
        return instance;
    }

    final void releasePlayer() {
        if(player != null) {
            player.release();
            player = null;
        }
    }

    public void stopAll() {
        if(player != null) {
            player.release();
            player = null;
        }
        if(vibrator != null)
            vibrator.cancel();
    }

    public void play(int resId, boolean loop) {
        stopAll();
        if(AppMain.settings.isOpenVibrator()) {
            vibrate();
        }

        if(AppMain.settings.isOpenAlarm()) {
            player = MediaPlayer.create(context, resId);
            if (loop) {
                player.setLooping(true);
                player.start();
            } else
                player.start();
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.setOnErrorListener(new PlayerErrorListener(this));
        }
    }

    public void vibrate() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat index 0 the pattern loops: wait 1000 ms, vibrate 1000 ms, and again, until
        // stopAll cancels it.
        long[] pattern = {1000,1000};
        vibrator.vibrate(pattern, 0);
    }
}
