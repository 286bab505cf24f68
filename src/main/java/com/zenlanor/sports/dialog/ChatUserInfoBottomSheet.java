/*
 * Shows a chat user's avatar, nickname and message from fragment arguments, then fills in level,
 * bio, follower and like counts and badges from a tipster profile fetched over the network.
 * onCreate reads the arguments. onViewCreated sets placeholder values, starts the fetch through
 * NetworkTaskManager with a ViewResultCallback holding this sheet and the target views, and wires
 * five action rows. The static bindProfile applies a profile JSON to those views, using the
 * instance helpers addBadge and dp, so it needs an attached sheet. onStart forces the sheet fully
 * expanded and turns off clipping up the view tree.
 */
package com.zenlanor.sports.dialog;

import com.zenlanor.sports.R;

import app.alerts.AlertUtils;

import app.callbacks.ViewResultCallback;

import app.chat.UserSheetHandler;

import app.dialogs.UserInfoActionListener;

import app.http.NetworkTaskManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatUserInfoBottomSheet extends BottomSheetDialogFragment {

    // 使用者基本資訊，由 arguments 讀取
    public String userId;
    public String nickname;
    public String message;
    public String avatarUrl;

    public UserSheetHandler handler;

    /** 將 tipster profile 資料填入畫面 */
    public static void bindProfile(ChatUserInfoBottomSheet sheet, JSONObject profileJson, TextView levelText,
            TextView introText, TextView followText, TextView favoriteText, LinearLayout badgesLayout) {
        // Everything, including the badges, is applied only when a "tipster" object exists;
        // without it the placeholder values from onViewCreated stay and the badge row is not
        // touched.
        JSONObject tipster = profileJson.optJSONObject("tipster");
        if (tipster != null) {
            // 等級
            int lv = tipster.optInt("lv", 0);
            // A missing or zero level leaves the level label hidden, since onViewCreated sets it
            // GONE.
            if (lv > 0) {
                String lvColor = tipster.optString("lv_color", "#999999");
                levelText.setText("Lv " + lv);
                GradientDrawable levelBg = new GradientDrawable();
                levelBg.setCornerRadius(sheet.dp(12));
                // Color.parseColor throws on a malformed string, so the same grey as the default
                // is used instead of failing the whole bind.
                try {
                    levelBg.setColor(Color.parseColor(lvColor));
                } catch (Throwable e) {
                    levelBg.setColor(0xFF999999);
                }
                levelText.setBackground(levelBg);
                levelText.setVisibility(View.VISIBLE);
            }

            // 個人簡介
            String bio = tipster.optString("bio", "");
            // optString yields the text "null" for a JSON null, so both the empty and the literal
            // "null" case keep the placeholder intro.
            if (!bio.isEmpty() && !"null".equals(bio)) {
                introText.setText(bio);
            }

            // 追隨 / 按讚
            followText.setText(String.valueOf(tipster.optInt("fc", 0)));
            favoriteText.setText(String.valueOf(tipster.optInt("lc", 0)));

            // 徽章
            JSONObject badges = profileJson.optJSONObject("badges");
            // Cleared before adding so a second bind does not duplicate badges.
            badgesLayout.removeAllViews();
            if (badges != null) {
                JSONArray recentHit = badges.optJSONArray("recent_hit");
                // Needs at least two numbers because the string takes both, e.g. [7, 10] fills the
                // first two format arguments with 7 and 10; extra elements are ignored.
                if (recentHit != null && recentHit.length() >= 2) {
                    sheet.addBadge(badgesLayout, sheet.getString(R.string.fm_badge_recent_hit, recentHit.optInt(0), recentHit.optInt(1)));
                }
                // Each rank badge appears only for a positive rank, and the order of these checks
                // is the order the badges appear in the row.
                int hitRank = badges.optInt("hit_rank", 0);
                if (hitRank > 0) {
                    sheet.addBadge(badgesLayout, sheet.getString(R.string.fm_badge_tipster_hot, hitRank));
                }
                int streakRank = badges.optInt("streak_rank", 0);
                if (streakRank > 0) {
                    sheet.addBadge(badgesLayout, sheet.getString(R.string.fm_badge_tipster_win, streakRank));
                }
                int weekProfitRank = badges.optInt("week_profit_rank", 0);
                if (weekProfitRank > 0) {
                    sheet.addBadge(badgesLayout, sheet.getString(R.string.fm_badge_tipster_profit_w, weekProfitRank));
                }
                int monthProfitRank = badges.optInt("month_profit_rank", 0);
                if (monthProfitRank > 0) {
                    sheet.addBadge(badgesLayout, sheet.getString(R.string.fm_badge_tipster_profit, monthProfitRank));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null; a null userId then skips the profile fetch.
        if (getArguments() != null) {
            userId = getArguments().getString("uid", "");
            nickname = getArguments().getString("nickname", "");
            avatarUrl = getArguments().getString("avatar", "");
            getArguments().getInt("user_type", 0);
            message = getArguments().getString("message", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.l_user_sheet, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only the navigation bar colour needs the window, so it is guarded separately from the
        // sheet lookup below.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(Color.WHITE);
        }
        // 讓 BottomSheet 全展開
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Clears the container's own background so only the inflated layout draws the
                // sheet surface.
                bottomSheet.setBackgroundResource(android.R.color.transparent);

                // Allow badge overflow on multiple ancestors
                android.view.ViewGroup container = (android.view.ViewGroup) bottomSheet;
                // Walks from the sheet up to the first parent that is not a ViewGroup, turning off
                // child and padding clipping at every level so badges drawn past their parent's
                // bounds stay visible.
                while (container != null) {
                    container.setClipChildren(false);
                    container.setClipToPadding(false);
                    if (container.getParent() instanceof android.view.ViewGroup) {
                        container = (android.view.ViewGroup) container.getParent();
                    } else {
                        break;
                    }
                }

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Opening expanded and skipping the collapsed state means a downward drag
                // dismisses the sheet instead of leaving it at peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化 UI 元件
        view.findViewById(R.id.title_layout);
        ImageView avatarImageView = view.findViewById(R.id.title_avatar);
        TextView avatarPlaceholder = view.findViewById(R.id.title_avatar_placeholder);
        TextView levelText = view.findViewById(R.id.title_level);
        TextView nicknameText = view.findViewById(R.id.title_nickname);
        LinearLayout badgesLayout = view.findViewById(R.id.title_badges);
        TextView introText = view.findViewById(R.id.title_intro);
        TextView followText = view.findViewById(R.id.title_follow_count);
        TextView favoriteText = view.findViewById(R.id.title_favorite_count);
        View itemReportLayout = view.findViewById(R.id.item_report_layout);
        TextView tipText = view.findViewById(R.id.title_tip_text);
        View itemFollow = view.findViewById(R.id.item_follow);
        View itemMute = view.findViewById(R.id.item_mute);
        View itemUnfollow = view.findViewById(R.id.item_unfollow);
        View itemReportTip = view.findViewById(R.id.item_report_tip);

        // 設定頭像外觀為大圓形
        android.graphics.drawable.GradientDrawable circleDrawable = new android.graphics.drawable.GradientDrawable();
        circleDrawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        circleDrawable.setColor(0xFFDDDDDD);
        avatarImageView.setBackground(circleDrawable);
        avatarImageView.setClipToOutline(true);
        avatarImageView.setVisibility(View.VISIBLE);
        avatarPlaceholder.setVisibility(View.GONE);
        AlertUtils.loadAvatar(requireContext(), avatarImageView, avatarUrl);

        // 預設隱藏等級
        levelText.setVisibility(View.GONE);

        nicknameText.setText(nickname);
        tipText.setText(message);

        // Placeholder values show until the profile request completes, and stay if it fails.
        badgesLayout.removeAllViews(); // 先清空徽章
        introText.setText(R.string.title_tab_tab1);
        followText.setText("0");
        favoriteText.setText("0");

        // ========== 從 tipster profile API 載入完整資料 ==========
        if (userId != null && !userId.isEmpty()) {
            String url = AlertUtils.buildTipsterUsertipUrl(userId);
            NetworkTaskManager.getInstance().fetchWithDefaults("task_chat_user_tipster_profile_" + userId, url, "GET", null, null,
                    new ViewResultCallback(this, levelText, introText, followText, favoriteText, badgesLayout, 3));
        }

        // 設定按鈕監聽器
        itemFollow.setOnClickListener(new UserInfoActionListener(this, 0));
        itemMute.setOnClickListener(new UserInfoActionListener(this, 1));
        itemUnfollow.setOnClickListener(new UserInfoActionListener(this, 2));
        itemReportTip.setOnClickListener(new UserInfoActionListener(this, 3));
        itemReportLayout.setOnClickListener(new UserInfoActionListener(this, 4));
    }

    /** 新增徽章到 LinearLayout */
    public final void addBadge(LinearLayout container, String text) {
        TextView badge = new TextView(requireContext());
        badge.setText(text);
        badge.setTextColor(0xFFE53935); // 紅色系
        badge.setTextSize(10);
        badge.setBackgroundResource(R.drawable.bg_red_badge);
        int padH = dp(4);
        int padV = dp(1);
        badge.setPadding(padH, padV, padH, padV);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Only badges after the first get a start margin, giving 6dp gaps between badges and none
        // before the first.
        if (container.getChildCount() > 0) {
            params.setMarginStart(dp(6));
        }
        container.addView(badge, params);
    }

    /** dp 轉 px */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final int getTheme() {
        return R.style.BottomSheetDialogTheme; // 使用自訂 BottomSheet 主題
    }

}
