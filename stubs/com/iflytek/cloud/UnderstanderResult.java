// Stand-in for iFlytek's UnderstanderResult: one semantic answer as JSON ("rc", "text", "semantic").
package com.iflytek.cloud;

public class UnderstanderResult {

    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
