/*
 * Stand-in for iFlytek speech (com.iflytek.cloud, a cloud service): see SpeechRecognizer.
 */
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
