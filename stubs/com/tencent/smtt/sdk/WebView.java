/*
 * Stand-in for the Tencent X5 web kernel (com.tencent.tbs, not served): an X5 WebView is a frame
 * holding the system's android.webkit.WebView, to which it hands on loads, settings, the JS bridge
 * and the clients' callbacks.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;
    private WebViewClient mClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        mSettings = new WebSettings(mWebView.getSettings());
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The X5 kernel's crash details; the system web view keeps none. */
    public static String getCrashExtraMessage(Context context) {
        return "";
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void clearFormData() {
        mWebView.clearFormData();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void destroy() {
        mWebView.destroy();
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    public WebViewClient getWebViewClient() {
        return mClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        mClient = client;
        // Only the six callbacks overridden below are passed on to the client, while the X5 view
        // also passes on the rest, such as onPageStarted.
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                // The SslError handed on is empty and the handler offers only cancel, while X5's
                // SslError carries the error and certificate and its handler can also proceed.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                });
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, request(request), new WebResourceError() {
                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
                // Only the mime type, encoding and body are copied, so the status code, reason
                // phrase and headers of the error response never reach the client, unlike X5's
                // response.
                client.onReceivedHttpError(WebView.this, request(request),
                        new com.tencent.smtt.export.external.interfaces.WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getData()));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldInterceptRequest(WebView.this, request(request));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only the four callbacks overridden below are passed on to the client.
        mWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissionsCallback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        callback.invoke(origin, allow, retain);
                    }
                });
            }

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
                final WebViewTransport transport = new WebViewTransport();
                Message x5Msg = Message.obtain(new Handler(Looper.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {
                        ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(transport.getWebView().mWebView);
                        resultMsg.sendToTarget();
                    }
                });
                x5Msg.obj = transport;
                return client.onCreateWindow(WebView.this, isDialog, isUserGesture, x5Msg);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The platform's FileChooserParams are replaced by an empty one, so accept types
                // and chooser mode don't reach the client as they do with X5.
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams());
            }
        });
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }
        };
    }

    public class WebViewTransport {
        private WebView mView;

        public synchronized void setWebView(WebView webView) {
            mView = webView;
        }

        public synchronized WebView getWebView() {
            return mView;
        }
    }
}
