/*
 * Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served): the handler the screens'
 * presenters are given; nothing in the app hands it an error, so it keeps nothing.
 */
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class RxErrorHandler {
    public RxErrorHandler(Context context, ResponseErrorListener listener) {
    }
}
