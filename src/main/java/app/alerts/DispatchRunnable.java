/*
 * Runs one of many small UI actions chosen by an integer case id, each casting the shared target
 * object to the type its case expects and acting on it. The id and target are fixed together at
 * construction, so a target of the wrong type for its id fails with ClassCastException inside
 * run(). Most cases change views or show toasts and so need the main thread; case 23 instead does
 * bulk bitmap export and returns its counts through runOnUiThread. Cases 2 and 6 to 10 return
 * without work, and every id outside 0 to 28 takes the default branch.
 */
package app.alerts;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.AiOddsShowcaseActivity;
import com.zenlanor.sports.activity.AlertMatchListActivity;
import com.zenlanor.sports.activity.AlertSettingsActivity;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.CheckinRewardDialogFragment;
import com.zenlanor.sports.activity.CountryPickerActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.widget.GuideOverlayView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;


import app.colors.EmojiData;
import app.colors.EmojiItem;
import app.delegate.DelegateHolder;
import app.delegate.TypedDelegate;
import app.guide.GuideStep;
import app.guide.StepClickListener;
import app.http.NetworkTaskManager;
import app.listeners.AccountSecurityDelegate;
import app.listeners.ExportCompletionRunnable;
import app.listeners.FrameHolder;
import app.listeners.PurchasedHolder;
import app.listeners.PaddingInsetsListener;

import app.util.FontFileUtil;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own cases and every other value,
     * including negatives, falls to the default branch.
     */
    public final int caseId;
    /**
     * Object the chosen case casts and acts on; its runtime type must match what that case
     * expects, and both fields are final so the pairing cannot change after construction.
     */
    public final Object target;

    public DispatchRunnable(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case returns directly, so no branch falls through into the next one.
        switch (this.caseId) {
            case 0:
                ((TickerView) this.target).trackImpression();
                return;
            // Expands the app bar fully by calling setExpanded(true) on the target AppBarLayout.
            case 1:
                ((com.google.android.material.appbar.AppBarLayout) this.target).setExpanded(true);
                return;
            case 2:
                // Kind 2 was the material dropdown menu's popup-state sync, which the served library
                // runs itself; no project code posts it.
                return;
            // Forces the input's edit text to lay out again; this relies on the layout already
            // holding an EditText, since getEditText() returns null otherwise.
            case 3:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            // Recreates the activity only if it is not already finishing, so a screen that is
            // closing is not relaunched.
            case 4: {
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // Below API 28 the support library relaunches through the main thread and
                        // falls back to a plain recreate().
                        androidx.core.app.ActivityCompat.recreate(activity);
                    }
                }
                return;
            }
            // Starts the guide overlay from its first step, index 0.
            case 5:
                ((GuideOverlayView) this.target).showStep(0);
                return;
            case 6: case 7: case 8: case 9: case 10:
                // Kinds 6 to 10 were androidx and material internals (activity, emoji2 font loading,
                // process lifecycle, carousel) that the served libraries run themselves; no project
                // code posts them.
                return;
            // Shows a short toast (duration 0 is Toast.LENGTH_SHORT) with a fixed message saying
            // authorization was cancelled; the activity is reached through the holder's target
            // field.
            case 11:
                Toast.makeText((AccountSecurityActivity) ((DelegateHolder) this.target).target, "已取消微信授权", 0).show();
                return;
            // Dismisses the activity's dialog, then shows a short toast whose text comes from a
            // string resource.
            case 12: {
                AccountSecurityHolder httpTaskHandler = (AccountSecurityHolder) this.target;
                AccountSecurityActivity accountSecurityActivity = (AccountSecurityActivity) httpTaskHandler.target;
                accountSecurityActivity.dismissDialog();
                Toast.makeText(accountSecurityActivity, 2131951681, 0).show();
                return;
            }
            // Bind failure for the wechatLayout row: after dismissing the dialog it restores the
            // row to enabled and fully opaque, then toasts a fixed failure message.
            case 13: {
                AccountSecurityDelegate accountSecurityDelegate = (AccountSecurityDelegate) this.target;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.wechatLayout.setEnabled(true);
                accountSecurityActivity.wechatLayout.setAlpha(1.0f);
                Toast.makeText(accountSecurityActivity, "绑定失败", 0).show();
                return;
            }
            // Same cancelled-authorization toast as case 11, but the activity is reached through a
            // TypedDelegate's target.
            case 14:
                Toast.makeText((AccountSecurityActivity) ((TypedDelegate) this.target).target, "已取消 QQ 授权", 0).show();
                return;
            // Bind failure for the qqLayout row, following the same dismiss, re-enable and toast
            // steps as case 13 with a message that asks to retry.
            case 15: {
                AccountSecurityDelegate accountSecurityDelegate = (AccountSecurityDelegate) this.target;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.qqLayout.setEnabled(true);
                accountSecurityActivity.qqLayout.setAlpha(1.0f);
                Toast.makeText(accountSecurityActivity, "绑定失败，请重试", 0).show();
                return;
            }
            // Like case 12 but reached through an AccountSecurityDelegate; no row is re-enabled
            // here.
            case 16: {
                AccountSecurityDelegate accountSecurityDelegate = (AccountSecurityDelegate) this.target;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                Toast.makeText(accountSecurityActivity, 2131951663, 0).show();
                return;
            }
            // Unbind failure for the phoneLayout row: the dialog is dismissed, the row is
            // re-enabled at full opacity, and a retry message is toasted.
            case 17: {
                AccountSecurityDelegate accountSecurityDelegate = (AccountSecurityDelegate) this.target;
                AccountSecurityActivity accountSecurityActivity = accountSecurityDelegate.activity;
                accountSecurityActivity.dismissDialog();
                accountSecurityActivity.phoneLayout.setEnabled(true);
                accountSecurityActivity.phoneLayout.setAlpha(1.0f);
                Toast.makeText(accountSecurityActivity, "解绑失败，请重试", 0).show();
                return;
            }
            // Builds a three-step guide overlay entirely in code, wiring its paints, text views
            // and click handlers, then attaches it full size over the activity's content.
            case 18: {
                GuideStep[] guideSteps = new GuideStep[3];
                AiOddsShowcaseActivity aiOddsShowcaseActivity = (AiOddsShowcaseActivity) this.target;
                GuideOverlayView guideOverlayView = new GuideOverlayView(aiOddsShowcaseActivity);
                guideOverlayView.highlightRadius = 16.0f;
                guideOverlayView.currentStep = 0;
                guideOverlayView.steps = new ArrayList<>();
                guideOverlayView.setWillNotDraw(false);
                guideOverlayView.setClickable(true);
                // Giving the view its own layer lets the CLEAR-mode highlight paint erase the
                // dimmed fill and reveal the view beneath, instead of drawing black straight into
                // the window.
                guideOverlayView.setLayerType(2, null);
                Paint overlayPaint = new Paint();
                guideOverlayView.overlayPaint = overlayPaint;
                // #CC000000 is black at alpha 0xCC, which is 204 of 255 or about 80 percent
                // opacity.
                overlayPaint.setColor(Color.parseColor("#CC000000"));
                guideOverlayView.overlayPaint.setStyle(Paint.Style.FILL);
                Paint highlightPaint = new Paint();
                guideOverlayView.highlightPaint = highlightPaint;
                // CLEAR mode makes every pixel it covers transparent, so shapes filled with this
                // paint cut holes in the overlay.
                highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                guideOverlayView.highlightPaint.setStyle(Paint.Style.FILL);
                guideOverlayView.highlightRect = new RectF();
                LinearLayout container = new LinearLayout(guideOverlayView.getContext());
                guideOverlayView.buttonContainer = container;
                // Orientation 1 stacks the title, the description and the footer row vertically.
                container.setOrientation(1);
                guideOverlayView.buttonContainer.setBackgroundColor(0);
                guideOverlayView.buttonContainer.setPadding(guideOverlayView.dpToPx(24), guideOverlayView.dpToPx(12), guideOverlayView.dpToPx(24), guideOverlayView.dpToPx(12));
                TextView titleView = new TextView(guideOverlayView.getContext());
                guideOverlayView.titleText = titleView;
                titleView.setTextSize(18.0f);
                guideOverlayView.titleText.setTextColor(-1);
                guideOverlayView.titleText.setTypeface(null, 1);
                guideOverlayView.buttonContainer.addView(guideOverlayView.titleText);
                TextView descriptionView = new TextView(guideOverlayView.getContext());
                guideOverlayView.descriptionText = descriptionView;
                descriptionView.setTextSize(14.0f);
                guideOverlayView.descriptionText.setTextColor(Color.parseColor("#CCCCCC"));
                guideOverlayView.descriptionText.setLineSpacing((float) guideOverlayView.dpToPx(4), 1.0f);
                // -2 is WRAP_CONTENT for both dimensions; the 8 dp top margin separates the
                // description from the title.
                LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-2, -2);
                descriptionParams.topMargin = guideOverlayView.dpToPx(8);
                guideOverlayView.buttonContainer.addView(guideOverlayView.descriptionText, descriptionParams);
                LinearLayout footerRow = new LinearLayout(guideOverlayView.getContext());
                footerRow.setOrientation(0);
                footerRow.setGravity(16);
                LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
                footerParams.topMargin = guideOverlayView.dpToPx(16);
                TextView nextView = new TextView(guideOverlayView.getContext());
                guideOverlayView.nextButton = nextView;
                nextView.setTextSize(12.0f);
                guideOverlayView.nextButton.setTextColor(Color.parseColor("#888888"));
                // Width 0 with weight 1 makes the next label take all the space the skip button
                // leaves, which pushes the skip button to the row's end.
                footerRow.addView(guideOverlayView.nextButton, new LinearLayout.LayoutParams(0, -2, 1.0f));
                TextView skipView = new TextView(guideOverlayView.getContext());
                guideOverlayView.skipButton = skipView;
                skipView.setTextSize(15.0f);
                guideOverlayView.skipButton.setTextColor(Color.parseColor("#64B5F6"));
                guideOverlayView.skipButton.setTypeface(null, 1);
                guideOverlayView.skipButton.setPadding(guideOverlayView.dpToPx(16), guideOverlayView.dpToPx(8), guideOverlayView.dpToPx(16), guideOverlayView.dpToPx(8));
                guideOverlayView.skipButton.setText(guideOverlayView.getResources().getString(2131953038));
                // The second StepClickListener argument picks its action: 1 for this footer
                // button, 2 for the corner dismiss label and 0 for a tap anywhere on the overlay.
                guideOverlayView.skipButton.setOnClickListener(new StepClickListener(guideOverlayView, 1));
                footerRow.addView(guideOverlayView.skipButton);
                guideOverlayView.buttonContainer.addView(footerRow, footerParams);
                // -1 is MATCH_PARENT, so the text block spans the full overlay width.
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -2);
                guideOverlayView.addView(guideOverlayView.buttonContainer, containerParams);
                TextView dismissView = new TextView(guideOverlayView.getContext());
                dismissView.setText(guideOverlayView.getResources().getString(2131953039));
                dismissView.setTextSize(14.0f);
                dismissView.setTextColor(Color.parseColor("#888888"));
                dismissView.setPadding(guideOverlayView.dpToPx(16), guideOverlayView.dpToPx(12), guideOverlayView.dpToPx(16), guideOverlayView.dpToPx(12));
                dismissView.setOnClickListener(new StepClickListener(guideOverlayView, 2));
                FrameLayout.LayoutParams dismissParams = new FrameLayout.LayoutParams(-2, -2);
                dismissParams.gravity = 8388661;
                dismissParams.topMargin = guideOverlayView.dpToPx(8);
                dismissParams.rightMargin = guideOverlayView.dpToPx(8);
                guideOverlayView.addView(dismissView, dismissParams);
                guideOverlayView.setOnClickListener(new StepClickListener(guideOverlayView, 0));
                // Each GuideStep pairs a view on the activity with a title and a description
                // string; only the first step passes false as the last argument.
                guideSteps[0] = new GuideStep(aiOddsShowcaseActivity.tabLayout, aiOddsShowcaseActivity.getString(2131951782), aiOddsShowcaseActivity.getString(2131951781), false);
                guideSteps[1] = new GuideStep(aiOddsShowcaseActivity.topBarView, aiOddsShowcaseActivity.getString(2131951778), aiOddsShowcaseActivity.getString(2131951777), true);
                guideSteps[2] = new GuideStep(aiOddsShowcaseActivity.bottomBarView, aiOddsShowcaseActivity.getString(2131951780), aiOddsShowcaseActivity.getString(2131951779), true);
                guideOverlayView.setSteps(Arrays.asList(guideSteps));
                ((ViewGroup) aiOddsShowcaseActivity.findViewById(16908290)).addView(guideOverlayView, new FrameLayout.LayoutParams(-1, -1));
                return;
            }
            // Empties the set in place, so every holder of the same set instance sees it cleared.
            case 19:
                ((LinkedHashSet) this.target).clear();
                return;
            // Skipped once the activity is finishing or destroyed; otherwise it hides the loading
            // view (8 is View.GONE) and toasts a formatted string filled with an empty argument.
            case 20: {
                AlertMatchListActivity alertMatchListActivity = (AlertMatchListActivity) this.target;
                if (!alertMatchListActivity.isFinishing() && !alertMatchListActivity.isDestroyed()) {
                    alertMatchListActivity.loadingView.setVisibility(8);
                    Toast.makeText(alertMatchListActivity, alertMatchListActivity.getString(2131952437, ""), 0).show();
                }
                return;
            }
            // Skipped when isActivityGone() reports true; otherwise it posts a test_push request
            // with a null second argument and a listener carrying a string resource id, then calls
            // loadSettings in the same run.
            case 21: {
                AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) this.target;
                if (!alertSettingsActivity.isActivityGone()) {
                    alertSettingsActivity.postSettings("test_push", null, new PaddingInsetsListener(2131952166, 0, alertSettingsActivity));
                    alertSettingsActivity.loadSettings();
                }
                return;
            }
            // Reloads settings through the ActionHolder's target, using the same gone check as
            // case 21.
            case 22: {
                ActionHolder httpTaskCallback = (ActionHolder) this.target;
                AlertSettingsActivity alertSettingsActivity = (AlertSettingsActivity) httpTaskCallback.target;
                if (!alertSettingsActivity.isActivityGone()) {
                    alertSettingsActivity.loadSettings();
                }
                return;
            }
            // Renders every emoji of the first five categories as a 512-pixel avatar and saves
            // each one to the gallery, counting successes and failures.
            case 23: {
                AvatarGeneratorActivity avatarGeneratorActivity = (AvatarGeneratorActivity) this.target;
                String[] categoryKeys = EmojiData.categoryKeys;
                int savedCount = 0;
                int failedCount = 0;
                // The bound of 5 requires categoryKeys to hold at least five entries; any keys
                // after the fifth are not exported.
                for (int categoryIndex = 0; categoryIndex < 5; categoryIndex++) {
                    String category = categoryKeys[categoryIndex];
                    ArrayList emojis = EmojiData.getEmojis(category);
                    for (int emojiIndex = 0; emojiIndex < emojis.size(); emojiIndex++) {
                        EmojiItem emojiItem = (EmojiItem) emojis.get(emojiIndex);
                        String emoji = emojiItem.emoji;
                        String emojiName = (String) EmojiData.nameByEmoji.get(emoji);
                        // An emoji missing from nameByEmoji is still exported, under the name
                        // unknown.
                        if (emojiName == null) {
                            emojiName = "unknown";
                        }
                        // For category c and name n the file is avatar_c_n.webp.
                        String fileName = "avatar_" + category + "_" + emojiName + ".webp";
                        Bitmap renderAvatar = AvatarGeneratorActivity.renderAvatar(emojiItem.color, 512, emojiItem.emoji);
                        try {
                            // The bitmap is recycled on both the normal and the exception path,
                            // freeing its pixels after each emoji; a null Uri or a thrown
                            // exception both reach failedCount++, while a saved avatar skips it
                            // through continue.
                            Uri uri = avatarGeneratorActivity.saveToGallery(renderAvatar, fileName);
                            renderAvatar.recycle();
                            if (uri != null) {
                                savedCount++;
                                continue;
                            }
                        } catch (Exception e) {
                            renderAvatar.recycle();
                        }
                        failedCount++;
                    }
                }
                // Reports both counts back on the UI thread; for example 120 emojis with 3 failed
                // saves pass 117 and 3.
                avatarGeneratorActivity.runOnUiThread(new ExportCompletionRunnable(avatarGeneratorActivity, savedCount, failedCount, 0));
                return;
            }
            // Makes the container square: once laid out (width above 0) its height is set to its
            // width, so 360 px wide becomes 360 px tall.
            case 24: {
                FrameHolder frameHolder = (FrameHolder) this.target;
                int width = frameHolder.container.getWidth();
                if (width > 0) {
                    View view = frameHolder.container;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // setLayoutParams is called only when the height differs, which avoids
                    // requesting another layout when the view is already square.
                    if (layoutParams.height != width) {
                        layoutParams.height = width;
                        view.setLayoutParams(layoutParams);
                    }
                }
                return;
            }
            // Same squaring as case 24, applied to the PurchasedHolder's frameView.
            case 25: {
                PurchasedHolder purchasedHolder = (PurchasedHolder) this.target;
                int width = purchasedHolder.frameView.getWidth();
                if (width > 0) {
                    View view = purchasedHolder.frameView;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams.height != width) {
                        layoutParams.height = width;
                        view.setLayoutParams(layoutParams);
                    }
                }
                return;
            }
            // Does nothing once the fragment is no longer added, because requireContext() would
            // throw without an attached context.
            case 26: {
                CheckinRewardDialogFragment checkinRewardDialogFragment = (CheckinRewardDialogFragment) this.target;
                if (checkinRewardDialogFragment.isAdded()) {
                    // Old views are cleared first, so running this again does not show the rewards
                    // twice.
                    checkinRewardDialogFragment.rewardsContainer.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(checkinRewardDialogFragment.requireContext());
                    for (int rewardIndex = 0; rewardIndex < checkinRewardDialogFragment.rewards.length(); rewardIndex++) {
                        // A reward that fails to read or build is skipped, and the loop goes on to
                        // the next one.
                        try {
                            JSONObject reward = checkinRewardDialogFragment.rewards.getJSONObject(rewardIndex);
                            String type = reward.optString("type", "");
                            // Rewards of type exp or points are left out; every other type,
                            // including a missing one read as "", gets a view.
                            if (!"exp".equals(type) && !"points".equals(type)) {
                                checkinRewardDialogFragment.rewardsContainer.addView(checkinRewardDialogFragment.createRewardView(inflater, checkinRewardDialogFragment.rewardsContainer, reward));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Sets framework animation resources for the flipper's in and out transitions,
                    // then showNext switches to the next child.
                    checkinRewardDialogFragment.rewardFlipper.setInAnimation(checkinRewardDialogFragment.requireContext(), 17432576);
                    checkinRewardDialogFragment.rewardFlipper.setOutAnimation(checkinRewardDialogFragment.requireContext(), 17432577);
                    checkinRewardDialogFragment.rewardFlipper.showNext();
                    // Each reward starts hidden, 40 px lower and at 90 percent scale, then
                    // animates in after 200 + 150·i ms, so the first starts at 200 ms and the
                    // third at 500 ms.
                    for (int childIndex = 0; childIndex < checkinRewardDialogFragment.rewardsContainer.getChildCount(); childIndex++) {
                        View childAt = checkinRewardDialogFragment.rewardsContainer.getChildAt(childIndex);
                        childAt.setAlpha(0.0f);
                        childAt.setTranslationY(40.0f);
                        childAt.setScaleX(0.9f);
                        childAt.setScaleY(0.9f);
                        childAt.animate().alpha(1.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(200 + ((long) (childIndex * 150))).setDuration(400).setInterpolator(new OvershootInterpolator(1.2f)).start();
                    }
                    checkinRewardDialogFragment.okButton.setAlpha(0.0f);
                    checkinRewardDialogFragment.okButton.setTranslationY(20.0f);
                    // The OK button's delay is 300 + 150·count ms; with 4 rewards that gives 900
                    // ms, which is 250 ms after the last reward starts at 650 ms.
                    checkinRewardDialogFragment.okButton.animate().alpha(1.0f).translationY(0.0f).setStartDelay(300 + ((long) (checkinRewardDialogFragment.rewardsContainer.getChildCount() * 150))).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                }
                return;
            }
            // Hides the empty view (8 is View.GONE).
            case 27:
                ((CountryPickerActivity) this.target).emptyView.setVisibility(8);
                return;
            // Hides loseSideButton (8 is View.GONE).
            case 28:
                ((EuroAsianToolActivity) this.target).loseSideButton.setVisibility(8);
                return;
            // Every id outside 0 to 28 lands here and expects a FollowListActivity, showing its
            // empty view (0 is VISIBLE) in place of the container and the list.
            default: {
                FollowListActivity followListActivity = (FollowListActivity) this.target;
                followListActivity.container.setVisibility(8);
                followListActivity.recyclerView.setVisibility(8);
                followListActivity.emptyView.setVisibility(0);
                return;
            }
        }
    }
}
