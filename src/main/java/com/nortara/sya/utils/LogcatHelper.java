/*
 * getInstance creates one helper, which fixes the log directory and this process's pid when it is
 * built. start launches a LogDumper thread that runs logcat, reads its output line by line and
 * appends the matching lines to the day's file. stop clears the running flag and kills the logcat
 * process, so the blocked read returns. start and stop are synchronized on the helper, so only one
 * dumper runs through them at a time.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把本应用的 logcat 输出保存到文件（单例）。
 * Logs go to the app's external files directory under "logcat" (or to the internal files
 * directory when no external storage is mounted), one file per day named yyyy-MM-dd.log. Only
 * lines of this process are written, at info level and above.
 */
public class LogcatHelper {

    private static LogcatHelper instance;

    private final String logDirPath;
    private final int appPid;
    private LogDumper logDumper;

    private LogcatHelper(Context context) {
        // Only the path is kept, not the context, and it is fixed for the life of the singleton; a
        // later getInstance call with another context reuses it.
        logDirPath = getLogDir(context.getApplicationContext()).getAbsolutePath();
        appPid = android.os.Process.myPid();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    /**
     * 开始保存日志。Calling it again while a dump is running does nothing.
     */
    public synchronized void start() {
        // A dumper whose thread has already ended, for example after an IOException, is replaced
        // by a new one.
        if (logDumper != null && logDumper.isAlive()) {
            return;
        }
        logDumper = new LogDumper(String.valueOf(appPid), logDirPath);
        logDumper.start();
    }

    /**
     * 停止保存日志
     */
    public synchronized void stop() {
        if (logDumper != null) {
            logDumper.stopLogs();
            // A Thread cannot be started twice, so the reference is dropped and the next start
            // creates a fresh dumper.
            logDumper = null;
        }
    }

    private static File getLogDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage reports mounted, and the null
            // check below covers that case.
            dir = context.getExternalFilesDir("logcat");
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "logcat");
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // file in run throws and nothing is saved.
            dir.mkdirs();
        }
        return dir;
    }

    private static class LogDumper extends Thread {

        private final String pid;
        private final String dir;
        /**
         * Volatile because stopLogs runs on the caller's thread, while the loop in run reads the
         * flag on the dumper thread.
         */
        private volatile boolean running = true;
        private Process logcatProc;

        LogDumper(String pid, String dir) {
            super("LogcatHelper");
            setDaemon(true);
            this.pid = pid;
            this.dir = dir;
        }

        void stopLogs() {
            running = false;
            if (logcatProc != null) {
                // Destroying the process closes its output, so a readLine blocked in run returns
                // null and the loop ends.
                logcatProc.destroy();
            }
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            FileOutputStream out = null;
            try {
                // The date is taken once, when the thread starts, so a dump that runs past
                // midnight keeps writing to the first day's file.
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                // The file is opened in append mode, so a restart on the same day adds to the
                // existing file.
                out = new FileOutputStream(new File(dir, day + ".log"), true);
                String cmd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? "logcat -v time *:I --pid=" + pid
                        : "logcat -v time *:I";
                logcatProc = Runtime.getRuntime().exec(cmd);
                reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line;
                while (running && (line = reader.readLine()) != null) {
                    // Before Android 7 logcat cannot filter by process, so the pid is matched in
                    // the "(  123)" part of each line.
                    if (line.length() == 0 || !line.contains(pid)) {
                        continue;
                    }
                    out.write((line + "\n").getBytes("UTF-8"));
                }
            } catch (IOException e) {
                // No logcat binary (for example on a desktop JVM) or no writable directory:
                // nothing is saved.
            } finally {
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }
}
