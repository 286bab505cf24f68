/*
 * Builds a share chooser that reports the picked app back to this receiver as a broadcast, then
 * tracks a "share" event with what was shared and the chosen app's package. createShareChooser
 * wraps a PendingIntent that targets this receiver and carries the "analytics_share_what" extra.
 * It attaches that PendingIntent to the chooser as its IntentSender. onReceive reads the same
 * extra plus EXTRA_CHOSEN_COMPONENT. If building the PendingIntent throws, a plain chooser without
 * a callback is returned, so that share produces no event.
 */
package com.zenlanor.sports.analytics;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.EventTracker;

/**
 * Tracks the 'share' event together with the package of the app the user chose
 * in the share chooser, reported back through an IntentSender.
 */
public final class ShareChosenReceiver extends BroadcastReceiver {
    /**
     * Incremented before each use, so the first request code is 1; distinct codes give each
     * chooser its own PendingIntent instead of FLAG_UPDATE_CURRENT overwriting one shared
     * instance's extras.
     */
    public static int requestCodeCounter = 0;

    public static Intent createShareChooser(AppCompatActivity activity, Intent sendIntent, String chooserTitle, String shareWhat) {
        try {
            Intent intent = new Intent(activity, ShareChosenReceiver.class).putExtra("analytics_share_what", shareWhat);
            int flags;
            // From API 31 mutability must be stated explicitly, and the PendingIntent must be
            // mutable so the system can add EXTRA_CHOSEN_COMPONENT when it fires.
            if (Build.VERSION.SDK_INT >= 31) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), ++requestCodeCounter, intent, flags);
            return Intent.createChooser(sendIntent, chooserTitle, broadcast.getIntentSender());
        } catch (Throwable ignored) {
            // Fallback
            return Intent.createChooser(sendIntent, chooserTitle);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String shareWhat = intent.getStringExtra("analytics_share_what");
            String chosenType = null;
            try {
                // The chosen component may be absent or unreadable; then the "channel" parameter
                // is tracked as null while "what" is still sent.
                ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                if (chosen != null) {
                    chosenType = chosen.getPackageName();
                }
            } catch (Throwable ignored) {
            }
            EventTracker.track("share", null, null, null, EventTracker.paramsOf("what", shareWhat, "channel", chosenType));
        }
    }
}
