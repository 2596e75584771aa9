/*
 * Plain stand-in for iFlytek speech (com.iflytek.cloud, a cloud service not rebuilt).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
