/*
 * Runs one of many small UI and network actions from a single Runnable. The int kind set at
 * construction picks a switch branch in run, and that branch casts the two stored Object slots to
 * the types it expects. Callers must pass a payload and a value whose types match the kind,
 * because every branch casts without checking and a mismatch throws ClassCastException only when
 * run executes. Most branches touch views, while the feedback-image upload and the poster render
 * do blocking work and post their results back with runOnUiThread. Any kind outside 0 to 28 falls
 * to the default branch, which unfavourites a match.
 */
package app.alerts;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.widget.NestedScrollView;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.MatchCountStat;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.AlertEditActivity;
import com.zenlanor.sports.activity.ContactUsActivity;
import com.zenlanor.sports.activity.EmailBindingActivity;
import com.zenlanor.sports.activity.FeedbackActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.activity.FortuneActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.MatchDetailActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.ScanTaskDetailActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.utility.ApiSigner;
import com.zenlanor.sports.widget.ElasticTabIndicator;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import app.match.ui.ChatMessageViewHolder;
import app.match.ui.MatchListAdapter;
import app.ui.handlers.AlertsDiscoverTask;
import app.chat.ChatMessage;
import app.http.MatchStatCallback;
import app.http.NetworkTaskManager;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import app.delegate.DelegateHolder;
import app.navigation.ActivityNavigator;
import app.net.UriBuilders;
import app.prefs.UserProfileHolder;
import app.listeners.AccountSecurityDelegate;
import app.listeners.ContactActionListener;
import app.listeners.ContactItem;
import app.listeners.FeedbackToastTask;
import app.listeners.ImageAttachTask;
import app.listeners.ProfileSetupCheckDelegate;
import app.listeners.ProfileSetupTextWatcher;

import okio.ByteString;

import org.json.JSONObject;

/**
 * Runs one of several small UI actions, selected by {@link #field_fromNotification}.
 */
public final class UiActionRunnable implements Runnable {
    /**
     * Receiver of the action, such as an activity, holder, dialog state or view group depending on
     * the kind; run casts it to the type its branch expects.
     */
    public final Object field_fromFile;
    /**
     * Argument of the action, such as a view, message text, list, Uri or match; the toast kinds
     * accept null here and fall back to a string resource.
     */
    public final Object field_fromIntent;
    /**
     * Selects the branch in run; 0 to 28 have their own cases, and every other value, negative
     * ones included, goes to the default unfavourite branch.
     */
    public final int field_fromNotification;

    /**
     * The parameter order (payload, id, value) differs from the field order, so payload lands in
     * field_fromFile and value in field_fromIntent.
     */
    public UiActionRunnable(Object payload, int id, Object value) {
        this.field_fromNotification = id;
        this.field_fromFile = payload;
        this.field_fromIntent = value;
    }

    /**
     * Fixes kind 27, with the activity as payload and the new tips list as value.
     */
    public UiActionRunnable(TipsterProfileActivity activity, ArrayList tips, boolean flag) {
        this.field_fromNotification = 27;
        this.field_fromFile = activity;
        this.field_fromIntent = tips;
    }

    /**
     * Fixes kind 5; the navigator carries the loaded matches and the count stat, which run hands
     * to the callback.
     */
    public UiActionRunnable(MatchStatCallback callback, ActivityNavigator value) {
        this.field_fromNotification = 5;
        this.field_fromFile = callback;
        this.field_fromIntent = value;
    }

    @Override
    public final void run() {
        // The fields are read into locals once, and each case returns, so no branch falls through
        // into the next.
        Object value = this.field_fromIntent;
        Object payload = this.field_fromFile;
        int id = this.field_fromNotification;
        switch (id) {
            case 0: {
                NestedScrollView nestedScrollView = (NestedScrollView) ((AlertSheetState) payload).root;
                View view = (View) value;
                AlertSheetState panel = (AlertSheetState) payload;
                // smoothScrollBy takes deltas, so the current scroll is subtracted from each
                // target; x always returns to 0, and y brings the child to 12 dp below the top.
                // Example: child top 500 px, 12 dp = 36 px at density 3, scrollY 100 gives target
                // 464 and delta 364. Math.max keeps the target from going below 0 for children
                // near the top.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), Math.max(0, view.getTop() - SportsHelper.dpToPx(panel.activity, 12.0f)) - nestedScrollView.getScrollY());
                return;
            }
            // Dismisses the sheet's dialog first, then asks ActivityNavigator to close the
            // activity given as value.
            case 1:
                ((AlertSheetState) payload).dialog.dismiss();
                ActivityNavigator.closeActivity((Activity) value);
                return;
            // Closes the setup dialog, then runs the discover task directly on the current thread
            // rather than posting it.
            case 2:
                ((AlertSetupDialog) payload).dialog.dismiss();
                ((AlertsDiscoverTask) value).run();
                return;
            // Detaches the given LinearLayout from the parent ViewGroup held in payload.
            case 3: {
                LinearLayout linearLayout = (LinearLayout) value;
                ((ViewGroup) payload).removeView(linearLayout);
                return;
            }
            // Reports a finished avatar upload by passing the uploaded URL to the holder's success
            // handler under the tag upload_avatar.
            case 4: {
                String uploadedUrl = (String) value;
                ((ActionHolder) payload).onHttpTaskSuccess(uploadedUrl, "upload_avatar");
                return;
            }
            case 5: {
                MatchStatCallback MatchStatCallback = (MatchStatCallback) payload;
                ActivityNavigator navigator = (ActivityNavigator) value;
                ArrayList matches = (ArrayList) navigator.matches;
                MatchCountStat stat = (MatchCountStat) navigator.stat;

                MatchStatCallback.onStatsLoaded(matches, stat);
                return;
            }
            case 6: {
                ElasticTabIndicator elasticTabIndicator = (ElasticTabIndicator) payload;
                // Moves the indicator to the tab currently selected in the TabLayout given as
                // value, with an offset of 0.
                elasticTabIndicator.updateIndicatorPosition(((TabLayout) value).getSelectedTabPosition(), 0.0f);
                return;
            }
            case 7: case 8: case 9: case 10:
                // Kinds 7 to 10 were the typeface, back-invoker, serial-executor and push-SDK
                // tasks, which the served libraries run themselves; no project code posts them.
                return;
            // Closes the progress dialog and shows a short toast (duration 0 is
            // Toast.LENGTH_SHORT) with the message, or with a string resource when the message is
            // null; case 15 does the same for the email screen.
            case 11: {
                AccountSecurityHolder handler = (AccountSecurityHolder) payload;
                AccountSecurityActivity accountActivity = (AccountSecurityActivity) handler.target;
                accountActivity.dismissDialog();
                String message = (String) value;
                Toast.makeText(accountActivity, message == null ? accountActivity.getString(2131951674) : message, 0).show();
                return;
            }
            // Same pattern as case 11, but the activity is reached through AccountSecurityDelegate
            // and a different fallback resource is used.
            case 12: {
                AccountSecurityDelegate callback = (AccountSecurityDelegate) payload;
                AccountSecurityActivity accountActivity = callback.activity;
                accountActivity.dismissDialog();
                String message = (String) value;
                Toast.makeText(accountActivity, message == null ? accountActivity.getString(2131951665) : message, 0).show();
                return;
            }
            case 13: {
                JSONObject jSONObject = (JSONObject) value;
                AlertEditActivity alertEditActivity = (AlertEditActivity) payload;
                // The picker has already written the value into jSONObject; only the summary follows.
                alertEditActivity.updateSummary();
                return;
            }
            case 14: {
                ContactUsActivity contactUsActivity = (ContactUsActivity) ((ActionHolder) payload).target;
                // Clearing the container first keeps repeated loads from stacking duplicate rows.
                contactUsActivity.contentContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(contactUsActivity);
                // Each item picks one of three row layouts by type: image, link, and any other
                // type, including null, which becomes a plain text row.
                for (ContactItem item : (ArrayList<ContactItem>) value) {
                    if ("image".equals(item.type)) {
                        View itemView = inflater.inflate(2131558719, contactUsActivity.contentContainer, false);
                        ((TextView) itemView.findViewById(2131365929)).setText(item.title);
                        ImageView imageView = (ImageView) itemView.findViewById(2131362967);
                        com.bumptech.glide.Glide.with(contactUsActivity).load(item.content).into(imageView);
                        TextView saveButton = (TextView) itemView.findViewById(2131362213);
                        // Only saveable items get the save button made visible and wired up; other
                        // items keep the layout's default for it.
                        if (item.saveable) {
                            saveButton.setVisibility(0);
                            ContactActionListener listener = new ContactActionListener(contactUsActivity, item, 0);
                            saveButton.setOnClickListener(listener);
                            // Long-pressing the image runs the same save listener as the button,
                            // and returning true consumes the long press.
                            imageView.setOnLongClickListener(view -> { listener.onClick(view); return true; });
                        }
                        contactUsActivity.contentContainer.addView(itemView);
                        continue;
                    }
                    if ("link".equals(item.type)) {
                        View itemView = inflater.inflate(2131558720, contactUsActivity.contentContainer, false);
                        ((TextView) itemView.findViewById(2131365929)).setText(item.title);
                        TextView valueView = (TextView) itemView.findViewById(2131365985);
                        if (valueView != null) {
                            valueView.setText(item.content);
                        }
                        TextView buttonView = (TextView) itemView.findViewById(2131365362);
                        String buttonText = item.label;
                        // A null or empty label leaves the button text as the layout defines it.
                        if (buttonText != null && !buttonText.isEmpty()) {
                            buttonView.setText(item.label);
                        }
                        // Open the explicit url when there is one, otherwise the shown value
                        String url = item.url;
                        String target = url != null && !url.isEmpty() ? item.url : item.content;
                        // Clicks on the row's action view go through ClickDispatcher kind 8 with
                        // the chosen target string.
                        itemView.findViewById(2131363834).setOnClickListener(new ClickDispatcher(contactUsActivity, 8, target));
                        contactUsActivity.contentContainer.addView(itemView);
                        continue;
                    }
                    // Fallback row for any type other than image or link: title and content, with
                    // an optional copy action.
                    View itemView = inflater.inflate(2131558721, contactUsActivity.contentContainer, false);
                    ((TextView) itemView.findViewById(2131365929)).setText(item.title);
                    ((TextView) itemView.findViewById(2131364729)).setText(item.content);
                    TextView copyButton = (TextView) itemView.findViewById(2131362083);
                    if (item.copyable) {
                        copyButton.setVisibility(0);
                        ContactActionListener listener = new ContactActionListener(contactUsActivity, item, 1);
                        copyButton.setOnClickListener(listener);
                        // For copyable items the whole row, not only the copy button, triggers the
                        // copy listener.
                        itemView.setOnClickListener(listener);
                    }
                    contactUsActivity.contentContainer.addView(itemView);
                }
                return;
            }
            case 15: {
                AccountSecurityHolder handler = (AccountSecurityHolder) payload;
                EmailBindingActivity emailActivity = (EmailBindingActivity) handler.target;
                emailActivity.dismissLoadingDialog();
                String message = (String) value;
                Toast.makeText(emailActivity, message == null ? emailActivity.getString(2131951674) : message, 0).show();
                return;
            }
            // Decodes the picked image, re-encodes it as JPEG, uploads it and attaches the
            // returned URL. The call blocks on the network, so this kind has to run off the UI
            // thread, where Android would reject the request; every user-visible outcome is posted
            // back with runOnUiThread.
            case 16: {
                Uri uri = (Uri) value;
                FeedbackActivity activity = (FeedbackActivity) payload;

                Bitmap bitmap = null;
                try {
                    // ImageDecoder exists only from API 28; if it fails there, the exception is
                    // logged and the BitmapFactory path below still runs instead of the upload
                    // aborting.
                    if (Build.VERSION.SDK_INT >= 28) {
                        try {
                            ImageDecoder.Source source = ImageDecoder.createSource(activity.getContentResolver(), uri);
                            bitmap = ImageDecoder.decodeBitmap(source);
                        } catch (Exception e) {
                            String TAG = "FeedbackActivity";
                            Log.w(TAG, "ImageDecoder failed, fallback to BitmapFactory", e);
                        }
                    }
                    if (bitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions, so no pixel memory is
                        // allocated before the sample size is chosen.
                        options.inJustDecodeBounds = true;
                        InputStream is = activity.getContentResolver().openInputStream(uri);
                        BitmapFactory.decodeStream(is, null, options);
                        if (is != null) {
                            is.close();
                        }
                        int maxDim = Math.max(options.outWidth, options.outHeight);
                        // Halve the resolution until the longer side is at most 1200 px
                        int sample = 1;
                        // Example: for 4000x3000, 4000/1 and 4000/2 exceed 1200, and 4000/4 = 1000
                        // does not, so sample is 4 and the decode is about 1000x750. Doubling
                        // keeps sample a power of two, which BitmapFactory honours. If the bounds
                        // pass fails, outWidth is -1 and sample stays 1.
                        while (maxDim / sample > 1200) {
                            sample *= 2;
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sample;
                        // The first stream has already been consumed by the bounds pass, so a
                        // fresh one is opened for the real decode.
                        InputStream is2 = activity.getContentResolver().openInputStream(uri);
                        bitmap = BitmapFactory.decodeStream(is2, null, options);
                        if (is2 != null) {
                            is2.close();
                        }
                    }
                    // A null bitmap means neither decoder produced an image; FeedbackToastTask
                    // kind 0 informs the user and nothing is uploaded.
                    if (bitmap == null) {
                        activity.runOnUiThread(new FeedbackToastTask(activity, 0));
                        return;
                    }


                    // The file name includes the current millisecond time. The bitmap is written
                    // at JPEG quality 80 and recycled afterwards, since from here on only the file
                    // is used.
                    File tempFile = new File(activity.getCacheDir(), "feedback_upload_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(tempFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    bitmap.recycle();

                    tempFile.length();


                    // Upload URL: base URL, path m3/feedback/upload_image, the user id as u, then
                    // signed by SportsHelper.signUrl.
                    Uri.Builder builder = new Uri.Builder();
                    SportsHelper.applyBaseUrl(builder);
                    builder.appendPath("m3").appendPath("feedback").appendPath("upload_image");
                    builder.appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                    String urlString = SportsHelper.signUrl(builder);


                    // Multipart form body with a single "image" part
                    okhttp3.OkHttpClient client = ApiSigner.getClient();
                    MediaType mediaType = okhttp3.MediaType.get("image/jpeg");
                    okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(mediaType, tempFile);
                    MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("image", tempFile.getName(), fileBody).build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlString);
                    requestBuilder.method("POST", requestBody);
                    Request request = requestBuilder.build();


                    Call call = client.newCall(request);


                    // Blocking call; the temp file is deleted once the call ends, whether or not a
                    // response body was read.
                    String responseBody;
                    try {
                        responseBody = call.execute().body().string();
                    } finally {
                        tempFile.delete();
                    }


                    // A reply that is not valid JSON throws JSONException, which the outer catch
                    // turns into the generic failure toast.
                    JSONObject json = new JSONObject(responseBody);
                    int success = json.optInt("success");
                    // Only success == 1 counts as success; a missing key yields 0 from optInt and
                    // takes the error branch.
                    if (success == 1) {
                        JSONObject data = json.optJSONObject("data");
                        String imageUrl = "";
                        if (data != null) {
                            imageUrl = data.optString("url", "");
                        }
                        // A successful reply without a non-empty data.url attaches nothing and
                        // shows no message.
                        if (!imageUrl.isEmpty()) {
                            activity.imageUris.add(imageUrl);
                            activity.runOnUiThread(new ImageAttachTask(activity, imageUrl, 0));
                        }
                    } else {
                        JSONObject error = json.optJSONObject("error");
                        // The error text defaults to the invite_upload_error string and is
                        // replaced by error.message when the reply carries one.
                        String errorMsg = activity.getString(R.string.invite_upload_error);
                        if (error != null) {
                            errorMsg = error.optString("message", errorMsg);
                        }
                        String finalMsg = errorMsg;
                        activity.runOnUiThread(new ImageAttachTask(activity, finalMsg, 1));
                    }

                } catch (Exception e2) {
                    // Any I/O, network or parse failure in the steps above ends here and shows
                    // FeedbackToastTask kind 1 on the UI thread.
                    String TAG = "FeedbackActivity";
                    Log.e(TAG, "Upload failed", e2);
                    activity.runOnUiThread(new FeedbackToastTask(activity, 1));
                }
                return;
            }
            case 17: {
                ArrayList arrayList2 = (ArrayList) value;
                FollowListActivity followListActivity = (FollowListActivity) ((ActionHolder) payload).target;
                // Replaces the list contents in place so the existing adapter sees them.
                // Visibility 0 and 8 are View.VISIBLE and View.GONE: the container is hidden, and
                // the list and empty view swap depending on whether the new list is empty.
                followListActivity.items.clear();
                followListActivity.items.addAll(arrayList2);
                followListActivity.adapter.notifyDataSetChanged();
                followListActivity.container.setVisibility(8);
                if (arrayList2.isEmpty()) {
                    followListActivity.recyclerView.setVisibility(8);
                    followListActivity.emptyView.setVisibility(0);
                } else {
                    followListActivity.recyclerView.setVisibility(0);
                    followListActivity.emptyView.setVisibility(8);
                }
                return;
            }
            case 18: {
                ApiResult result = (ApiResult) value;
                FortuneActivity fortuneActivity = (FortuneActivity) payload;
                Bitmap bitmap = null;
                try {
                    // Renders the share poster on the current thread. If rendering throws, the
                    // error is logged and bitmap stays null, so DispatchRunnable2 kind 8 receives
                    // null on the UI thread.
                    bitmap = SportsHelper.renderShareImage(result);
                } catch (Throwable th) {
                    Log.e("FortuneActivity", "poster draw failed", th);
                }
                fortuneActivity.runOnUiThread(new DispatchRunnable2(fortuneActivity, bitmap, result, 8));
                return;
            }
            case 19: {
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) payload;
                String str = (String) value;
                // A non-empty error text is joined to the fixed prefix through
                // AppHelpers.concatValues; an empty or null text leaves only the prefix. Case 20
                // repeats this with a different prefix.
                str = !TextUtils.isEmpty(str) ? com.huawei.secure.android.common.ssl.AppHelpers.concatValues("微信登录失败: ", str) : "微信登录失败";
                Toast.makeText((LoginActivity) multiTypeHolder.target, str, 0).show();
                return;
            }
            case 20: {
                String token = (String) value;
                DelegateHolder holder = (DelegateHolder) payload;
                if (!TextUtils.isEmpty(token)) {
                    token = com.huawei.secure.android.common.ssl.AppHelpers.concatValues("QQ登录失败: ", token);
                } else {
                    token = "QQ登录失败";
                }
                Toast.makeText((LoginActivity) holder.target, token, 0).show();
                return;
            }
            case 21: {
                EditText et = (EditText) value;
                MatchDetailActivity ctx = (MatchDetailActivity) payload;
                // Focuses the field and then asks for the soft keyboard; SHOW_IMPLICIT marks the
                // request as not explicitly made by the user. Cases 25 and 26 repeat this for
                // other screens.
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 22: {
                // Builds m3/user/check_nickname with the user id and nickname, signs it, and runs
                // it as the GET task check_nickname; the result goes to ProfileSetupCheckDelegate
                // kind 1. Case 23 does the same for usernames with kind 0.
                ProfileSetupTextWatcher watcher = (ProfileSetupTextWatcher) payload;
                ProfileSetupActivity profileActivity = watcher.activity;
                Uri.Builder builder = UriBuilders.create();
                Uri.Builder queryBuilder = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3", "user",
                        "check_nickname").appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                String nickname = (String) value;
                queryBuilder.appendQueryParameter("nickname", nickname);
                String url = SportsHelper.signUrl(builder);
                NetworkTaskManager.getInstance().runTask("check_nickname", url, "GET", null, null,
                        new ProfileSetupCheckDelegate(profileActivity, nickname, 1));
                return;
            }
            case 23: {
                ProfileSetupTextWatcher watcher = (ProfileSetupTextWatcher) payload;
                ProfileSetupActivity profileActivity = watcher.activity;
                Uri.Builder builder = UriBuilders.create();
                Uri.Builder queryBuilder = com.huawei.secure.android.common.ssl.AppHelpers.chainThreePaths(builder, "m3", "user",
                        "check_username").appendQueryParameter("u", UserProfileHolder.getProfileInstance().getUserId());
                String username = (String) value;
                queryBuilder.appendQueryParameter("username", username);
                String url = SportsHelper.signUrl(builder);
                NetworkTaskManager.getInstance().runTask("check_username", url, "GET", null, null,
                        new ProfileSetupCheckDelegate(profileActivity, username, 0));
                return;
            }
            case 24: {
                ScanRecordsActivity activity = (ScanRecordsActivity) payload;
                for (int i3 = 0; i3 < activity.dateContainer.getChildCount(); i3++) {
                    View chip = activity.dateContainer.getChildAt(i3);
                    String chipDate = (String) chip.getTag();
                    // A chip matches when both its tag and selectedDate are null, or when the tag
                    // equals selectedDate.
                    boolean isSelected = (chipDate == null && activity.selectedDate == null)
                            || (chipDate != null && chipDate.equals(activity.selectedDate));
                    if (isSelected) {
                        // Center the selected chip in the scroll view
                        int chipLeft = chip.getLeft();
                        HorizontalScrollView scrollView = (HorizontalScrollView) value;
                        int viewWidth = scrollView.getWidth();
                        int chipWidth = chip.getWidth();
                        // Centers the chip: with viewWidth 1000, chipWidth 200 and chipLeft 900,
                        // the target is 900 - 400 = 500; chips near the start clamp to 0. Because
                        // of the break, only the first matching chip scrolls.
                        int scrollX = Math.max(0, chipLeft - (viewWidth - chipWidth) / 2);
                        scrollView.smoothScrollTo(scrollX, 0);
                        break;
                    }
                }
                return;
            }
            case 25: {
                EditText et2 = (EditText) value;
                ScanRecordsActivity ctx2 = (ScanRecordsActivity) payload;
                et2.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) ctx2.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null) imm2.showSoftInput(et2, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 26: {
                EditText et3 = (EditText) value;
                ScanTaskDetailActivity ctx3 = (ScanTaskDetailActivity) payload;
                et3.requestFocus();
                InputMethodManager imm3 = (InputMethodManager) ctx3.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm3 != null) imm3.showSoftInput(et3, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 27: {
                ArrayList newTips = (ArrayList) value;
                TipsterProfileActivity activity2 = (TipsterProfileActivity) payload;
                // Hides the loading bar, swaps in the new tips, clears loadingStarted, and then
                // shows either the list or the empty view.
                activity2.loadingBar.setVisibility(8);
                activity2.tips.clear();
                activity2.tips.addAll(newTips);
                activity2.tipsAdapter.notifyDataSetChanged();
                activity2.loadingStarted = false;
                activity2.emptyTipsView.setVisibility(newTips.isEmpty() ? 0 : 8);
                activity2.tipsList.setVisibility(newTips.isEmpty() ? 8 : 0);
                return;
            }
            case 28: {
                ChatMessageViewHolder holder = (ChatMessageViewHolder) payload;
                ChatMessage message2 = (ChatMessage) value;
                // The new text is built before the animation starts but is applied only when the
                // fade-out step ends, so the swap happens while the body is invisible.
                CharSequence charSequence = holder.buildMessageText(message2);
                View bodyView = holder.bodyView;
                float density = bodyView.getResources().getDisplayMetrics().density;

                // 8 dp in pixels, for example 22 px at density 2.75; the body rises by this much
                // while fading out and drops back from this far below while fading in.
                float jump = density * 8.0f;
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(bodyView, "scaleX", new float[]{1.0f, 1.3f, 1.0f});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(bodyView, "scaleY", new float[]{1.0f, 1.3f, 1.0f});
                AnimatorSet popSet = new AnimatorSet();
                popSet.playTogether(scaleX, scaleY);
                popSet.setDuration(200L);
                popSet.setInterpolator(new OvershootInterpolator());
                ObjectAnimator up = ObjectAnimator.ofFloat(bodyView, "translationY", new float[]{0.0f, -jump});
                ObjectAnimator out = ObjectAnimator.ofFloat(bodyView, "alpha", new float[]{1.0f, 0.0f});
                AnimatorSet outSet = new AnimatorSet();
                outSet.playTogether(up, out);
                outSet.setDuration(120L);
                ObjectAnimator down = ObjectAnimator.ofFloat(bodyView, "translationY", new float[]{jump, 0.0f});
                ObjectAnimator in = ObjectAnimator.ofFloat(bodyView, "alpha", new float[]{0.0f, 1.0f});
                AnimatorSet swapSet = new AnimatorSet();
                swapSet.playTogether(down, in);
                swapSet.setDuration(120L);
                swapSet.setInterpolator(new DecelerateInterpolator());
                AnimatorSet all = new AnimatorSet();
                // Runs pop (200 ms, scale to 1.3 and back, overshooting), fade-out (120 ms) and
                // fade-in (120 ms) one after another, 440 ms in all.
                all.playSequentially(popSet, outSet, swapSet);
                outSet.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        // The new text goes in while the body is faded out.
                        holder.bodyView.setText(charSequence);
                    }
                });
                all.start();
                return;
            }
            default: {
                Match match = (Match) value;
                // Clears the like flag and remarks on the match itself first. When the adapter has
                // a vipManager, that manager removes the favourite and the loop below is skipped.
                match.setIs_like(false);
                match.setRemarks(null);
                NetworkTaskManager networkTaskManager = (NetworkTaskManager) payload;
                MatchListAdapter adapter = (MatchListAdapter) networkTaskManager.delegate;
                UserProfileHolder vipManager = adapter.vipManager;
                if (vipManager != null) {
                    vipManager.removeFavoriteMatch(match);
                    return;
                }
                // With no vipManager, the same flags are cleared on every displayed Match with an
                // equal id, and each such row is marked changed with remarks_changed. The loop
                // does not break, so duplicate entries are all updated, and a null id never
                // matches.
                for (int i4 = 0; i4 < adapter.displayItems.size(); i4++) {
                    if (adapter.displayItems.get(i4) instanceof Match) {
                        Match existingMatch = (Match) adapter.displayItems.get(i4);
                        if (existingMatch.getId() != null && existingMatch.getId().equals(match.getId())) {
                            existingMatch.setIs_like(false);
                            existingMatch.setRemarks(null);
                            adapter.markChanged(i4, "remarks_changed");
                        }
                    }
                }
                return;
            }
        }
    }
}
