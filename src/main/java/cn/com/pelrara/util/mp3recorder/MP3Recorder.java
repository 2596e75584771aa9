/*
 * Records mono 16-bit microphone audio on a background thread and encodes it to MP3 through native
 * LAME functions, writing the frames to the file given at construction. start launches a worker
 * that sizes its buffers, opens the file, initializes the encoder, then loops reading, encoding
 * and writing while the recording flag stays true. stop, pause and resume only flip the two
 * volatile flags the loop polls. Progress and errors go to an optional Handler as empty messages
 * using the codes listed on the handler field. The encoder calls are static and take no
 * per-recorder handle, so the init, encode, flush and close sequence assumes one session at a
 * time.
 */
package cn.com.pelrara.util.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.com.pelrara.publicinspect.lib.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mp3录音类
 */
public class MP3Recorder {

    static {
        //加载lame库
        try {
            // A failure is only logged, so the class still loads; any later native call then
            // throws UnsatisfiedLinkError.
            System.loadLibrary("mp3lame");

        } catch (Exception | UnsatisfiedLinkError e) {
            // Logs the message only; no message is sent to the handler, since none can be set yet.
            LogUtil.d(e.getMessage());

        }
    }

    /**
     * Used both as the capture rate and as the encoder's input and output rate, so no resampling
     * happens.
     */
    private int sampleRate; // 采样率

    /**
     * 发送消息给handler 消息类型： -1：未初始化 -2：录音文件未找到 -3：录音准备失败 -4：读取音频失败 -5：编码失败 -6：文件写入失败
     * -7：关闭io流失败 1：开始录音 2：结束录音 3：暂停录音 4：继续录音
     */
    private Handler handler;

    // 录音路径
    private String filePath;

    // 是否正在录音
    private volatile boolean recording = false;

    // 录音是否暂停
    private volatile boolean paused = false;

    /**
     * Nothing is opened here; the file is created or truncated only when start runs.
     */
    public MP3Recorder(String filePath, int sampleRate) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
    }

    /**
     * 开始录音
     *
     * @return void
     */
    public void start() {
        // Ignores a second start while a session is starting or running.
        if (recording) {
            return;
        }
        // Set before the worker starts so a second start call returns early. The worker clears it
        // on every exit path.
        recording = true;
        paused = false;

        new Thread() {
            @Override
            public void run() {
                // 设置线程的优先级
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // 计算音频采样buffer大小
                int audioBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // getMinBufferSize returns a negative error code when the rate and format are
                // unsupported, which is reported as -1 before anything is opened.
                if (audioBufSize < 0) {
                    recording = false;
                    if (handler != null) {
                        handler.sendEmptyMessage(-1);
                    }
                    return;
                }

                // 实例化AudioRecord
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, audioBufSize * 2);

                // 计算缓冲大小
                int audioBufferSize = sampleRate * 2 * 1 * 5;
                // 定义buffer
                short[] mBuffer = new short[audioBufferSize];

                // mp3输出buffer
                byte[] mp3Buf = new byte[(int) (audioBufferSize * 2 * 1.25 + 7200)];

                FileOutputStream os = null;
                try {
                    // Creates the file or truncates an existing one; a missing directory or denied
                    // access lands in the catch.
                    os = new FileOutputStream(new File(filePath));
                } catch (FileNotFoundException e) {
                    // Released here because the finally block that normally releases the recorder
                    // has not been entered yet.
                    record.release();
                    recording = false;
                    if (handler != null) {
                        handler.sendEmptyMessage(-2);
                    }
                    return;
                }

                // 初始化mp3编码器
                MP3Recorder.initEncoder(sampleRate, 1, sampleRate, 32);

                // The outer try guarantees the encoder is closed and recording is cleared whatever
                // happens below.
                try {
                    try {
                        // Throws IllegalStateException when the AudioRecord failed to initialize.
                        // The return passes through the outer finally and skips the end message 2.
                        record.startRecording();
                    } catch (IllegalStateException e) {
                        if (handler != null) {
                            handler.sendEmptyMessage(-3);
                        }
                        return;
                    }

                    try {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                        // Remembers whether message 3 was already sent, so 3 and 4 go out once per
                        // transition rather than on every pass.
                        boolean isPaused = false;
                        while (recording) {
                            if (paused) {
                                if (!isPaused) {
                                    isPaused = true;
                                    if (handler != null) {
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                                // While paused the loop keeps polling the flags without reading
                                // the microphone, so stop still ends a paused session.
                                continue;
                            } else {
                                if (isPaused) {
                                    isPaused = false;
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            }

                            // 从MIC读取数据
                            int bufferReadResult = record.read(mBuffer, 0, audioBufSize);
                            // Negative read results are AudioRecord error codes; the session ends
                            // and still flushes and closes below.
                            if (bufferReadResult < 0) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(-4);
                                }
                                break;
                            }
                            // No samples this time; poll again.
                            if (bufferReadResult == 0) {
                                continue;
                            }

                            // 转码
                            int encodedSize = encode(mBuffer, mBuffer, bufferReadResult, mp3Buf);
                            // encode gets mBuffer as both left and right because the input is
                            // mono; a negative byte count means an encoder error.
                            if (encodedSize < 0) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(-5);
                                }
                                break;
                            }
                            // Zero is normal while the encoder is still buffering samples for a
                            // full frame.
                            if (encodedSize == 0) {
                                continue;
                            }
                            try {
                                os.write(mp3Buf, 0, encodedSize);
                            } catch (IOException e) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(-6);
                                }
                                break;
                            }
                        }

                        // Drains frames still held by the encoder after the loop ends, whether by
                        // stop or by an error break.
                        int flushResult = flush(mp3Buf);
                        if (flushResult < 0) {
                            if (handler != null) {
                                handler.sendEmptyMessage(-5);
                            }
                        }
                        if (flushResult > 0) {
                            try {
                                os.write(mp3Buf, 0, flushResult);
                            } catch (IOException e) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(-6);
                                }
                            }
                        }

                        try {
                            // Closed here only on paths that reach the loop; the startRecording
                            // failure path returns without reaching it.
                            os.close();
                        } catch (IOException e) {
                            if (handler != null) {
                                handler.sendEmptyMessage(-7);
                            }
                        }
                    } finally {
                        // Stops the microphone if it started, and always releases it.
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                        record.release();
                    }
                } finally {
                    // 关闭编码器
                    MP3Recorder.close();
                    // Cleared last so a new start cannot begin before the encoder has been closed.
                    recording = false;
                }
                // Sent after every session that got past startRecording, including ones ended by a
                // read, encode or write error.
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Optional; with null, every status and error message is silently dropped.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 停止录音
    public void stop() {
        // Returns at once without waiting; the worker notices on its next pass, then flushes,
        // closes and sends message 2.
        recording = false;
    }

    // 暂停录音
    public void pause() {
        // Has effect only while a session runs, because start resets the flag to false.
        paused = true;
    }

    // 恢复录音
    public void resume() {
        paused = false;
    }



    /**
     * 初始化编码器
     *
     * @return void
     */
    public static void initEncoder(int inSamplerate, int inChannel, int outSamplerate, int outBitrate) {
        // Quality 7 is passed on the LAME scale, where lower values are slower and better. The
        // worker calls this with 32 as the output bitrate.
        MP3Recorder.init(inSamplerate, inChannel, outSamplerate, outBitrate, 7);
    }

    public static native void init(int inSamplerate, int inChannel, int outSamplerate,
                                   int outBitrate, int quality);

    /**
     * Returns the number of MP3 bytes written into mp3buf; the caller treats negative values as
     * failure and zero as nothing ready yet.
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /**
     * Writes any remaining buffered frames to mp3buf and returns their byte count, negative on
     * failure.
     */
    public static native int flush(byte[] mp3buf);

    /**
     * Called from the worker's outer finally after every session that reached initEncoder.
     */
    public static native void close();


}
