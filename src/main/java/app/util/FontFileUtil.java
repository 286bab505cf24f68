package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.alerts.SportsHelper;
import app.feature.MiscActionDelegate;
import app.http.NetworkTaskManager;

import com.zenlanor.sports.activity.FortuneActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Screen launchers and a file helper shared by several screens. */
public final class FontFileUtil {

    private FontFileUtil() {
    }

    /** Opens the fortune screen. */
    public static void openFortune(Context context) {
        Intent intent = new Intent(context, FortuneActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        openFortune(context);
    }

    /** Reloads the signed-in user's profile into UserProfileHolder. */
    public static void refreshAccount(Context context) {
        String profileUrl = SportsHelper.buildUserProfileUrl(false);
        NetworkTaskManager.getInstance().fetchWithDefaults("refresh_profile", profileUrl, "GET", null, null, new MiscActionDelegate(16));
    }

    /** The font file behind the content uri mapped read-only, or null when it cannot be read. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
