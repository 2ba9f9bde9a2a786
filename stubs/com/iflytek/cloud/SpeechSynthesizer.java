// Stand-in for iFlytek's SpeechSynthesizer (read aloud). It makes no sound: a text "plays" for a
// short time that grows with its length, then onCompleted(null) reaches the listener on the main
// looper. stopSpeaking ends playback early and reports completion the same way.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    /** The pending end of the current playback; null when nothing is playing. */
    private Runnable completion;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** Voice, speed, pitch and stream parameters tune real audio, which is not made; accepted. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        halt();
        this.listener = listener;
        completion = new Runnable() {
            @Override
            public void run() {
                completion = null;
                SpeechSynthesizer.this.listener = null;
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        // Completion comes after a fixed 100 ms plus 20 ms per character, for example 300 ms for
        // 10 characters, because no audio is made, unlike the library, whose timing follows real
        // playback.
        handler.postDelayed(completion, 100 + 20L * text.length());
        return 0;
    }

    public boolean isSpeaking() {
        return completion != null;
    }

    public void stopSpeaking() {
        final SynthesizerListener stopped = listener;
        if (halt() && stopped != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopped.onCompleted(null);
                }
            });
        }
    }

    public boolean destroy() {
        halt();
        return true;
    }

    /** Ends any playback without reporting it; returns whether something was playing. */
    private boolean halt() {
        boolean speaking = completion != null;
        if (speaking) {
            handler.removeCallbacks(completion);
        }
        completion = null;
        listener = null;
        return speaking;
    }
}
