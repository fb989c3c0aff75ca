/*
 * Captures this process's logcat output into a per-day file and prunes old log files. A lazily
 * created singleton picks the directory when constructed: external LOG_PATH when mounted, else an
 * internal 'frame_log' folder. It also names the day's file yyyy-MM-dd.log at that point.
 * startLogcat runs a background thread that first deletes expired logs, then spawns logcat and
 * appends each line containing the process id, stamped with the current time. stopLogcat only
 * clears a flag, so the thread ends after its next read returns.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * LogcatHelper 类的作用：
 * 方便日记的查看
 *
 */
public class LogcatHelper {
    private static LogcatHelper instance = null;
    private LogcatThread logcatThread = null;
    /**
     * Fixed when the instance is built, so a long-running process keeps writing to the file of the
     * day it started unless setupLogDir is called again.
     */
    private String logFileName ;
    private static String logDir;

    private int pid;
    /**
     * The same pattern names log files and parses them back in isExpired, so both uses change
     * together.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Matches the leading 'MM-dd HH:mm:ss' of logcat's default line format, which lets run tell
     * whether a line already starts with the current second.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    //本类初始化
    private LogcatHelper(Context context) {
        // 初始化日志目录及文件名
        setupLogDir(context);
        pid = android.os.Process.myPid();
    }

    public void setupLogDir(Context context) {
        logFileName = dateFormat.format(new Date())+".log";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            logDir = ContentValue.LOG_PATH;
        }else{
            logDir = context.getFilesDir().getAbsolutePath()+ File.separator+"frame_log";
        }
        File file = new File(logDir);
        if (!file.exists() ){
            file.mkdirs();
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    //开始
    public void startLogcat() {
        // A Thread can be started only once, so a terminated one is replaced, while a live one is
        // left running, making repeated calls harmless.
        if(logcatThread == null || logcatThread.getState() == Thread.State.TERMINATED) {
            logcatThread = new LogcatThread(String.valueOf(pid), logDir);
        }
        if (!logcatThread.isAlive()) {
            logcatThread.start();
        }
    }

    //停止
    public void stopLogcat() {
        if (logcatThread != null) {
            // Only clears the flag; the thread exits when its blocking readLine next returns and
            // closes the file in its finally block.
            logcatThread.stopRunning();
            logcatThread = null;
        }
    }

    private class LogcatThread extends Thread {
        private BufferedReader reader = null;
        private Process process;
        private volatile boolean running = true;
        String[] command = null;
        private FileOutputStream output = null;
        private String filterTag;

        public LogcatThread(String tag,String logDir) {

            filterTag = tag;

            try {
                // Append mode lets restarts on the same day add to the existing file. If opening
                // fails, output stays null and run stops after pruning.
                output = new FileOutputStream(new File(logDir, logFileName), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // logcat is asked for error and info messages across all tags. Per-process filtering
            // happens in run by matching the pid text anywhere in a line.
            command = new String[]{"logcat", "*:e", "*:i"}; //逐行按 filterTag 过滤
        }


        //停止
        public void stopRunning() {
            running = false;
        }

        //运行处理
        @Override
        public void run() {
            try {
                cleanExpiredLogs();
                if (output == null) return; //日志文件未能打开，不运行命令
                process = Runtime.getRuntime().exec(command); //运行命令

                //利用系统命令将日志信息保存至本地
                reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
                String line = null;

                // running is checked before and after the blocking read, so a stop requested while
                // waiting discards the line just read.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }

                    if (output != null && line.contains(filterTag)) {
                        String nowTime = timeFormat.format(new Date(System.currentTimeMillis()));

                        // A line that already begins with the current second is written as is.
                        // Otherwise the current time and ' : ' are prepended.
                        if (line.startsWith(nowTime)){
                            output.write((line + "\n").getBytes());
                        }else {
                            output.write((nowTime + " : " + line + "\n").getBytes());   //打印
                        }

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            finally {
                // Destroying the process stops logcat, which would otherwise keep running after
                // the loop ends.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;

                }
            }
        }

    }

    //过期天数
    private static final int EXPIRE_DAYS = 7;

    /**
     * 清理过期日记
     */
    private void cleanExpiredLogs() {
        // Deletes every file without a dot, and each file whose name before the first dot parses
        // as a date older than EXPIRE_DAYS; today's file is skipped. Names that fail to parse are
        // kept, since isExpired then returns false.
        File dir = new File(logDir);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    //跳过正在写的文件
                    if (logFileName.equals(fileName))
                        continue;
                    if (fileName.contains(".")) {
                        //过期删除
                        String fileDate = extractDate(fileName);
                        if (isExpired(fileDate)) {
                            file.delete();
                            Log.d("logcatHelper", "delete expired log success,the log path is:" + file.getAbsolutePath());
                        }
                    } else {
                        //无后缀的一律删除
                        file.delete();
                    }
                }
            }
        }

    }

    private String extractDate(String fileName) {
        return fileName.substring(0, fileName.indexOf("."));
    }

    /**
     * 判断是否过期
     * @param date 日期
     * @return
     */
    public boolean isExpired(String date) {
        // The cutoff is now minus 7 days, keeping the time of day, while a parsed date is
        // midnight. At noon on the 10th the cutoff is noon on the 3rd, so the 3rd's log is expired
        // and the 4th's is not.
        boolean isExpired = false;
        //计算该日期之前是否已过了EXPIRE_DAYS天
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,-EXPIRE_DAYS);
        Date expireDate = calendar.getTime();

        try {
            Date targetDate = dateFormat.parse(date);
            isExpired = targetDate.before(expireDate);
        } catch (ParseException pe) {
            Log.e("logcatHelper", pe.getMessage(), pe);
        }

        return isExpired;
    }

}
