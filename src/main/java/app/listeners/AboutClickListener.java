/*
 * Handles the About screen's buttons, one instance per button, with the action code choosing
 * between three jobs: closing the screen, bundling stored crash reports into one text file to
 * share, or opening the app website in a browser. The export reads every file in the crashes
 * folder under internal storage and writes them in sorted order to a new file in the cache exports
 * folder. That file is then offered through the system share sheet as a FileProvider content URI.
 * Failures in the export or in the browser launch end in a toast rather than an exception.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenlanor.sports.activity.AboutActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import app.analytics.EventTracker;
import app.comparators.FileAgeComparator;

// 0 = close, 1 = share collected crash logs, otherwise open the website.
public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int flag) {
        this.action = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int closeValue = AboutActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            case 1:
                int exportValue = AboutActivity.DEFAULT_VALUE;
                activity.getClass();
                try {
                    // listFiles returns null when the folder is missing or cannot be read, so both
                    // null and an empty array lead to the nothing-to-export toast.
                    File[] listFiles = new File(activity.getFilesDir(), "crashes").listFiles();
                    if (listFiles == null || listFiles.length == 0) {
                        Toast.makeText(activity, 2131951649, 0).show();
                        return;
                    }
                    // FileAgeComparator with mode 2 sets the order, and the combined file lists
                    // the reports in that order.
                    Arrays.sort(listFiles, new FileAgeComparator(2));
                    File exportDir = new File(activity.getCacheDir(), "exports");
                    if (!exportDir.exists()) {
                        exportDir.mkdirs();
                    }
                    // A millisecond timestamp in the name, as in crash_export_<millis>.txt, gives
                    // each export its own file, so earlier exports are not overwritten.
                    File exportFile = new File(exportDir, "crash_export_" + System.currentTimeMillis() + ".txt");
                    PrintWriter printWriter = new PrintWriter(new FileWriter(exportFile));
                    for (File crashFile : listFiles) {
                        // Each report gets a '===== name =====' header and is followed by a blank
                        // line, so the reports stay separate in the combined file.
                        printWriter.println("===== " + crashFile.getName() + " =====");
                        BufferedReader bufferedReader = new BufferedReader(new FileReader(crashFile));
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            printWriter.println(readLine);
                        }
                        bufferedReader.close();
                        printWriter.println();
                    }
                    // The writer must be closed before sharing so that the buffered text is
                    // flushed to the file.
                    printWriter.close();
                    // The authority must match a FileProvider declared for this package, and the
                    // file must lie in a path that provider exposes; otherwise getUriForFile
                    // throws and the catch below shows the error toast.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", exportFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131951645, activity.getString(2131952240)));
                    intent.addFlags(1);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(2131951646)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(2131951644, e.getMessage()), 1).show();
                    return;
                }
            default:
                int linkValue = AboutActivity.DEFAULT_VALUE;
                String string = activity.getString(2131951652);
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(string));
                    browserIntent.addFlags(268435456);
                    activity.startActivity(browserIntent);
                    // The event is tracked only after startActivity returns, so a launch that
                    // throws is not counted.
                    EventTracker.track("external_link", null, null, null, EventTracker.paramsOf("kind", "website"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "No browser app available", 0).show();
                    return;
                }
        }
    }
}
