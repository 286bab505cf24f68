/*
 * Bundles many unrelated jobs into one Runnable, chosen by kind, and passes them data through four
 * untyped fields whose meaning changes per kind. Kinds 0 and 1 are network work meant for a worker
 * thread: an avatar multipart upload and a match fetch. Each posts its outcome through the
 * manager's main handler and frees its active-task key. The other kinds are UI or callback steps:
 * delivering an HTTP error, updating commission labels, opening social confirmation after login,
 * drawing timelines, filling an AI prediction panel, refreshing rankings, updating live tabs and
 * delivering chat history. Each caller must pair a kind with the argument order that its case
 * reads.
 */
package app.http;

import app.alerts.DispatchRunnable2;
import app.alerts.ActionHolder;
import app.alerts.FilterState;
import app.alerts.UiActionRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.MediaType;

import app.navigation.ActivityNavigator;


import okhttp3.Call;
import okhttp3.MultipartBody;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.PredAi;
import com.zenlanor.sports.activity.CreateReferralCodeActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.SocialConfirmActivity;
import com.zenlanor.sports.fragment.FragmentDiscover;
import com.zenlanor.sports.wb.HttpTaskDelegate;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import app.listeners.LoginResponseDelegate;

import app.match.ui.ExpandedCouponHolder;
import app.match.ui.MatchListAdapter;

import okio.ByteString;

import app.ui.handlers.MatchLiveTabSelectListener;

import app.chat.ChatClient;
import app.chat.ChatListener;


public final class TaskRunnable implements Runnable {
    // Selects which action run() performs
    public final int kind;
    /**
     * The fields are typed Object and cast in run(), so a kind stored with the wrong argument
     * types fails with ClassCastException only when run() executes.
     */
    public final Object key;
    public final Object payload;
    public final Object target;
    public final Object extra;

    /**
     * Builds kind 1, the match fetch. The tracker is stored through a Fragment cast and cast back to
     * ExposureTracker in run().
     */
    public TaskRunnable(NetworkTaskManager networkTaskManager, FilterState matchInfo, MatchStatCallback exposureTracker, String str) {
        this.kind = 1;
        this.target = networkTaskManager;
        this.payload = matchInfo;
        // Because of this cast, the callback passed in must also be a Fragment, or the constructor
        // throws.
        this.extra = (Fragment) exposureTracker;
        this.key = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 uploads the file in payload to the URL in key as the "avatar" form field
                // and reports to the ActionHolder in extra. It uses the OkHttpClient held in the
                // manager's delegate field.
                NetworkTaskManager uploadManager = (NetworkTaskManager) this.target;
                String uploadUrl = (String) this.key;
                ActionHolder callback = (ActionHolder) this.extra;
                File file = (File) this.payload;
                Handler handler = (Handler) uploadManager.mainHandler;
                ConcurrentHashMap activeTasks = (ConcurrentHashMap) uploadManager.activeTasks;
                try {
                    String fileName = file.getName().toLowerCase();
                    // The MIME type comes from the lower-cased file name. For example, photo.PNG
                    // gives image/png and x.webp gives image/webp, while .jpg, .gif or no
                    // extension all fall back to image/jpeg.
                    String mimeType = fileName.endsWith(".png") ? "image/png" : fileName.endsWith(".webp") ? "image/webp" : "image/jpeg";
                    // A fresh random UUID string is used as the multipart boundary for each
                    // upload.
                    String boundary = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(boundary, "randomUUID().toString()");
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary);
                    ArrayList parts = new ArrayList();
                    MediaType formType = MultipartBody.FORM;
                    multipartBuilder.setType(formType);
                    String fileNamePart = file.getName();
                    MediaType mediaType = MediaType.get(mimeType);
                    parts.add(MultipartBody.Part.createFormData("avatar", fileNamePart, okhttp3.RequestBody.create(mediaType, file)));
                    okhttp3.Request.Builder httpRequestBuilder = new okhttp3.Request.Builder();
                    httpRequestBuilder.url(uploadUrl);
                    if (!parts.isEmpty()) {
                        for (Object part : parts) multipartBuilder.addPart((MultipartBody.Part) part);
                        httpRequestBuilder.method("POST", multipartBuilder.build());
                        SystemClock.elapsedRealtime();
                        // execute() is a synchronous OkHttp call, so this case must run off the
                        // main thread. try-with-resources closes the response on success and also
                        // when the non-2xx IOException is thrown.
                        try (Response httpResponse = ((OkHttpClient) uploadManager.delegate).newCall(httpRequestBuilder.build()).execute()) {
                            int statusCode = httpResponse.code();
                            // Only 2xx counts as success. A 413, for example, throws
                            // IOException("Upload failed with code: 413"), which the catch below
                            // turns into an error callback.
                            if (200 <= statusCode && statusCode < 300) {
                                // The body text goes through decodeResponse before being posted to
                                // the callback as UiActionRunnable action 4.
                                String responseString = NetworkTaskManager.decodeResponse(httpResponse.body().string());
                                SystemClock.elapsedRealtime();
                                handler.post(new UiActionRunnable(callback, 4, responseString));
                            } else {
                                throw new IOException("Upload failed with code: " + statusCode);
                            }
                        }
                    } else {
                        throw new IllegalStateException("Multipart body must have at least one part.");
                    }
                } catch (Exception e) {
                    // Every failure, including a non-2xx status or an unreadable file, becomes a
                    // friendly message posted to the callback through DispatchRunnable2 kind 2.
                    String friendlyMessage = NetworkTaskManager.getErrorMessage(e);
                    Log.e("NetworkTaskManager", "Upload failed for upload_avatar", e);
                    handler.post(new DispatchRunnable2(callback, e, friendlyMessage, 2));
                    return;
                } finally {
                    // The key removed is always "upload_avatar", so the caller must register this
                    // task under exactly that key for it to be freed.
                    activeTasks.remove("upload_avatar");
                }
                return;
            case 1:
                // Kind 1 fetches matches for the FilterState in payload on the current thread. It
                // posts the response to the listener, or, on any exception, posts CallbackRunnable
                // kind 1 to the same listener.
                NetworkTaskManager matchManager = (NetworkTaskManager) this.target;
                FilterState match = (FilterState) this.payload;
                Fragment listener = (Fragment) this.extra;
                String matchTaskKey = (String) this.key;
                Handler matchHandler = (Handler) matchManager.mainHandler;
                ConcurrentHashMap matchActiveTasks = (ConcurrentHashMap) matchManager.activeTasks;
                try {
                    ActivityNavigator response = matchManager.fetchMatches(match);
                    matchHandler.post(new UiActionRunnable((MatchStatCallback) listener, response));
                } catch (Exception e2) {
                    Log.e("NetworkTaskManager", "Network task failed for key: " + matchTaskKey, e2);
                    matchHandler.post(new CallbackRunnable((MatchStatCallback) listener, 1));
                } finally {
                    // The key comes from the constructor's last argument and is removed whether
                    // the fetch succeeds or fails.
                    matchActiveTasks.remove(matchTaskKey);
                }
                return;
            case 2:
                // Kind 2 forwards an HTTP failure to the delegate, with the exception in payload
                // and the friendly message in extra. A null delegate makes it a no-op.
                HttpTaskDelegate delegate = (HttpTaskDelegate) this.target;
                Exception exception = (Exception) this.payload;
                String key = (String) this.key;
                String errorMessage = (String) this.extra;
                if (delegate != null) {
                    delegate.onHttpTaskError(exception, key, errorMessage);
                    return;
                }
                return;
            case 3:
                // Kind 3 fills three commission labels. With maxCommissionRate 30 and
                // commissionRate 12, payload shows "12%", key shows a string formatted with 12 and
                // 18, and extra shows one formatted with 30.
                CreateReferralCodeActivity activity = (CreateReferralCodeActivity) this.target;
                int remaining = activity.maxCommissionRate - activity.commissionRate;
                ((TextView) this.payload).setText(activity.commissionRate + "%");
                ((TextView) this.key).setText(activity.getString(2131952654, new Object[]{Integer.valueOf(activity.commissionRate), Integer.valueOf(remaining)}));
                ((TextView) this.extra).setText(activity.getString(2131952657, new Object[]{Integer.valueOf(activity.maxCommissionRate)}));
                return;
            case 4:
                // Kinds 4 and 5 differ only in the provider extra. Both close the loading dialog
                // and open SocialConfirmActivity for a result with request code 2001, so both
                // providers come back under the same code.
                LoginResponseDelegate wechatDelegate = (LoginResponseDelegate) this.target;
                String openid = (String) this.key;
                String nickname = (String) this.payload;
                String avatar = (String) this.extra;
                LoginActivity loginActivity = wechatDelegate.activity;
                loginActivity.dismissLoadingDialog();
                Intent intent = new Intent(loginActivity, SocialConfirmActivity.class);
                intent.putExtra("provider", "wechat");
                intent.putExtra("openid", openid);
                intent.putExtra("social_nickname", nickname);
                intent.putExtra("social_avatar", avatar);
                loginActivity.startActivityForResult(intent, 2001);
                return;
            case 5:
                LoginResponseDelegate qqDelegate = (LoginResponseDelegate) this.target;
                String qqOpenid = (String) this.key;
                String qqNickname = (String) this.payload;
                String qqAvatar = (String) this.extra;
                LoginActivity qqLoginActivity = qqDelegate.activity;
                qqLoginActivity.dismissLoadingDialog();
                Intent qqIntent = new Intent(qqLoginActivity, SocialConfirmActivity.class);
                qqIntent.putExtra("provider", "qq");
                qqIntent.putExtra("openid", qqOpenid);
                qqIntent.putExtra("social_nickname", qqNickname);
                qqIntent.putExtra("social_avatar", qqAvatar);
                qqLoginActivity.startActivityForResult(qqIntent, 2001);
                return;
            // Kinds 6 and 7 draw a match event timeline into the RelativeLayout in key. Kind 6
            // goes through MatchDetailActivity, with an activity in payload, and kind 7 through
            // the list adapter, with a Context in payload.
            case 6:
                ((MatchDetailActivity) this.target).drawEventTimeline((MatchDetailActivity) this.payload, (RelativeLayout) this.key, (Match) this.extra);
                return;
            case 7:
                ((MatchListAdapter) this.target).drawEventTimeline((Context) this.payload, (RelativeLayout) this.key, (Match) this.extra);
                return;
            case 8:
                Object client = ((NetworkTaskManager) this.target).delegate;
                // Kind 8 fills an expanded prediction card from the PredAi in payload and creates
                // its views with the Context in extra.
                ExpandedCouponHolder predictionHolder = (ExpandedCouponHolder) this.key;
                PredAi pred = (PredAi) this.payload;
                Context context = (Context) this.extra;
                // The containers are cleared first, so running this again on the same holder
                // replaces the tags and rows instead of adding duplicates.
                predictionHolder.keyDataTags.removeAllViews();
                if (predictionHolder.inplayContainer != null) {
                    predictionHolder.inplayContainer.removeAllViews();
                }
                List<String> tags = pred.getKeyData();
                // A null or empty tag list hides the tag container; otherwise each tag becomes a
                // small chip view.
                if (tags != null && !tags.isEmpty()) {
                    predictionHolder.keyDataTags.setVisibility(View.VISIBLE);
                    for (String tagText : tags) {
                        TextView tagTv = new TextView(context);
                        tagTv.setText(tagText);
                        tagTv.setTextSize(11.0f);
                        tagTv.setTextColor(-11445650);
                        tagTv.setBackgroundResource(2131231293);
                        // The padding is 12dp horizontal and 6dp vertical, converted to pixels for
                        // the device density by dipToPxRounded.
                        int pH = MatchListAdapter.dipToPxRounded(context, 12);
                        int pV = MatchListAdapter.dipToPxRounded(context, 6);
                        tagTv.setPadding(pH, pV, pH, pV);
                        // -2 is WRAP_CONTENT in both directions, and right and bottom margins of
                        // 6dp space each chip from its neighbours.
                        ViewGroup.MarginLayoutParams fp = new ViewGroup.MarginLayoutParams(-2, -2);
                        int m = MatchListAdapter.dipToPxRounded(context, 6);
                        fp.setMargins(0, 0, m, m);
                        predictionHolder.keyDataTags.addView(tagTv, fp);
                    }
                } else {
                    predictionHolder.keyDataTags.setVisibility(View.GONE);
                }
                View l_inplay = predictionHolder.inplayTitle;
                LinearLayout inplaySuggestionsContainer = predictionHolder.inplayContainer;
                // The in-play section is optional in the holder. If either its title or its
                // container is null, the section is skipped and its visibility is left unchanged.
                if (l_inplay != null && inplaySuggestionsContainer != null) {
                    List<String> suggestions = pred.getInplaySuggestions();
                    if (suggestions != null && !suggestions.isEmpty()) {
                        l_inplay.setVisibility(View.VISIBLE);
                        inplaySuggestionsContainer.setVisibility(View.VISIBLE);
                        for (String suggestionText : suggestions) {
                            LinearLayout row = new LinearLayout(context);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            row.setBackgroundResource(2131232174);
                            row.setGravity(Gravity.CENTER_VERTICAL);
                            row.setPadding(0, 0, MatchListAdapter.dipToPxRounded(context, 12), 0);
                            
                            View accentBar = new View(context);
                            // Each row starts with an accent bar 3dp wide and full row height (-1
                            // is MATCH_PARENT), followed by a 10dp gap.
                            LinearLayout.LayoutParams accentLp = new LinearLayout.LayoutParams(MatchListAdapter.dipToPxRounded(context, 3), -1);
                            accentLp.setMargins(0, 0, MatchListAdapter.dipToPxRounded(context, 10), 0);
                            accentBar.setBackgroundColor(-678365);
                            row.addView(accentBar, accentLp);
                            
                            TextView tvSuggestion = new TextView(context);
                            tvSuggestion.setText(suggestionText);
                            tvSuggestion.setTextSize(12.0f);
                            tvSuggestion.setTextColor(-13421773);
                            tvSuggestion.setLineSpacing(MatchListAdapter.dipToPxRounded(context, 4), 1.0f);
                            tvSuggestion.setPadding(0, MatchListAdapter.dipToPxRounded(context, 4), 0, MatchListAdapter.dipToPxRounded(context, 4));
                            // Zero width with weight 1 lets the suggestion text fill the rest of
                            // the row and wrap inside it.
                            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                            row.addView(tvSuggestion, textLp);
                            
                            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
                            // The 10dp top margin separates each row from the one above it,
                            // including the first row from the container top.
                            rowLp.topMargin = MatchListAdapter.dipToPxRounded(context, 10);
                            
                            inplaySuggestionsContainer.addView(row, rowLp);
                        }
                    } else {
                        l_inplay.setVisibility(View.GONE);
                        inplaySuggestionsContainer.setVisibility(View.GONE);
                    }
                }
                String analysis = pred.getAnalysis();
                View l_analysis = predictionHolder.analysisTitle;
                TextView tvAnalysis = predictionHolder.analysisText;
                // analysisTitle and analysisText are used without null checks, so any holder
                // passed to kind 8 must provide both.
                if (analysis != null && !analysis.isEmpty()) {
                    l_analysis.setVisibility(View.VISIBLE);
                    tvAnalysis.setVisibility(View.VISIBLE);
                    tvAnalysis.setText(analysis);
                } else {
                    l_analysis.setVisibility(View.GONE);
                    tvAnalysis.setVisibility(View.GONE);
                }
                // The case ends by showing the card in expanded form: the detail and AI panels are
                // visible, the toggle label is swapped, the arrow points up and the AI button is
                // enabled again.
                predictionHolder.detailView.setVisibility(View.VISIBLE);
                predictionHolder.aiPanel.setVisibility(View.VISIBLE);
                predictionHolder.toggleText.setText(2131952254);
                predictionHolder.arrowText.setText("▲");
                predictionHolder.aiButton.setEnabled(true);
                return;
            case 9:
                // Kind 9 replaces the three ranking lists only while the fragment is added.
                // payload, key and extra feed the rate, hit and streak lists in that order, and
                // refreshRankList then redraws them.
                FragmentDiscover fragment = (FragmentDiscover) this.target;
                if (fragment.isAdded()) {
                    fragment.rateRanks.clear();
                    fragment.rateRanks.addAll((ArrayList) this.payload);
                    fragment.hitRanks.clear();
                    fragment.hitRanks.addAll((ArrayList) this.key);
                    fragment.streakRanks.clear();
                    fragment.streakRanks.addAll((ArrayList) this.extra);
                    fragment.refreshRankList();
                    return;
                }
                return;
            case 10:
                ((MatchLiveTabSelectListener) this.target).live.updateTabViews((TabLayout) this.payload, (View) this.key, (View) this.extra);
                return;
            default:
                // Any kind above 10 delivers chat history to the ChatClient's listener, which must
                // also implement ChatListener. With no listener set, the history is dropped.
                Fragment dataSource = ((ChatClient) this.target).listener;
                if (dataSource != null) {
                    ((ChatListener) dataSource).onHistoryLoaded((ArrayList) this.payload, (ArrayList) this.key, (ArrayList) this.extra);
                    return;
                }
                return;
        }
    }

    /**
     * This overload stores its first string in key and its second in payload. The Object overload
     * below does the reverse, putting its second argument in payload and its third in key, so
     * callers must match the overload to the case they target.
     */
    public TaskRunnable(HttpTaskDelegate httpTaskDelegate, String str, String str2, String str3, int i) {
        this.kind = i;
        this.target = httpTaskDelegate;
        this.key = str;
        this.payload = str2;
        this.extra = str3;
    }

    /**
     * Used for most kinds; the target object comes first and kind comes last.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.key = obj3;
        this.extra = obj4;
    }
}
