/*
 * Opens the system package installer for an apk file with FLAG_ACTIVITY_NEW_TASK, so a
 * non-activity Context can start it.
 */
package cn.com.pelrara.util.videorecoder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 调起系统安装界面安装 apk, 7.0 以上经 FileProvider 授权
     */
    public static void installApk(Context context, File apkFile, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
