/*
 * Uncaught-exception handler that writes each crash, with time, thread name and stack trace, to a
 * text file in a crashes folder under the app's files directory, trimming that folder first, then
 * passes the exception to the handler it wraps or ends the process.
 */
package app.lifecycle;

import android.content.Context;

import com.zenlanor.sports.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;

import app.comparators.FileAgeComparator;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final MyApplication application;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(MyApplication myApplication, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.application = myApplication;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        Context appContext = MyApplication.appContext;
        Context context = this.application;
        try {
            // mkdirs creates the folder on the first crash; if listFiles returns null, pruning is
            // skipped.
            File crashDir = new File(context.getFilesDir(), "crashes");
            if (!crashDir.exists()) {
                crashDir.mkdirs();
            }
            File[] files = crashDir.listFiles();
            // Keep the crash directory below 20 logs before adding a new one
            if (files != null && files.length >= 20) {
                Arrays.sort(files, new FileAgeComparator(1));
                // With 25 files the loop deletes indices 0 to 5, six files in FileAgeComparator(1)
                // order, leaving 19 so the new log makes 20.
                for (int i = 0; i <= files.length - 20; i++) {
                    files[i].delete();
                }
            }
            String fileName = "crash_" + System.currentTimeMillis() + ".txt";
            File crashFile = new File(crashDir, fileName);
            PrintWriter writer = new PrintWriter(new FileOutputStream(crashFile, true));
            writer.println("time=" + new Date());
            writer.println("thread=" + thread.getName());
            writer.println("edition=beta channel=web versionName=1.2.1 versionCode=15");
            th.printStackTrace(writer);
            writer.flush();
            writer.close();
        } catch (Throwable ignored) {
            // Writing the crash log must never interfere with the default handling
        }
        // Runs after logging, whether or not logging failed; with no wrapped handler the process
        // exits with status 2.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        } else {
            System.exit(2);
        }
    }
}
