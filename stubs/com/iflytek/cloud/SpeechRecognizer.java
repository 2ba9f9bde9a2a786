// Stand-in for iFlytek's SpeechRecognizer (cloud dictation). No microphone or cloud: a run or test
// says what is spoken with SpeechRecognizer.speak(text), which the listening recognizer delivers
// as dictation JSON ("sn", "ls", "ws" of {"cw":[{"w":...}]}) on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    /** Error code given when nothing was said before the front end point. */
    private static final int ERROR_NO_SPEECH = 10118;

    private static SpeechRecognizer active;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    /** Bumped by cancel and each new session, so callbacks already posted for an old one drop. */
    private int session;
    private int sn;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The init code is always 0 here, unlike the library, which can report a
                    // failed set-up with a nonzero code.
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** Engine parameters tune the cloud engine, which is not rebuilt; they are accepted. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        session++;
        sn = 0;
        this.listener = listener;
        active = this;
        // Always returns 0 and opens no microphone, unlike the library, which records audio and
        // returns an error code when listening can't start; here speech arrives only through
        // speak.
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    public void cancel() {
        session++;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        if (active == this) {
            active = null;
        }
        return true;
    }

    /**
     * Takes the microphone's place: the last recognizer that started listening hears text as one
     * utterance, which ends its session (begin, volume per word, end, then the result with isLast
     * true). Blank text is silence and gives error ERROR_NO_SPEECH. Returns false when no
     * recognizer is listening.
     */
    public static boolean speak(final String text) {
        final SpeechRecognizer recognizer = active;
        if (recognizer == null || recognizer.listener == null) {
            return false;
        }
        final RecognizerListener l = recognizer.listener;
        final int session = recognizer.session;
        recognizer.listener = null;
        final String[] words = text.split("(?<=\\s)");
        final String json = text.trim().isEmpty() ? null : resultJson(++recognizer.sn, words);
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != recognizer.session) {
                    return;
                }
                if (json == null) {
                    l.onError(new SpeechError(ERROR_NO_SPEECH, "No speech was heard"));
                    return;
                }
                l.onBeginOfSpeech();
                for (String word : words) {
                    // 16 kHz 16-bit audio frames of 10 ms; the level grows with the word's length.
                    l.onVolumeChanged(Math.min(30, 3 * word.trim().length()), new byte[320]);
                }
                l.onEndOfSpeech();
                l.onResult(new RecognizerResult(json), true);
            }
        });
        return true;
    }

    private static String resultJson(int sn, String[] words) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : words) {
                JSONObject candidate = new JSONObject().put("w", word).put("sc", 0);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
