/*
 * Single-method callback that signals some work has finished.
 */
package cn.com.pelrara.util.customcamera;

/**
 * Description: 完成后通用回调接口
 */
public interface CompletionListener {

    void onComplete();
}
