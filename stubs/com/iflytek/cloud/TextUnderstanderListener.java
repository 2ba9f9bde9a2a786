// Stand-in for iFlytek's TextUnderstanderListener: the semantic understanding callbacks.
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
