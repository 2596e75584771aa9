/*
 * Stand-in for iFlytek speech (com.iflytek.cloud, a cloud service not rebuilt): the recognizer hands
 * on to the device's own speech recognizer (android.speech) on the main thread, and gives each
 * recognized text back as iFlytek's result JSON, {"ws":[{"cw":[{"w":text}]}]}.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Wraps the platform recognizer, which the first startListening creates on the main thread, and
 * maps its callbacks onto iFlytek's listener; only the first recognized text arrives, as one final
 * result.
 */
public class SpeechRecognizer {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final Intent mIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    private android.speech.SpeechRecognizer mRecognizer;

    private SpeechRecognizer(Context context) {
        mContext = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        listener.onInit(0);
        return new SpeechRecognizer(context);
    }

    /**
     * Only the "language" key is read, with underscores turned into hyphens (zh_cn becomes zh-cn),
     * and every key returns true.
     */
    public boolean setParameter(String key, String value) {
        if ("language".equals(key)) {
            mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, value.replace('_', '-'));
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mRecognizer == null) {
                    mRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(mContext);
                }
                mRecognizer.setRecognitionListener(new Forward(listener));
                mRecognizer.startListening(mIntent);
            }
        });
        return 0;
    }

    public void stopListening() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mRecognizer != null) {
                    mRecognizer.stopListening();
                }
            }
        });
    }

    public void cancel() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    public boolean destroy() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
        return true;
    }

    private static final class Forward implements RecognitionListener {
        private final RecognizerListener mListener;

        Forward(RecognizerListener listener) {
            mListener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            mListener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // The volume is the platform's rms level cast to int, not iFlytek's scale, and no
            // audio bytes are passed.
            mListener.onVolumeChanged((int) rmsdB, null);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            mListener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            mListener.onError(new SpeechError("语音识别出错：" + error));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts == null || texts.isEmpty()) {
                return;
            }
            try {
                JSONObject word = new JSONObject().put("w", texts.get(0));
                JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                mListener.onResult(new RecognizerResult(new JSONObject().put("ws", new JSONArray().put(ws)).toString()), true);
            } catch (JSONException e) {
                mListener.onError(new SpeechError(e.getMessage()));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            mListener.onEvent(eventType, 0, 0, params);
        }
    }
}
