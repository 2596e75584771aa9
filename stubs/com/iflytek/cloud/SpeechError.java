/*
 * Plain stand-in for iFlytek speech (com.iflytek.cloud, a cloud service not rebuilt).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
