/*
 * Mutable holder for one photo: an index, an enabled flag, a file name, a byte array and a
 * finished flag. finished is volatile, so a value set on one thread is seen by another polling
 * isFinished; the other fields have no such guarantee.
 */
package cn.com.pelrara.util.customcamera;

/**
 * Description: 照片数据<br>
 */
public class PhotoData {

    // 成员变量
    private int index;
    private boolean enabled = true;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 标记拍摄结束
     */
    private volatile boolean finished = false;

    /**
     * 数据
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean isFinish) {
        this.finished = isFinish;
    }
}
