/*
 * Plain stand-in for the Weibo SDK (com.sina.weibo.sdk, a sign-in service not rebuilt).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
