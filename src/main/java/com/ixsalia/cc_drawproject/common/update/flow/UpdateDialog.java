/*
 * Compares the installed version name with the server's version and, on any difference, shows a
 * prompt that cannot be cancelled, offering to update or to close the whole app. Choosing update,
 * once write-storage permission is held, opens a progress dialog and starts a DownloadThread that
 * streams downloadUrl into the download folder on external storage. The thread reports through a
 * Handler: message 1 refreshes the progress bar from the shared progress field, and message 2
 * opens the package installer. The dialog's cancel button sets the cancelled flag, which the
 * thread checks after each written block.
 */
package com.ixsalia.cc_drawproject.common.update.flow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 更新对话框和下载对话框
 */
public class UpdateDialog {
    private String version;                 // 服务器上的最新版本号
    private String fileName;                // 下载保存的文件名
    private String downloadUrl;             // 下载链接
    private String downloadDir;             // 下载文件夹路径
    private Activity activity;              // 上下文
    private Dialog dialog;          // 进度对话框
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Computed by the download thread as count/length*100 and read by the handler when it gets
     * message 1.
     */
    private int progress;
    /**
     * Set by the progress dialog's cancel button; the download loop stops after the block it is
     * currently writing.
     */
    private boolean cancelled = false;      // 是否取消更新

    public UpdateDialog(Activity activity, String version, String fileName, String downloadUrl) {
        this.activity = activity;
        this.version = version;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
    }

    /**
     * 执行新版本检测，如果需要，对用户提醒
     */
    public void promptIfNeeded() {
        if (needsUpdate()) {
            showUpdatePrompt();
        }
    }

    /**
     * 得到安装的版本号
     *
     * @param context context
     * @return version
     */
    private String getInstalledVersion(Context context) {
        // Stays empty when the package is not found, so needsUpdate then treats any non-empty
        // server version as new.
        String version = "";
        try {
            // The package name is fixed here rather than read from the context.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.ixsalia.cc_drawproject", 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 比较版本，如果服务器的版本与安装版本不同，说明需要更新
     *
     * @return 是否需要更新
     */
    private boolean needsUpdate() {
        String installedVersion = getInstalledVersion(activity);
        // Any difference counts, not only a higher server version, so an older or null server
        // version also triggers the prompt.
        return !installedVersion.equals(version);
    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdatePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("\u8f6f\u4ef6\u66f4\u65b0");
        builder.setMessage("\u68c0\u6d4b\u5230\u65b0\u7248\u672c,\u8bf7\u7acb\u5373\u66f4\u65b0!");
        builder.setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int checkWriteStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without the permission it only requests it, with 911 as the request code, and
                // returns without downloading.
                if (checkWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 911);
                    return;
                }
                dialog.dismiss();
                showDownloadProgress();
            }
        });
        builder.setNegativeButton("\u9000\u51fa\u5e94\u7528", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainApplication.getInstance().finishAll();
            }
        });
        builder.create().show();
    }

    /**
     * 显示下载进度
     */
    private void showDownloadProgress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("\u6b63\u5728\u4e0b\u8f7d");
        // Inflated with a null parent because setView attaches the view to the dialog.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_download_update, null);
        progressBar = contentView.findViewById(R.id.update_progress);
        progressText = contentView.findViewById(R.id.tv_update_progress_num);
        builder.setView(contentView);
        builder.setNegativeButton("\u53d6\u6d88\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        // Kept in a field so the download thread can dismiss it when it finishes.
        dialog = builder.create();
        dialog.show();
        // The download starts only after the views are found, so progressBar and progressText are
        // set before any handler message uses them.
        startDownload();
    }

    /**
     * 启动下载线程
     */
    private void startDownload() {
        new DownloadThread().start();
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // Without mounted external storage nothing is downloaded and the thread only
                // dismisses the dialog.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdPath + "download";

                    URL url = new URL(downloadUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Can be -1 when the server sends no length, and progress then stays 0.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        // mkdir creates only the last folder level, and its result is not checked.
                        file.mkdir();
                    }

                    File apkFile = new File(downloadDir, fileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buffer[] = new byte[1024];
                    while (true) {
                        int read = is.read(buffer);
                        // The -1 returned at end of stream is not added to count.
                        if (read > 0) count += read;
                        // The float division matters: 1024 of 2048 bytes gives (1024/2048)*100 =
                        // 50, whereas integer division would give 0 until the last byte.
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        handler.sendEmptyMessage(1);
                        // Only reaching the end of the stream sends message 2, so a cancelled or
                        // failed download never reaches the installer.
                        if (read <= 0) {
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buffer, 0, read);
                        // Checked after the block is written, so cancelling leaves the partial
                        // file on disk.
                        if (cancelled) break;
                    }
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs the same way after success, cancelling, missing storage or a caught
            // IOException.
            dialog.dismiss();
        }
    }

    /**
     * 更新进度条的句柄
     */
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built this UpdateDialog, because the Handler was
        // created without a looper argument. The progress views and the installer are therefore
        // used there, not on the download thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case 2:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装APK文件
     */
    private void installApk() {
        File file = new File(downloadDir, fileName);
        // Returns silently if the downloaded file is missing.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判断是不是Android 7.0 以上
            // From Android 7.0, file URIs may not be passed to other apps, so the file is shared
            // as a FileProvider content URI with read permission granted. The authority here must
            // match the provider declared for the app.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri versionUri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".fileProvider",
                    file);
            intent.setDataAndType(versionUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // setFlags replaces the flags, so each branch carries one: the read grant in the
            // branch above, and the new-task flag here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // Any failure to start the installer shows a long toast instead of crashing.
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity,
                    "\u60a8\u7684\u624b\u673a\u597d\u50cf\u5f88\u5389\u5bb3\uff0c\u6211\u6709\u70b9\u9a7e\u9a6d\u4e0d\u4e86\u4e86\uff0c\u8bf7\u524d\u5f80\u5e94\u7528\u5b9d\u91cc\u66f4\u65b0\uff0c\u83b7\u53d6\u66f4\u597d\u7684\u4f53\u9a8c\uff01\uff01\uff01",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


}
