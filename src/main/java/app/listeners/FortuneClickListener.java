/*
 * Handles taps on the fortune screen, with the action code fixed at construction choosing what a
 * tap does. It reads and writes fields of the host activity directly: the fetched JSON in data,
 * the share guard flag, the birth date and form widgets, the shared handler and the result
 * containers. Submitting builds a five-step progress panel whose rows are revealed and ticked by
 * timed posts on the host handler, then starts the POST request with the host as callback. Sharing
 * copies the current fortune JSON into an ApiResult snapshot, then either loads the user's avatar
 * first or hands the snapshot straight to the host executor.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.activity.FortuneActivity;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.ApiResult;
import app.alerts.ClickDispatcher;
import app.alerts.SportsHelper;
import app.alerts.UiActionRunnable;
import app.analytics.EventTracker;
import app.http.NetworkTaskManager;
import app.prefs.UserProfileHolder;
import callbacks.CheckedChangeHandler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import progress.StepProgressTask;
import androidx.core.content.ContextCompat;
import steps.StepRevealTask;
import app.net.UriBuilders;

/**
 * Replies to FortuneActivity clicks.
 *
 * The constructor argument tells which view was clicked.
 */
public final class FortuneClickListener implements android.view.View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 closes the screen, 1 opens settings, 2 shares, 3 reloads, 4
     * toggles the VIP section, 5 picks a date, 6 submits, 7 leaves the share view, and 8 and above
     * open login.
     */
    public final int action;

    /** The screen we are working with. */
    public final FortuneActivity activity;

    public FortuneClickListener(FortuneActivity host, int action) {
        this.action = action;
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        // Both fields are copied into locals once, so every branch works on the same host and
        // action.
        FortuneActivity host = activity;
        int state = action;
        switch (state) {
            case 0:
                host.finish();
                return;

            case 1: {
                // Settings sheet: birth date row and the bar visibility switch
                BottomSheetDialog dialog = new BottomSheetDialog(host);
                View sheetView = LayoutInflater.from(host).inflate(2131558934, null);
                boolean hasProfile = host.data != null && host.data.optBoolean("has_profile");
                String birth;
                // A birth date is read from the server profile only when the user has a profile or
                // is in trial mode; when data is null both checks fail and birth stays empty.
                if (hasProfile || (host.data != null && host.data.optBoolean("is_try"))) {
                    JSONObject profile = host.data.optJSONObject("profile");
                    birth = profile != null ? profile.optString("birth_date") : "";
                } else {
                    birth = "";
                }
                if (birth.isEmpty()) {
                    // Stored trial input: "yyyy-MM-dd|hour|gender"
                    String[] parts = host.getSharedPreferences("UserConfig", 0)
                            .getString("pref_fortune_trial_birth", "").split("\\|");
                    // Only a well-formed three-part value with a 10-character date is used, so
                    // "1990-05-12|8|1" yields "1990-05-12", while an empty or malformed preference
                    // leaves birth empty.
                    if (parts.length == 3 && parts[0].length() == 10) {
                        birth = parts[0];
                    }
                }
                // The birth row and its divider are shown together, and the row only gets its
                // click handler when it is visible.
                boolean showBirth = hasProfile || !birth.isEmpty();
                View birthRow = sheetView.findViewById(2131363831);
                View birthDivider = sheetView.findViewById(2131362584);
                birthRow.setVisibility(showBirth ? View.VISIBLE : View.GONE);
                birthDivider.setVisibility(showBirth ? View.VISIBLE : View.GONE);
                if (showBirth) {
                    ((TextView) sheetView.findViewById(2131364573)).setText(birth);
                    birthRow.setOnClickListener(new ClickDispatcher(host, 13, dialog));
                }
                SwitchCompat barSwitch = (SwitchCompat) sheetView.findViewById(2131364040);
                SharedPreferences prefs = host.getSharedPreferences("UserConfig", 0);
                // The switch shows the inverse of the stored hidden flag: checked means the bar is
                // shown, and a missing preference counts as not hidden.
                barSwitch.setChecked(!prefs.getBoolean("pref_fortune_bar_hidden_forever", false));
                barSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(1, prefs));
                dialog.setContentView(sheetView);
                View sheetContainer = dialog.findViewById(2131362567);
                if (sheetContainer != null) {
                    // Setting colour 0 makes the sheet container fully transparent so the inflated
                    // layout's own background is what shows.
                    sheetContainer.setBackgroundColor(0);
                }
                dialog.show();
                return;
            }

            case 2:
                // A share already in progress, or a screen with no data yet, ignores the tap.
                if (host.started || host.data == null) {
                    return;
                }
                JSONObject fortuneObj1 = host.data.optJSONObject("fortune");
                if (fortuneObj1 == null) {
                    return;
                }
                // 防止重复点击：一旦开始分享就不可重复触发
                host.started = true;
                // 立即视觉反馈
                host.nextButton.setAlpha(0.4f);
                host.toast = android.widget.Toast.makeText(host, 2131952914, Toast.LENGTH_SHORT);
                host.toast.show();

                final ApiResult _shareSnapshot;
                {
                    // The snapshot is built here on the main thread from the current JSON, so the
                    // later background work never touches host.data; when fortune is missing every
                    // field keeps its ApiResult default.
                    ApiResult tmp = new ApiResult();
                    JSONObject fortuneObj2 = host.data.optJSONObject("fortune");
                    JSONObject textsObj = host.data.optJSONObject("texts");
                    JSONObject shareObj = host.data.optJSONObject("share");
                    if (fortuneObj2 != null) {
                        // A missing level falls back to 3.
                        tmp.level = fortuneObj2.optInt("level", 3);
                        tmp.date = fortuneObj2.optString("date");
                        tmp.ganZhi = fortuneObj2.optString("gz");
                        tmp.score = String.valueOf(fortuneObj2.optInt("score"));
                        tmp.levelName = fortuneObj2.optString("level_name");
                        tmp.summary = fortuneObj2.optString("summary");
                        tmp.headerTitle = host.getString(2131952890);
                        JSONArray dimsArr = fortuneObj2.optJSONArray("dims");
                        if (dimsArr != null) {
                            for (int i = 0; i < dimsArr.length(); i++) {
                                JSONObject dim = dimsArr.optJSONObject(i);
                                // Null entries are skipped for both lists together, so dimLabels
                                // and dimStars stay parallel and index-aligned.
                                if (dim != null) {
                                    tmp.dimLabels.add(dim.optString("label"));
                                    tmp.dimStars.add(dim.optInt("stars"));
                                }
                            }
                        }
                        JSONObject styleObj = fortuneObj2.optJSONObject("style");
                        tmp.styleLabel = host.getString(2131952920);
                        tmp.styleName = styleObj != null ? styleObj.optString("name") : "";
                        tmp.styleDesc = styleObj != null ? styleObj.optString("desc") : "";
                        tmp.goodLabel = host.getString(2131952904);
                        tmp.badLabel = host.getString(2131952876);
                        tmp.adviceLabel = host.getString(2131952875);
                        tmp.luckyLabel = host.getString(2131952907);
                        FortuneActivity.addNonEmptyStrings(tmp.goodItems, fortuneObj2.optJSONArray("good"));
                        FortuneActivity.addNonEmptyStrings(tmp.badItems, fortuneObj2.optJSONArray("bad"));
                        tmp.advice = fortuneObj2.optString("advice");
                        FortuneActivity.addNonEmptyStrings(tmp.luckyHours, fortuneObj2.optJSONArray("lucky_hours"));
                        // 仅当后端标记已登录且非试算模式，才从本地 profile 取昵称/头像
                        boolean isLogged = host.data.optBoolean("is_logged_in");
                        boolean isPreview = host.data.optBoolean("is_try");
                        // The nickname needs three conditions: server login, not a trial preview,
                        // and a logged-in local profile; otherwise it is empty.
                        boolean hasLocalUser = isLogged && !isPreview
                                && UserProfileHolder.getProfileInstance().isLoggedIn();
                        String localName = UserProfileHolder.getProfileInstance().getNickname();
                        tmp.userNickname = hasLocalUser && localName != null ? localName : "";
                        // optString fallbacks apply only when a key is absent, so a present but
                        // empty value is kept, which is why qrHint alone is rechecked below.
                        tmp.shareTitle = shareObj != null ? shareObj.optString("title", host.getString(2131952921)) : host.getString(2131952921);
                        tmp.brand = shareObj != null ? shareObj.optString("brand", "示例体育") : "示例体育";
                        tmp.shareUrl = shareObj != null ? shareObj.optString("url", "sportsapp.example") : "sportsapp.example";
                        tmp.qrUrl = shareObj != null ? shareObj.optString("qr_url", "https://www.sportsapp.example") : "https://www.sportsapp.example";
                        tmp.qrHint = shareObj != null ? shareObj.optString("qr_hint", "扫码看你的今日球运") : "扫码看你的今日球运";
                        // 后端若下发空字符串，使用默认文案
                        if (tmp.qrHint.isEmpty()) {
                            tmp.qrHint = "扫码看你的今日球运";
                        }
                        tmp.disclaimer = textsObj != null ? textsObj.optString("disclaimer") : "";
                    }
                    // Pre-render the drawable into a 112x112 bitmap
                    Drawable qrRaw = ContextCompat.getDrawable(host, 2131755008);
                    Bitmap qrBm = null;
                    if (qrRaw != null) {
                        // The drawable is drawn onto a fixed 112×112 ARGB bitmap; if the resource
                        // cannot be loaded qrImage stays null.
                        qrBm = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
                        Canvas qrC = new Canvas(qrBm);
                        qrRaw.setBounds(0, 0, 112, 112);
                        qrRaw.draw(qrC);
                    }
                    tmp.qrImage = qrBm;
                    _shareSnapshot = tmp;
                }
                // 有头像时先加载头像
                String avatarUrl = UserProfileHolder.getProfileInstance().getAvatarUrl();
                // The avatar is fetched only for a user who got a nickname above, resized to
                // 144×144, and the image target continues the share; otherwise the share task runs
                // immediately on the executor.
                if (!_shareSnapshot.userNickname.isEmpty() && avatarUrl != null && !avatarUrl.isEmpty()) {
                    Glide.with(host)
                            .asBitmap()
                            .load(avatarUrl)
                            .override(144, 144)
                            .into(new ImageSaveTarget(host, _shareSnapshot, 1));
                } else {
                    // 无头像，直接执行
                    host.executor.execute(new UiActionRunnable(host, 18, _shareSnapshot));
                }
                return;

            case 3:
                host.loadFortune();
                return;

            case 4:
                host.vipExpanded = !host.vipExpanded;
                host.updateVipSection();
                return;

            case 5:
                // Pick birth date
                java.util.Calendar nowz = java.util.Calendar.getInstance();
                // Without a valid stored date the picker opens 30 years back, capped at maxYear:
                // in 2024 with maxYear 2010 it opens on 2010-01-01.
                int defYear = Math.min(host.maxYear, nowz.get(java.util.Calendar.YEAR) - 30);
                int defMonth = Calendar.JANUARY, defDay = 1;
                // A 10-character "yyyy-MM-dd" value overrides the default; "1990-05-12" gives year
                // 1990, month index 4 (Calendar months start at 0) and day 12, and a non-numeric
                // part keeps whatever defaults were already set.
                if (host.birthDate.length() == 10) {
                    try {
                        defYear = Integer.parseInt(host.birthDate.substring(0, 4));
                        defMonth = Integer.parseInt(host.birthDate.substring(5, 7)) - 1;
                        defDay = Integer.parseInt(host.birthDate.substring(8, 10));
                    } catch (NumberFormatException ignored) {}
                }
                DatePickerDialog dp = new DatePickerDialog(host,
                        new DateSetRouter(0, host),
                        defYear, defMonth, defDay);
                // The same Calendar is reused for both bounds after the default year was read, so
                // the range runs from 1 January 1920 to the last second of 31 December maxYear.
                nowz.set(1920, 0, 1, 0, 0, 0);
                dp.getDatePicker().setMinDate(nowz.getTimeInMillis());
                nowz.set(host.maxYear, 11, 31, 23, 59, 59);
                dp.getDatePicker().setMaxDate(nowz.getTimeInMillis());
                dp.show();
                return;

            case 6:
                // Submit
                if (host.birthDate.isEmpty()) {
                    android.widget.Toast.makeText(host, 2131952900, android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                int bhVal = -1;
                int hourPos = host.hourSpinner.getSelectedItemPosition();
                // An out-of-range spinner position, such as -1 for no selection, sends
                // birth_hour=-1.
                if (hourPos >= 0 && hourPos < host.hourValues.size()) {
                    bhVal = (Integer) host.hourValues.get(hourPos);
                }
                int selGender = host.genderGroup.getCheckedRadioButtonId();
                int g = 0;
                if (selGender != -1) {
                    RadioButton rb = host.findViewById(selGender);
                    // Gender stays 0 unless the checked radio button carries an Integer tag.
                    if (rb != null && rb.getTag() instanceof Integer) {
                        g = (int) rb.getTag();
                    }
                }
                // The form body looks like "birth_date=1990-05-12&birth_hour=8&gender=1", matching
                // the form-urlencoded Content-Type header.
                String data = "birth_date=" + host.birthDate
                        + "&birth_hour=" + bhVal
                        + "&gender=" + g;
                HashMap<String, String> fortuneHeaders =
                        com.huawei.secure.android.common.ssl.AppHelpers.singleEntryMap("Content-Type", "application/x-www-form-urlencoded");
                String url;
                // Logged-in users post to a signed profile path built from the URI builder;
                // everyone else uses the general fortune URL.
                if (host.data != null && host.data.optBoolean("is_logged_in")) {
                    // 登录后走 profile 接口
                    Uri.Builder profileUrlb = UriBuilders.newBuilder();
                    com.huawei.secure.android.common.ssl.AppHelpers.appendThreePathsAndUserId(profileUrlb, "m3", "fortune", "profile", "u");
                    url = SportsHelper.signUrl(profileUrlb);
                } else {
                    url = SportsHelper.buildFortuneUrl();
                }
                // UI: 锁按钮 + 替换为仪式 VIP box
                host.submitButton.setEnabled(false);
                final int[] stepTitleRes = {2131952885, 2131952886, 2131952887, 2131952889, 2131952888};
                final String[] stepSubs = {"依公历生辰排定 年·月·日·时 四柱", "判定日主强弱，分析喜用与忌神", "取今日干支，推演十神与地支冲合", "十二时辰逐段评分，选出吉时", "汇成分数档位，择定宜忌与有缘比赛"};

                // The VIP container is cleared and reused as the progress panel, so its previous
                // content is gone until something rebuilds it.
                host.vipContainer.removeAllViews();
                host.stepSubtitleViews = new TextView[5];
                host.vipContainer.setBackground(null);
                host.vipContainer.setPadding(host.dp(24), host.dp(16), host.dp(24), host.dp(16));
                host.vipContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                host.vipContainer.setMinimumWidth(Math.min(host.dp(300),
                        (int) (host.getResources().getDisplayMetrics().widthPixels * 0.82f)));

                // Rotating ring with a centered icon
                FrameLayout iconFrame = new FrameLayout(host);
                LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(host.dp(84), host.dp(84));
                iconFrameParams.bottomMargin = host.dp(18);
                iconFrame.setLayoutParams(iconFrameParams);
                ImageView ring = new ImageView(host);
                ring.setImageResource(2131231721);
                ring.setColorFilter(-12303292);
                ring.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                iconFrame.addView(ring);
                ImageView centerIcon = new ImageView(host);
                centerIcon.setImageResource(2131231797);
                centerIcon.setColorFilter(-4179669);
                FrameLayout.LayoutParams centerIconParams = new FrameLayout.LayoutParams(host.dp(26), host.dp(26));
                centerIconParams.gravity = Gravity.CENTER;
                centerIcon.setLayoutParams(centerIconParams);
                iconFrame.addView(centerIcon);
                host.vipContainer.addView(iconFrame);
                // The ring spins a full turn every 2.4 s with a linear interpolator and repeats
                // forever; the animator is stored on the host so it can be stopped later.
                host.rotationAnimator = ObjectAnimator.ofFloat(ring, "rotation", 0f, 360f);
                host.rotationAnimator.setDuration(2400L);
                host.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                host.rotationAnimator.setInterpolator(new LinearInterpolator());
                host.rotationAnimator.start();

                // One row per step: spinner / checkmark, title and subtitle
                ProgressBar[] spinners = new ProgressBar[5];
                TextView[] checkmarks = new TextView[5];
                View[] stepRows = new View[5];
                for (int i = 0; i < 5; i++) {
                    LinearLayout row = new LinearLayout(host);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = host.dp(12);
                    row.setLayoutParams(rowParams);
                    // Rows start invisible and shifted down so the reveal tasks can fade and slide
                    // them into place.
                    row.setAlpha(0f);
                    row.setTranslationY(host.dp(10));
                    ProgressBar spinner = new ProgressBar(host);
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(host.dp(15), host.dp(15)));
                    spinner.setIndeterminateTintList(ColorStateList.valueOf(-4179669));
                    row.addView(spinner);
                    spinners[i] = spinner;
                    // Spinner and check mark share one 15 dp slot; the check starts hidden and is
                    // shown by the progress task for that step.
                    TextView check = new TextView(host);
                    check.setText("✓");
                    check.setTextColor(-14779846);
                    check.setTextSize(14f);
                    check.setTypeface(null, Typeface.BOLD);
                    check.setGravity(Gravity.CENTER);
                    check.setLayoutParams(new LinearLayout.LayoutParams(host.dp(15), host.dp(15)));
                    check.setVisibility(View.GONE);
                    row.addView(check);
                    checkmarks[i] = check;
                    LinearLayout texts = new LinearLayout(host);
                    texts.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(-2, -2);
                    textsParams.leftMargin = host.dp(12);
                    texts.setLayoutParams(textsParams);
                    TextView title = new TextView(host);
                    title.setText(stepTitleRes[i]);
                    title.setTextSize(15f);
                    title.setTextColor(-13421773);
                    title.setTypeface(null, Typeface.BOLD);
                    texts.addView(title);
                    TextView sub = new TextView(host);
                    sub.setText(stepSubs[i]);
                    sub.setTextSize(11f);
                    sub.setTextColor(-6710887);
                    texts.addView(sub);
                    if (host.stepSubtitleViews == null) {
                        host.stepSubtitleViews = new TextView[5];
                    }
                    // The subtitle views are kept on the host so their text can be changed after
                    // this method returns.
                    host.stepSubtitleViews[i] = sub;
                    row.addView(texts);
                    host.vipContainer.addView(row);
                    stepRows[i] = row;
                }

                // 显示 vipContainer，隐藏 loadingView
                host.loadingView.setVisibility(View.GONE);
                host.errorView.setVisibility(View.GONE);
                host.contentView.setVisibility(View.GONE);
                host.vipContainer.setVisibility(View.VISIBLE);
                host.vipContainer.setAlpha(0f);
                host.vipContainer.animate().alpha(1f).setDuration(220).start();

                // 启动动画
                Handler handler = host.handler;
                int STEP = 560;
                // Clearing every pending message on the shared handler stops tasks from an earlier
                // submit from acting on the rows built here.
                handler.removeCallbacksAndMessages(null); // 清理之前的
                for (int i = 0; i < 5; i++) {
                    // With STEP 560 ms, row i appears at i×560 ms and steps 0 to 3 complete at
                    // (i+1)×560 ms, so row 4 appears at 2240 ms but gets no completion post here.
                    handler.postDelayed(new StepRevealTask(i, 1, stepRows), (long) i * STEP);
                    if (i < 4) {
                        handler.postDelayed(new StepProgressTask(i, 5, spinners, checkmarks), (long) (i + 1) * STEP);
                    }
                }

                // The deadline is six steps, 3360 ms, after now, which is past the last scheduled
                // reveal at 2240 ms.
                host.refreshDeadline = (long) 6 * STEP + System.currentTimeMillis();
                NetworkTaskManager.getInstance().request("fortune_submit", url, "POST", fortuneHeaders, data, host, host, false);
                return;

            case 7:
                // Back / close share overlay
                host.submitted = false;
                host.renderResult();
                return;

            case 8:
                // Log in
                EventTracker.trackLoginPrompt("astro");
                SportsHelper.openLoginScreen(host);
                return;

            default:
                // Log in (same handler)
                EventTracker.trackLoginPrompt("astro");
                SportsHelper.openLoginScreen(host);
                return;
        }
    }
}
