/*
 * Sends feedback in the background as an HTTP GET to a URL the settings screen builds from the
 * given key, reads the whole response, and reports back by posting UI actions to the activity. A
 * non-empty reply posts FeedbackSentTask, then FeedbackDoneTask about 800 ms later. Any exception
 * posts FeedbackErrorTask, and an empty reply posts nothing.
 */
package com.lorsalix.Memorandum.activity;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class FeedbackFetchThread extends TaskThread {
    final SettingAct activity;
    final String urlKey;

    FeedbackFetchThread(SettingAct activity, String name, String urlKey) {
        super(name);
        this.activity = activity;
        this.urlKey = urlKey;
    }

    @Override
    public void run() {
        super.run();
        HttpURLConnection connection = null;
        DataInputStream inputStream = null;
        try {
            URL url = new URL(activity.buildFeedbackUrl(urlKey, "Feedback"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(20000);
            connection.setUseCaches(false);
            connection.connect();
            inputStream = new DataInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String result = "";
            String tmp = "";
            // Lines are joined without their line breaks; only whether the result is empty is
            // checked.
            while ((tmp = reader.readLine()) != null) {
                result += tmp;
            }
            if (!TextUtils.isEmpty(result)) {
                activity.postStatus(new FeedbackSentTask(this));
                try {
                    // An interrupted sleep is ignored, and FeedbackDoneTask is still posted.
                    sleep(800);
                } catch (Exception ignored) {}
                activity.postStatus(new FeedbackDoneTask(this));
            }
        } catch (Exception e) {
            // Covers a bad URL, a connect timeout after 20000 ms and read failures alike.
            activity.postStatus(new FeedbackErrorTask(this));
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
