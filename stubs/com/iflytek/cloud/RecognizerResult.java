// Stand-in for iFlytek's RecognizerResult: one dictation result as JSON ("sn", "ls", "ws").
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
