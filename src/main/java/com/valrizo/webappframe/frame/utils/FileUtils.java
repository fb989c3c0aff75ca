/*
 * Static helpers for the app's file work: building content or file URIs, reading and writing whole
 * files, locating cached and downloaded files by URL, saving bitmaps and announcing them to the
 * media scanner, copying or moving files, and starting downloads behind a progress dialog.
 * Directory roots come from ContentValue constants. Cache and APK names are the MD5 of the URL,
 * while image, download and cache lookups use the last URL path segment. On Android 7.0 and later,
 * URIs go through the FileProvider at '<package>.fileprovider', and older versions use file URIs.
 * Many methods print exceptions and return an empty, null, zero or false value instead of
 * throwing.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.ui.progress.CircleProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/*-------------------------------
FileUtils：文件操作工具类
---------------------------------
 */
public class FileUtils {
    public static Uri getUriForPath(Context context, String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, MApplication.getInstance().getPackageName() + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Same as getUriForPath but takes a File; both use the same authority, so either yields URIs
     * the same provider serves.
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, MApplication.getInstance().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Replaces the whole content: an existing file is deleted and recreated, then the string is
     * written in the platform default charset. Parent directories are not created, and failures
     * are only printed, so callers cannot tell whether the write happened.
     */
    public static void writeFile(String data, String filePath) {
        FileOutputStream writer = null;
        try {
            File f = new File(filePath);
            if (f.exists()) f.delete();
            f.createNewFile();
            writer = new FileOutputStream(f);
            writer.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file or failed delete is silent, because File.delete signals failure only through
     * its discarded return value.
     */
    public static void deleteFile(String filePath) {
        try {
            File f = new File(filePath);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the default charset. A
     * missing file or any read error yields the empty string, so callers see an empty file and an
     * absent one alike.
     */
    public static String readFile(String filePath) {
        FileInputStream input = null;
        try {
            File f = new File(filePath);
            if (f.exists()) {
                input = new FileInputStream(f);
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = input.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] data = bos.toByteArray();
                bos.close();
                return new String(data);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the file named by the URL's MD5 inside ContentValue.CACHE, without creating it, or
     * null when external storage is not mounted or an exception occurs.
     */
    public static File getCacheFile(Activity context, String url) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File directory = new File(ContentValue.CACHE);
                // mkdirs returns false both when creation fails and when the directory already
                // exists, so the permission check runs in either case; the File is returned
                // whatever the check yields.
                if (!directory.mkdirs()) {
                    PermissionUtil.hasStoragePermission(context);
                }
                return new File(directory, Md5Utils.getMd5(url));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * 根据URL,读取上次缓存的时间戳。
     *
     * @param url
     * @return cachetimelong
     */
    public static long readCacheTimestamp(String url) {
        // Reads the first line of '<md5(url)>.ttl' in the cache directory as a long. It returns 0
        // when storage is unmounted, the file is missing, the line is not all digits, or parsing
        // overflows. For example, '12345' gives 12345, while '-5' or '12a' give 0.
        long cachetimelong = 0;
        BufferedReader reader = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File directory = new File(ContentValue.CACHE);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String md5 = Md5Utils.getMd5(url);
                File cacheFile = new File(directory, md5 + ".ttl");
                if (cacheFile.exists()) {
                    reader = new BufferedReader(new FileReader(cacheFile));
                    String str = reader.readLine();
                    if (isNumeric(str)) {
                        cachetimelong = Long.parseLong(str);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachetimelong;
    }

    public static void installApk(Context context, final String url) {
        // getApkPath maps the same URL to the same path that downloads were saved under. Nothing
        // starts if that file is missing or empty.
        File file = new File(getApkPath(context, url));
        Intent intent = buildInstallIntent(context, file);
        if (intent != null){
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for a missing or zero-length file, or when building the intent throws. In that
     * case the exception is passed to the update library's handler if one is registered. NEW_TASK
     * lets a non-Activity context start the installer.
     */
    public static Intent buildInstallIntent(Context context, File file) {
        if (file.exists() && file.length() > 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //判读版本是否在7.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //provider authorities
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // The installer gets a content URI here, so it needs the read grant added
                    // above to open the file through the FileProvider.
                    Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }

                return intent;
            } catch (final Exception e) {
                com.vector.update_app.listener.ExceptionHandler handler = com.vector.update_app.listener.ExceptionHandlerHelper.getInstance();
                if (handler != null) {
                    handler.onException(e);
                }
            }
        }
        return null;
    }

    /**
     * Builds '<DOWNLOAD_PATH><md5(url)>.apk' when external storage is mounted, creating the
     * directory first; otherwise the app's internal files directory holds the APK. DOWNLOAD_PATH
     * is concatenated directly, so it must end with a separator.
     */
    public static String getApkPath(Context context, String url) {
        String directoryPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断SD卡是否挂载
            String storagePath = ContentValue.DOWNLOAD_PATH;
            File f = new File(storagePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            directoryPath = storagePath + Md5Utils.getMd5(url) + ".apk";
        } else {
            //没有SD卡的情況下
            directoryPath = MApplication.getInstance().getFilesDir() + File.separator + Md5Utils.getMd5(url) + ".apk";
        }
        return directoryPath;
    }

    /**
     * True only for a non-empty string made entirely of characters Character.isDigit accepts. A
     * sign, decimal point or space fails, so '42' passes and '-42' does not; digits from other
     * scripts pass too.
     */
    public static boolean isNumeric(String str) {
        try {
            if (!CommonUtils.isNotEmpty(str)) {
                return false;
            }
            int len = str.length();
            for (int i = len; --i >= 0; ) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    //保存bitmap到本地（使用png的压缩格式）
    public static void saveBitmapPng(Bitmap bmp, String fileurl) {
        // Writes the bitmap losslessly as PNG to fileurl, then inserts a MediaStore row,
        // broadcasts a scan request and shows a toast. IMAGE_PATH is created, but fileurl's own
        // parent is not. A null bitmap or failed compress does nothing. The insert and the
        // broadcast each catch their own errors, so one failing does not stop the other.
        try {
            if (bmp != null) {
                File appDir = new File(ContentValue.IMAGE_PATH);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                FileOutputStream fos = null;
                File file = new File(fileurl);
                try {
                    fos = new FileOutputStream(file);
                    if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                        //----------写入媒体库-----------
                        try {
                            ContentResolver ctr = MApplication.getInstance().getContentResolver();
                            ContentValues cValues = new ContentValues(4);
                            cValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                            cValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                            // SIZE is read after flush, so it counts the compressed bytes already
                            // written.
                            cValues.put(MediaStore.Images.ImageColumns.SIZE, file.length());
                            cValues.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
                            ctr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cValues);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        //----------写入媒体库  end-----------


                        //----------多媒体广播功能-----------
                        try {
                            // 保存图片后发送广播通知更新多媒体图库-
                            MApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(file)));
                            UiHelper.showToast("图片已保存到" + fileurl);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        //----------多媒体广播功能  end-----------
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    //将文件从原目录复制到新目录，复制成功返回true
    public static boolean copyFile(String fromFile, String toFile) {
        // Copies in 1444-byte chunks, overwriting toFile. Returns false without touching toFile
        // when the source is missing, and false on any I/O error, which may leave toFile partly
        // written.
        InputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            if (!new File(fromFile).exists()) return false;

            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);


            byte[] bt = new byte[1444];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fosfrom != null) fosfrom.close();
                if (fosto != null) fosto.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for the URL's file name in the image and download directories, and also in the temp
     * cache when useTempCache is set. getFileName takes the last segment of http(s) URLs and
     * treats anything else as a local path.
     */
    public static boolean isCached(String url, boolean useTempCache) {
        String fileName = FileUtils.getFileName(url);
        File imageFile = new File(ContentValue.IMAGE_PATH, fileName);
        File downloadFile = new File(ContentValue.DOWNLOAD_PATH, fileName);
        if (useTempCache) {
            File cacheFile = new File(ContentValue.CACHE, fileName);
            return imageFile.exists() || downloadFile.exists() || cacheFile.exists();
        }
        return imageFile.exists() || downloadFile.exists();
    }

    public static String getCachePath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return ContentValue.CACHE + fileName;
    }

    /**
     * Checks the image, download and cache directories in that order and returns the first match,
     * so an image copy wins over a download with the same name. Returns the empty string when none
     * exists.
     */
    public static String findExistingPath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File imageFile = new File(ContentValue.IMAGE_PATH, fileName);
        File downloadFile = new File(ContentValue.DOWNLOAD_PATH, fileName);
        File cacheFile = new File(ContentValue.CACHE, fileName);
        if (imageFile.exists()) {
            return imageFile.getAbsolutePath();
        }
        if (downloadFile.exists()) {
            return downloadFile.getAbsolutePath();
        }
        if (cacheFile.exists()) {
            return cacheFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Same naming rule as getCachePath, rooted at IMAGE_PATH; the file need not exist.
     */
    public static String getImagePath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return ContentValue.IMAGE_PATH + fileName;
    }

    public static String getFileName(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
            return url.substring(url.lastIndexOf("/") + 1);
        } else {
            File file = new File(url);
            if (file.exists()) {
                return file.getName();
            } else {
                return "";
            }
        }
    }

    /**
     * The parent directory must already exist, or createNewFile throws and the error is only
     * printed.
     */
    public static void createNomediaFile() {
        File file = new File(ContentValue.nomediaFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once by moveFile with the move's outcome.
     */
    public interface ProgressCallback {
        void onResult(boolean result);
    }

    //将文件从原目录移动到新目录
    public static void moveFile(String fromFile, String toFile, ProgressCallback callback) {
        // Moves by copying and then deleting the source, which also works across file systems. The
        // callback gets false if the source is missing or any step throws. It gets true after the
        // copy, scan broadcast and delete, whatever delete returns.
        InputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            File sourceFile = new File(fromFile);
            if (!sourceFile.exists()) {
                if (callback != null) callback.onResult(false);
                return;
            }

            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);


            byte[] bt = new byte[1444];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            // Streams are closed before the broadcast so the scanner sees the complete file. The
            // finally block closes them again, which these stream classes tolerate.
            fosfrom.close();
            fosto.close();

            //--------发送广播更新文件-------
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(toFile);
            Uri nuri = Uri.fromFile(file);
            intent.setData(nuri);
            MApplication.getInstance().sendBroadcast(intent);

            //删除原文件
            sourceFile.delete();

            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false);
            }
        } finally {
            try {
                if (fosfrom != null) fosfrom.close();
                if (fosto != null) fosto.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*保存文件为JPEG格式*/
    public static void saveBitmapJpeg(Bitmap bitmap, String filePath, Context context, boolean sendBroadCast) {
        // Compresses the bitmap to filePath at JPEG quality 90, overwriting any existing file. The
        // scan broadcast is sent from finally, only after the stream is closed and only if
        // compress returned true, so failed writes are never announced.
        FileOutputStream fos = null;
        File file = new File(filePath);
        boolean result = false;
        try {
            fos = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos); // calling compress method will take bitmap and convert them in to byte[]
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result) {
                // 保存图片后发送广播通知更新数据库
                Uri uri = Uri.fromFile(file);
                Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intentBroadcast);
            }
        }
    }

    /**
     * Queries the URI's DATA column and returns the first row's value. Returns null when the query
     * gives no cursor, no rows, or no such column; the cursor is closed on each of these paths.
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        String imagePath = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // 如果光标指向下一个记录
                // 游标从最上面一条记录上一条开始
                // 返回列名为MediaStore.Images.Media.DATA的列索引
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) imagePath = cursor.getString(columnIndex);
                cursor.close();
                return imagePath;
            } else {
                cursor.close();
            }
        }
        return null;
    }
    public static void downloadFile(Activity activity, String downloadUrl, boolean isImage, boolean showHint){
        // Saves into IMAGE_PATH for images and DOWNLOAD_PATH otherwise, with the URL as task tag.
        // save() records the task before start(). Must run where a dialog can be shown, because
        // the listener builds one in its constructor.
        GetRequest getRequest = OkGo.get(downloadUrl);

        OkDownload.request(downloadUrl, getRequest)
                .folder(isImage?ContentValue.IMAGE_PATH:ContentValue.DOWNLOAD_PATH)
                .save()
                .register(new DownloadDialogListener(activity, showHint))
                .start();
    }

    /**
     * Mirrors download progress into a progress dialog and dismisses it on error, finish or
     * removal; showToast decides whether a result toast appears. Only the two-argument constructor
     * creates the dialog and the progress bar.
     */
    private static class DownloadDialogListener extends DownloadListener{
        AlertDialog dialog;
        CircleProgressBar progressBar;
        boolean showToast;

        public DownloadDialogListener(){
            super("FileDownloadListener");
        }

        public DownloadDialogListener(Activity activity, boolean showToast){
            super("FileDownloadListener");
            dialog = UiHelper.showLayoutDialog(activity, R.layout.dialog_progress_download, false);
            progressBar = dialog.findViewById(R.id.cpb_progress);
            this.showToast = showToast;
        }

        @Override
        public void onStart(Progress progress) {
            // fraction runs from 0 to 1, so 0.25 shows as 25.
            progressBar.setProgress((int)(progress.fraction * 100));
        }

        @Override
        public void onProgress(Progress progress) {
            progressBar.setProgress((int)(progress.fraction * 100));
        }

        @Override
        public void onError(Progress progress) {
            dialog.dismiss();
            if (showToast){
                UiHelper.showToast("下载失败");
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            dialog.dismiss();
            if (showToast){
                UiHelper.showToast("已保存到" + file.getAbsolutePath());
            }
        }

        @Override
        public void onRemove(Progress progress) {
            dialog.dismiss();
        }
    }
}
