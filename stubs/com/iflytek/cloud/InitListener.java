// Stand-in for iFlytek's InitListener: told the init code (0 = ready) of a speech object.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
