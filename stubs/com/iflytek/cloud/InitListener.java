/*
 * Stand-in for iFlytek speech (com.iflytek.cloud, a cloud service): see SpeechRecognizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
