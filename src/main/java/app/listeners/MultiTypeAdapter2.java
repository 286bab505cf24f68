/*
 * Drives many different RecyclerView lists with one adapter class, where the final adapterType
 * picks both the row built in onCreateViewHolder and the binding branch in onBindViewHolder. data
 * holds the rows, and host holds the owning screen, whose fields, helpers and string resources the
 * binders read. Type 8 is the exception: data is an int array of three page layouts,
 * getItemViewType returns the position so each page inflates its own layout, and bindToolLayouts
 * passes the inflated containers back to the tool activity. Each binder sets visibility and text
 * in both branches of every condition and clears dynamic tag views first, because holders are
 * recycled between rows. Clicks go to listener objects that receive this adapter, the row item and
 * an integer action code.
 */
package app.listeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alerts.ActionClickListener2;
import app.alerts.ClickAction;
import app.alerts.ClickDispatcher;
import app.alerts.DispatchRunnable;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.alerts.ToggleClickListener;
import app.colors.EmojiItem;
import app.match.ui.BetClickListener;
import app.match.ui.DetailViewHolder;
import app.match.ui.EmptyItemHolder;
import app.match.ui.MatchInfo;
import app.match.ui.OddsDetailHolder2;
import app.match.ui.OddsViewHolder;
import app.ui.handlers.LeaderboardItem;
import app.ui.handlers.MatchViewHolder;
import app.ui.handlers.OnClickDispatcher;
import app.ui.handlers.TipsterRowHolder;

import com.zenlanor.sports.Model.Match;
import com.zenlanor.sports.Model.PageBanner;
import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.activity.AvatarGeneratorActivity;
import com.zenlanor.sports.activity.ChangeAvatarActivity;
import com.zenlanor.sports.activity.EuroAsianToolActivity;
import com.zenlanor.sports.activity.HistoryTipsActivity;
import com.zenlanor.sports.activity.LeaguePickerActivity;
import com.zenlanor.sports.activity.ProfileSetupActivity;
import com.zenlanor.sports.activity.TipsterProfileActivity;
import com.zenlanor.sports.fragment.LeaderboardFragment;
import com.zenlanor.sports.fragment.MatchDetailBetsFragment;
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so each holder arrives as the base
 * ViewHolder and every branch casts it to the holder class that the same adapterType created in
 * onCreateViewHolder. If the two switches fall out of step, binding fails with a
 * ClassCastException.
 */
public final class MultiTypeAdapter2 extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * The element class depends on adapterType: EmojiItem for 0, String for 1 and 4, TipItem for
     * 2, ConfigTuple for 3, BetRecapInput for 5, PageBanner for 6, MatchInfo for 7,
     * ReferralCode for 9, LeaderboardItem for 10, and JSONObject for any other value.
     */
    public Object data;

    /**
     * The class of the owning screen depends on adapterType: AvatarGeneratorActivity for 0,
     * ChangeAvatarActivity for 1, HistoryTipsActivity for 2, LeaguePickerActivity for 3,
     * ProfileSetupActivity for 4, TipsterProfileActivity for 5, EuroAsianTabBinder for 8,
     * LeaderboardFragment for 10 and MatchDetailBetsFragment for any other value. The code casts
     * it with no instanceof check, and types 6, 7 and 9 never read it.
     */
    public Object host;

    /**
     * adapterType is set once in a constructor and is final, so an adapter instance builds and
     * binds only one kind of row for its whole life.
     */
    public final int adapterType;

    /**
     * The adapter keeps a reference to the caller's list rather than a copy, so the caller can
     * change its rows and then notify the adapter.
     */
    public MultiTypeAdapter2(Object host, ArrayList data, int adapterType) {
        this.adapterType = adapterType;
        this.host = host;
        this.data = data;
    }

    /**
     * Draws a circular badge in which the text takes the full colour. The oval background keeps
     * only that colour's RGB bits, drops its alpha and ORs in the same 0x1A alpha noted in
     * bindMatchTipster, which gives a faint fill of the same hue.
     */
    public static void applyBadgeColor(TextView textView, int color) {
        // For example, a text colour with RGB 27AE60 gives a background of 0x1A27AE60 whatever
        // alpha the input carried.
        int background = (color & 16777215) | 436207616;
        textView.setTextColor(color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(background);
        textView.setBackground(gradientDrawable);
    }

    /**
     * Picks one of three icons from a selection state, as returned by the league picker's
     * selectionState. A state of 2 or 1 gets its own icon and every other value gets the third.
     * State 0 always uses a fixed tint, and every other state uses the caller's tint.
     */
    public static void setMedalIcon(ImageView imageView, int state, int tint) {
        imageView.setImageResource(state == 2 ? 2131231757 : state == 1 ? 2131231758 : 2131231759);
        imageView.setColorFilter(state == 0 ? -5194043 : tint);
    }

    /**
     * Multiplies dp by the screen density and rounds to the nearest pixel. For example, at density
     * 2.5, 8 dp gives round(20.0) = 20 px and 3 dp gives round(7.5) = 8 px.
     */
    public static int dpToPx(TextView textView, int dp) {
        return Math.round(textView.getContext().getResources().getDisplayMetrics().density * (float) dp);
    }

    /**
     * Binds type 5 rows. The header part (avatar, name, streak, record, rank labels and hit rate
     * section) comes from fields on the TipsterProfileActivity host, so it is the same on every
     * row. The tip part comes from the BetRecapInput at this position.
     */
    private final void bindTipsterProfile(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int position) {
        TipsterProfileHolder profileHolder = (TipsterProfileHolder) baseViewHolder;
        BetRecapInput item = (BetRecapInput) ((ArrayList) this.data).get(position);
        View itemView = profileHolder.itemView;
        // The header views are found by id on each bind and null-checked, so a row layout without
        // them skips that part instead of failing.
        ImageView avatar = itemView.findViewById(2131362927);
        TipsterProfileActivity activity = (TipsterProfileActivity) this.host;

        // An avatar is loaded only when the host has a non-empty URL.
        if (avatar != null && activity.avatarUrl != null && !activity.avatarUrl.isEmpty()) {
            SportsHelper.loadAvatar(itemView.getContext(), avatar, activity.avatarUrl);
        }

        String name = activity.expertName != null ? activity.expertName : "";
        profileHolder.nameText.setText(name);

        // Every rank or record label follows the same rule: it shows the host's string when that
        // string is non-empty and is GONE otherwise. Visibility is set in both branches because
        // the view may come from a recycled row where it was visible.
        TextView starsTv = itemView.findViewById(2131365872);
        if (starsTv != null) {
            String stars = activity.streak;
            if (stars != null && !stars.isEmpty()) {
                starsTv.setText(activity.streak);
                starsTv.setVisibility(View.VISIBLE);
            } else {
                starsTv.setVisibility(View.GONE);
            }
        }

        TextView historyTv = itemView.findViewById(2131365753);
        if (historyTv != null) {
            String history = activity.recentRecord;
            if (history != null && !history.isEmpty()) {
                historyTv.setText(activity.recentRecord);
                historyTv.setVisibility(View.VISIBLE);
            } else {
                historyTv.setVisibility(View.GONE);
            }
        }

        TextView hrTv = itemView.findViewById(2131361917);
        if (hrTv != null) {
            if (activity.hitRankText != null && !activity.hitRankText.isEmpty()) {
                hrTv.setText(activity.hitRankText);
                hrTv.setVisibility(View.VISIBLE);
            } else {
                hrTv.setVisibility(View.GONE);
            }
        }

        TextView srTv = itemView.findViewById(2131361924);
        if (srTv != null) {
            if (activity.streakRankText != null && !activity.streakRankText.isEmpty()) {
                srTv.setText(activity.streakRankText);
                srTv.setVisibility(View.VISIBLE);
            } else {
                srTv.setVisibility(View.GONE);
            }
        }

        TextView wprTv = itemView.findViewById(2131361927);
        if (wprTv != null) {
            if (activity.weekProfitRankText != null && !activity.weekProfitRankText.isEmpty()) {
                wprTv.setText(activity.weekProfitRankText);
                wprTv.setVisibility(View.VISIBLE);
            } else {
                wprTv.setVisibility(View.GONE);
            }
        }

        TextView mprTv = itemView.findViewById(2131361920);
        if (mprTv != null) {
            if (activity.monthProfitRankText != null && !activity.monthProfitRankText.isEmpty()) {
                mprTv.setText(activity.monthProfitRankText);
                mprTv.setVisibility(View.VISIBLE);
            } else {
                mprTv.setVisibility(View.GONE);
            }
        }

        TextView qprTv = itemView.findViewById(2131361922);
        if (qprTv != null) {
            if (activity.quarterProfitRankText != null && !activity.quarterProfitRankText.isEmpty()) {
                qprTv.setText(activity.quarterProfitRankText);
                qprTv.setVisibility(View.VISIBLE);
            } else {
                qprTv.setVisibility(View.GONE);
            }
        }

        // Both the section and its text view must exist. The whole section is hidden or shown, not
        // only the text.
        View poSection = itemView.findViewById(2131363403);
        TextView poTv = itemView.findViewById(2131365097);
        if (poSection != null && poTv != null) {
            if (activity.recentHitRateText != null && !activity.recentHitRateText.isEmpty()) {
                poTv.setText(activity.recentHitRateText);
                poSection.setVisibility(View.VISIBLE);
            } else {
                poSection.setVisibility(View.GONE);
            }
        }

        // A row click hands the adapter, action code 29 and this row's BetRecapInput to
        // ClickDispatcher.
        itemView.setOnClickListener(new ClickDispatcher(this, 29, item));

        // Match time, or the live badge once the match has started and is not settled
        String startTime = item.rawStart;
        TextView startTimeTv = profileHolder.timeText;
        boolean isFinished = item.homeFlag;

        // rawStart is parsed as yyyy-MM-dd HH:mm:ss and compared with the device clock. The live
        // text in its own colour replaces startLabel only when the current time is past the start
        // and homeFlag is false. An empty, null or unparseable start falls back to startLabel in
        // grey through the else branch or the catch.
        if (startTime != null && !startTime.isEmpty()) {
            try {
                // Fixing the zone on the parser makes the same server string give the same instant
                // on every device, whatever the device's own time zone.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                long startMillis = format.parse(item.rawStart).getTime();
                long nowMillis = System.currentTimeMillis();
                // A start in the future, or any start when homeFlag is set, keeps the plain
                // startLabel.
                if (nowMillis > startMillis && !isFinished) {
                    startTimeTv.setText(2131953464);
                    startTimeTv.setTextColor(Color.parseColor("#FF3B30"));
                    startTimeTv.setVisibility(View.VISIBLE);
                } else {
                    startTimeTv.setText(item.startLabel);
                    startTimeTv.setTextColor(Color.parseColor("#999999"));
                }
            } catch (Exception e) {
                startTimeTv.setText(item.startLabel);
                startTimeTv.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            startTimeTv.setText(item.startLabel);
            startTimeTv.setTextColor(Color.parseColor("#999999"));
        }

        // Hidden match (hm 1)
        if (isFinished) {
            // The time view is hidden here even if the block above has just made it visible, so
            // this block must run after that one for homeFlag rows to hide their time.
            startTimeTv.setVisibility(View.GONE);
            profileHolder.matchText.setText(2131955074);
            profileHolder.matchText.setTextColor(Color.parseColor("#BBBBBB"));
            profileHolder.tagText.setVisibility(View.GONE);
        } else {
            startTimeTv.setVisibility(View.VISIBLE);
            profileHolder.matchText.setText(item.title);
            profileHolder.matchText.setTextColor(Color.parseColor("#333333"));
            profileHolder.tagText.setVisibility(View.VISIBLE);
        }

        // Profit
        if (item.outFlag) {
            // When outFlag is set, the market label is replaced by a fixed string in a muted
            // colour. Otherwise marketLabel is shown in its own colour.
            profileHolder.profitText.setText(2131955075);
            profileHolder.profitText.setTextColor(Color.parseColor("#BBBBBB"));
        } else {
            profileHolder.profitText.setText(item.marketLabel);
            profileHolder.profitText.setTextColor(Color.parseColor("#27AE60"));
        }

        // A price of exactly 0 shows the fixed label and hides hitText. Any other price shows
        // priceLabel in bold. Both views get their visibility set on every bind so a recycled row
        // doesn't keep the other state.
        if (item.price == 0) {
            profileHolder.hitLabelText.setText(2131955078);
            profileHolder.hitLabelText.setVisibility(View.VISIBLE);
            profileHolder.hitText.setVisibility(View.GONE);
        } else {
            profileHolder.hitLabelText.setVisibility(View.GONE);
            profileHolder.hitText.setVisibility(View.VISIBLE);
            profileHolder.hitText.setText(item.priceLabel);
            profileHolder.hitText.setTypeface(null, Typeface.BOLD);
        }

        // SportsHelper.formatTipSelection builds the tag text from the tip's type, option, league
        // name and odds. It is set even when the tag view was hidden above, so it is ready if the
        // row is later shown.
        profileHolder.tagText.setText(SportsHelper.formatTipSelection(activity, item.type, item.option, item.leagueName, item.odds));

        profileHolder.modeText.setVisibility(View.GONE);

        // Time since the tip was posted
        String createdAt = item.createTime;
        TextView postedTv = profileHolder.postedText;
        // createTime needs at least 16 characters, and a null or shorter value hides the line. If
        // parsing fails after that check, timeAgoTxt stays empty and the wrapper string is still
        // shown around the empty value.
        if (createdAt != null && createdAt.length() >= 16) {
            String timeAgoTxt = "";
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                long startMillis = format.parse(createdAt).getTime();
                // Integer division puts the age into buckets. 59 s gives 0 minutes and the first
                // string, 125 min gives 2 hours, 3000 min gives 50 h and then 2 days, and 95 days
                // gives 3 months of 30 days. A creation time in the future gives a negative
                // difference, which also takes the first branch.
                long diffMins = (System.currentTimeMillis() - startMillis) / 60000;
                if (diffMins < 1) {
                    timeAgoTxt = activity.getString(2131955045);
                } else if (diffMins < 60) {
                    timeAgoTxt = activity.getString(2131955046, (int) diffMins);
                } else {
                    long diffHrs = diffMins / 60;
                    if (diffHrs < 24) {
                        timeAgoTxt = activity.getString(2131955044, (int) diffHrs);
                    } else {
                        long diffDays = diffHrs / 24;
                        if (diffDays < 30) {
                            timeAgoTxt = activity.getString(2131955043, (int) diffDays);
                        } else {
                            int diffMonths = (int) (diffDays / 30);
                            timeAgoTxt = activity.getString(2131955047, diffMonths);
                        }
                    }
                }
            } catch (Exception e) {
            }
            postedTv.setText(activity.getString(2131955076, timeAgoTxt));
            postedTv.setVisibility(View.VISIBLE);
        } else {
            postedTv.setVisibility(View.GONE);
        }

        profileHolder.replyTagText.setVisibility(View.GONE);

        // Tags layout
        LinearLayout tagsLayout = profileHolder.tagsLayout;
        // Old children are removed first because the layout is reused across rows. Without this
        // step, tags from earlier binds would pile up.
        tagsLayout.removeAllViews();
        // At most the first three tags are drawn, and an empty list hides the whole layout.
        // item.tags must not be null, because size() is called on it.
        int limit = Math.min(item.tags.size(), 3);
        tagsLayout.setVisibility(limit == 0 ? View.GONE : View.VISIBLE);

        for (int index = 0; index < limit; index++) {
            TextView tag = new TextView(tagsLayout.getContext());
            tag.setText((CharSequence) item.tags.get(index));
            tag.setTextSize(11);
            tag.setTextColor(Color.parseColor("#888888"));
            // Sizes come from the host activity's dpToPx. A start margin is added only before the
            // second and third tags, so the first tag sits flush with the layout edge.
            int hPad = activity.dpToPx(8);
            int vPad = activity.dpToPx(4);
            tag.setPadding(hPad, vPad, hPad, vPad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F7FA"));
            bg.setCornerRadius(activity.dpToPx(4));
            tag.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            if (index > 0) lp.setMarginStart(activity.dpToPx(8));
            tagsLayout.addView(tag, lp);
        }
    }

    /**
     * Binds type 7 rows from a MatchInfo, using only the item and the views' own context and never
     * host. The code below fixes which field feeds which view: awayName goes to the header,
     * leagueName to the match line, homeName to the pick and extraText to the odds.
     */
    private final void bindMatchTip(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) baseViewHolder;
        MatchInfo matchInfo = (MatchInfo) ((ArrayList) this.data).get(position);

        detailViewHolder.headerText.setText(matchInfo.awayName);

        // Shrink and grey out the " VS " separator
        String fullMatchTxt = matchInfo.leagueName;
        // Only the first " VS " is styled, with a four-character span starting at its index. For
        // "A VS B" the index is 1 and both spans cover characters 1 to 5. Text without the
        // separator is set plain, and leagueName must not be null.
        int vsIdx = fullMatchTxt.indexOf(" VS ");
        if (vsIdx >= 0) {
            SpannableString ss = new SpannableString(fullMatchTxt);
            ss.setSpan(new RelativeSizeSpan(0.8f), vsIdx, vsIdx + 4, 33);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), vsIdx, vsIdx + 4, 33);
            detailViewHolder.matchText.setText(ss);
        } else {
            detailViewHolder.matchText.setText(fullMatchTxt);
        }

        TextView statusTv = detailViewHolder.statusText;
        statusTv.setText(matchInfo.timeText);
        // A homeScore of 0 picks one fixed status colour, and any other value picks a second one.
        if (matchInfo.homeScore == 0) {
            statusTv.setTextColor(Color.parseColor("#27AE60"));
        } else {
            statusTv.setTextColor(Color.parseColor("#DFA528"));
        }

        detailViewHolder.pickText.setText(matchInfo.homeName);
        detailViewHolder.oddsText.setText(matchInfo.extraText);

        // Confidence
        TextView confidenceTv = detailViewHolder.confidenceText;
        String confidenceTxt = matchInfo.analysis;
        if (confidenceTxt != null && !confidenceTxt.isEmpty()) {
            confidenceTv.setVisibility(View.VISIBLE);
            confidenceTv.setText(confidenceTxt);
        } else {
            confidenceTv.setVisibility(View.GONE);
        }

        // Status badges
        TextView betResultTv = detailViewHolder.resultBadge;
        // Both badges are hidden first, then at most one is shown for resultStatus 0 to 4. Any
        // other status leaves both badges hidden.
        betResultTv.setVisibility(View.GONE);
        TextView stateTv = detailViewHolder.stateBadge;
        stateTv.setVisibility(View.GONE);

        int status = matchInfo.resultStatus;
        // Statuses 0 and 4 use stateBadge with a rounded rectangle of 10 dp corners. Statuses 1, 2
        // and 3 use resultBadge with applyBadgeColor's tinted oval.
        if (status == 0) {
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(2131953631);
            stateTv.setTextColor(Color.parseColor("#D97706"));
            GradientDrawable stateBg = new GradientDrawable();
            stateBg.setColor(Color.parseColor("#FEF3C7"));
            stateBg.setCornerRadius(dpToPx(stateTv, 10));
            stateTv.setBackground(stateBg);
        } else if (status == 1) {
            betResultTv.setVisibility(View.VISIBLE);
            betResultTv.setText(2131953636);
            applyBadgeColor(betResultTv, detailViewHolder.itemView.getContext().getColor(2131100570));
        } else if (status == 2) {
            betResultTv.setVisibility(View.VISIBLE);
            betResultTv.setText(2131953634);
            applyBadgeColor(betResultTv, detailViewHolder.itemView.getContext().getColor(2131100569));
        } else if (status == 3) {
            betResultTv.setVisibility(View.VISIBLE);
            betResultTv.setText(2131953635);
            applyBadgeColor(betResultTv, Color.parseColor("#F59E0B"));
        } else if (status == 4) {
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(2131953629);
            stateTv.setTextColor(Color.parseColor("#6B7280"));
            GradientDrawable grayBg = new GradientDrawable();
            grayBg.setColor(Color.parseColor("#F3F4F6"));
            grayBg.setCornerRadius(dpToPx(stateTv, 10));
            stateTv.setBackground(grayBg);
        }

        // Tag layout
        LinearLayout tagsLayout = detailViewHolder.tagsLayout;
        tagsLayout.removeAllViews();
        List tags = matchInfo.tags;
        int limit = Math.min(tags.size(), 3);
        if (limit == 0) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            for (int index = 0; index < limit; index++) {
                TextView tag = new TextView(tagsLayout.getContext());
                tag.setText((CharSequence) tags.get(index));
                tag.setTextSize(11);
                tag.setTextColor(Color.parseColor("#888888"));
                // This padding uses the static dpToPx on the new TextView, which reads density
                // from the view's context, so this binder needs no host to size its tags.
                tag.setPadding(dpToPx(tag, 8), dpToPx(tag, 4), dpToPx(tag, 8), dpToPx(tag, 4));
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#F5F7FA"));
                bg.setCornerRadius(dpToPx(tag, 4));
                tag.setBackground(bg);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                if (index > 0) lp.setMarginStart(dpToPx(tag, 8));
                tagsLayout.addView(tag, lp);
            }
        }

        // A purchaseCount above zero shows the formatted count string, and zero or a negative
        // count hides it.
        int count = matchInfo.purchaseCount;
        TextView countTv = detailViewHolder.countText;
        if (count > 0) {
            countTv.setVisibility(View.VISIBLE);
            Context ctx = detailViewHolder.itemView.getContext();
            countTv.setText(ctx.getString(2131953625, matchInfo.purchaseCount));
        } else {
            countTv.setVisibility(View.GONE);
        }

        // Publish time, plus the lead time when an update time is known
        long tCreated = matchInfo.createdAtMillis;
        TextView timeCreatedTv = detailViewHolder.timeText;
        // A createdAtMillis of zero or below hides the time line.
        if (tCreated > 0) {
            timeCreatedTv.setVisibility(View.VISIBLE);
            Context ctx = detailViewHolder.itemView.getContext();
            // Formatting uses the device locale and SportsHelper.getUserTimeZone. This differs
            // from the parsers in this class, which read server strings in Asia/Shanghai time.
            DateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
            format.setTimeZone(SportsHelper.getUserTimeZone());
            String createdStr = format.format(new Date(matchInfo.createdAtMillis));
            long tUpdated = matchInfo.startTimeMillis;
            // The lead time is added only when startTimeMillis is set and later than the creation
            // time. For example, 90 minutes gives 90 / 60 = 1 with the hour string, 3000 minutes
            // gives 3000 / 1440 = 2 with the day string, and 45 minutes uses the minute string.
            if (tUpdated > 0 && matchInfo.createdAtMillis < tUpdated) {
                long diffMins = (tUpdated - matchInfo.createdAtMillis) / 60000;
                String diffStr;
                if (diffMins >= 1440) {
                    diffStr = ctx.getString(2131953607, (int) (diffMins / 1440));
                } else if (diffMins >= 60) {
                    diffStr = ctx.getString(2131953608, (int) (diffMins / 60));
                } else {
                    diffStr = ctx.getString(2131953609, (int) diffMins);
                }
                timeCreatedTv.setText(ctx.getString(2131953624, createdStr, diffStr));
            } else {
                timeCreatedTv.setText(ctx.getString(2131953623, createdStr));
            }
        } else {
            timeCreatedTv.setVisibility(View.GONE);
        }

        // A row click passes the position, action code 13, the adapter and the MatchInfo to
        // ActionClickListener2.
        detailViewHolder.itemView.setOnClickListener(new app.listeners.ActionClickListener2(position, 13, this, matchInfo));
    }

    /**
     * Binds the three pages of type 8. Its effect is to hand each page's containers to
     * EuroAsianToolActivity through the host binder, and positions 0 and 1 look up the same view
     * id in their two different layouts.
     */
    private final void bindToolLayouts(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, final int position) {
        EmptyItemHolder emptyHolder = (EmptyItemHolder) viewHolder;
        View v = emptyHolder.itemView;
        if (position == 0) {
            LinearLayout europeanLayout = v.findViewById(2131363270);
        } else if (position == 1) {
            LinearLayout asianLayout = v.findViewById(2131363270);
        } else if (position == 2) {
            LinearLayout topLayout = v.findViewById(2131363255);
            LinearLayout middleLayout = v.findViewById(2131363254);
            LinearLayout bottomLayout = v.findViewById(2131363251);
        }

        // Hand the page containers to the host activity
        EuroAsianTabBinder binder = (EuroAsianTabBinder) this.host;
        if (binder != null) {
            EuroAsianToolActivity ea = binder.activity;
            // Page 0 fills ahContainer and page 1 fills glContainer. Page 2 fills the three score
            // containers from its own three ids.
            if (position == 0) {
                ea.ahContainer = (LinearLayout) v.findViewById(2131363270);
            } else if (position == 1) {
                ea.glContainer = (LinearLayout) v.findViewById(2131363270);
            } else if (position == 2) {
                ea.scoreHomeContainer = (LinearLayout) v.findViewById(2131363255);
                ea.scoreDrawContainer = (LinearLayout) v.findViewById(2131363254);
                ea.scoreAwayContainer = (LinearLayout) v.findViewById(2131363251);
            }

            // Recalculate when the input already holds a value
            EditText input = ea.winOddsInput;
            // Once a page's containers are set, calculateOdds runs if winOddsInput already holds
            // text. A page bound after the user has typed still gets results, while a null or
            // empty input skips the calculation.
            if (input != null && input.getText().length() > 0) {
                ea.calculateOdds();
            }
        }
    }

    /**
     * Binds type 10 rows from a LeaderboardItem. The LeaderboardFragment host's rankType picks
     * which of the row's two value layouts is shown.
     */
    private final void bindLeaderboardRow(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int position) {
        MatchViewHolder matchViewHolder = (MatchViewHolder) baseViewHolder;
        ArrayList items = (ArrayList) this.data;
        LeaderboardItem entry = (LeaderboardItem) items.get(position);
        int rank = entry.rank;
        // Ranks 1 to 3 show a medal emoji at 18 sp. Any other rank, including 0 or a negative one,
        // shows the plain number at 15 sp in grey.
        if (rank == 1) {
            matchViewHolder.rankText.setText("🥇");
            matchViewHolder.rankText.setTextSize(18.0f);
        } else if (rank == 2) {
            matchViewHolder.rankText.setText("🥈");
            matchViewHolder.rankText.setTextSize(18.0f);
        } else if (rank == 3) {
            matchViewHolder.rankText.setText("🥉");
            matchViewHolder.rankText.setTextSize(18.0f);
        } else {
            matchViewHolder.rankText.setText(String.valueOf(rank));
            matchViewHolder.rankText.setTextSize(15.0f);
            matchViewHolder.rankText.setTextColor(Color.parseColor("#999999"));
        }

        matchViewHolder.valueLabelText.setText(entry.valueLabel);

        String valStr = entry.value;
        View percentSign = matchViewHolder.percentSign;
        TextView valLabel = matchViewHolder.valueText;
        // A trailing % is split into its own view, so "62%" shows "62" with the sign visible,
        // while "1.5" hides the sign. A null value shows empty text.
        if (valStr != null && valStr.endsWith("%")) {
            valLabel.setText(valStr.substring(0, valStr.length() - 1));
            if (percentSign != null) percentSign.setVisibility(View.VISIBLE);
        } else {
            valLabel.setText(valStr != null ? valStr : "");
            if (percentSign != null) percentSign.setVisibility(View.GONE);
        }

        LeaderboardFragment leaderboardFragment = (LeaderboardFragment) this.host;
        int rankType = leaderboardFragment.rankType;
        View standardContainer = matchViewHolder.standardContainer;
        View altContainer = matchViewHolder.altContainer;

        // rankType 2, 3 or 4 selects the alternative container with its own label, value and
        // optional secondary value. Every other rankType shows the standard container and leaves
        // the alternative one hidden.
        if (rankType == 2 || rankType == 3 || rankType == 4) {
            standardContainer.setVisibility(View.GONE);
            altContainer.setVisibility(View.VISIBLE);
            // The colour follows the sign of score: 0 or above takes the colour resource, and
            // below 0 takes the fixed hex colour. The same colour is applied to the main value,
            // the secondary value and its percent sign.
            int valueColor = (entry.score >= 0.0)
                    ? leaderboardFragment.requireContext().getColor(2131099826)
                    : Color.parseColor("#27AE60");

            matchViewHolder.altLabelText.setText(entry.valueLabel);
            matchViewHolder.altValueText.setText(entry.value);
            matchViewHolder.altValueText.setTextColor(valueColor);

            String secondary = entry.secondaryValue;
            View secondaryStart = matchViewHolder.secondaryStart;
            View secondaryEnd = matchViewHolder.secondaryEnd;
            View secondaryDivider = matchViewHolder.secondaryDivider;
            TextView secondaryLabel = matchViewHolder.secondaryLabelText;
            // The secondary block is shown only for a non-empty secondaryValue. Its trailing % is
            // split off the same way as the main value, a null label shows as empty, and the
            // start, end and divider views are null-checked because the layout may lack them.
            if (secondary != null && !secondary.isEmpty()) {
                String label = entry.secondaryLabel;
                if (label == null) label = "";
                secondaryLabel.setText(label);

                String outcome = entry.secondaryValue;
                boolean isPercentage = outcome.endsWith("%");
                TextView outcomePercentSign = matchViewHolder.secondaryPercentText;
                if (isPercentage) {
                    outcome = outcome.substring(0, outcome.length() - 1);
                    outcomePercentSign.setVisibility(View.VISIBLE);
                } else {
                    outcomePercentSign.setVisibility(View.GONE);
                }
                TextView outcomeValue = matchViewHolder.secondaryValueText;
                outcomeValue.setText(outcome);
                outcomeValue.setTextColor(valueColor);
                outcomePercentSign.setTextColor(valueColor);

                secondaryLabel.setVisibility(View.VISIBLE);
                if (secondaryDivider != null) secondaryDivider.setVisibility(View.VISIBLE);
                if (secondaryStart != null) secondaryStart.setVisibility(View.VISIBLE);
                if (secondaryEnd != null) secondaryEnd.setVisibility(View.VISIBLE);
            } else {
                secondaryLabel.setVisibility(View.GONE);
                if (secondaryDivider != null) secondaryDivider.setVisibility(View.GONE);
                if (secondaryStart != null) secondaryStart.setVisibility(View.GONE);
                if (secondaryEnd != null) secondaryEnd.setVisibility(View.GONE);
            }
        } else {
            standardContainer.setVisibility(View.VISIBLE);
            altContainer.setVisibility(View.GONE);
        }

        matchViewHolder.nameText.setText(entry.name);

        String achievement = entry.achievement;
        TextView achBar = matchViewHolder.achievementText;
        if (achievement != null && !achievement.isEmpty()) {
            achBar.setVisibility(View.VISIBLE);
            achBar.setText(entry.achievement);
        } else {
            achBar.setVisibility(View.GONE);
        }

        String topBadge = entry.topBadge;
        TextView topBadgeTv = matchViewHolder.topBadgeText;
        if (topBadge != null && !topBadge.isEmpty()) {
            topBadgeTv.setVisibility(View.VISIBLE);
            // gold chooses both the background drawable and the colour resource. That colour is
            // applied to the text and, through setCompoundDrawableTintList, to any compound
            // drawables.
            int bgRes = entry.gold ? 2131230924 : 2131230922;
            topBadgeTv.setBackgroundResource(bgRes);

            int colorRes = entry.gold ? 2131099825 : 2131099824;
            int colorBadge = leaderboardFragment.requireContext().getColor(colorRes);
            topBadgeTv.setTextColor(colorBadge);
            topBadgeTv.setCompoundDrawableTintList(ColorStateList.valueOf(colorBadge));

            // Enlarge the number that follows the prefix
            String str = entry.topBadge.replace("TOP", "");
            // Every "TOP" is removed first, then a span runs from the first digit to the end.
            // "TOP10" becomes "10" with the span on 0 to 2, and "TOP 3" becomes " 3" with the span
            // from 1. Text with no digit is shown plain.
            int startIdx = -1;
            for (int index = 0; index < str.length(); index++) {
                if (Character.isDigit(str.charAt(index))) {
                    startIdx = index;
                    break;
                }
            }
            if (startIdx != -1) {
                SpannableString spanText = new SpannableString(str);
                spanText.setSpan(new RelativeSizeSpan(1.2f), startIdx, str.length(), 33);
                spanText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), startIdx, str.length(), 33);
                topBadgeTv.setText(spanText);
            } else {
                topBadgeTv.setText(str);
            }
        } else {
            topBadgeTv.setVisibility(View.GONE);
        }

        String avaUrl = entry.avatarUrl;
        ImageView avatarIv = matchViewHolder.avatarImage;
        View itemView = matchViewHolder.itemView;
        // A missing avatar URL falls back to a fixed drawable, so a recycled row doesn't keep the
        // previous user's picture.
        if (avaUrl != null && !avaUrl.isEmpty()) {
            SportsHelper.loadAvatar(itemView.getContext(), avatarIv, entry.avatarUrl);
        } else {
            avatarIv.setImageResource(2131231780);
        }

        int count = entry.count;
        TextView countTv = matchViewHolder.countBadge;
        if (count > 0) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(entry.count));
        } else {
            countTv.setVisibility(View.GONE);
        }

        // The divider shows under every row except the last. With 5 rows, positions 0 to 3 show it
        // and position 4 hides it.
        int visibility = position < items.size() - 1 ? View.VISIBLE : View.GONE;
        matchViewHolder.divider.setVisibility(visibility);

        // OnClickDispatcher receives the adapter, action code 0 and this row's entry.
        itemView.setOnClickListener(new OnClickDispatcher(this, 0, entry));
    }

    /**
     * Binds type 9 rows from a ReferralCode, using only the view context and never host.
     */
    private final void bindReferralCode(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int position) {
        OddsDetailHolder2 codeHolder = (OddsDetailHolder2) baseViewHolder;
        ReferralCode referralCode = (ReferralCode) ((ArrayList) this.data).get(position);
        Context context = codeHolder.itemView.getContext();
        String label = referralCode.label;
        // A null or empty label falls back to a numbered string built from position + 1, so the
        // first row is numbered 1 rather than 0.
        String storeLabel = (label == null || label.isEmpty())
                ? context.getString(2131954395, position + 1)
                : referralCode.label;
        codeHolder.labelText.setText(storeLabel);
        codeHolder.codeText.setText(referralCode.code);
        codeHolder.discountText.setText(context.getString(2131954396, referralCode.discountPercent));
        // isActive chooses the status text, the text colour and the pill fill. A corner radius of
        // 999 px is larger than half of any normal badge height, so both ends are drawn as
        // semicircles.
        if (referralCode.isActive()) {
            codeHolder.statusText.setText(2131954400);
            codeHolder.statusText.setTextColor(-11751600);
            GradientDrawable activeBg = new GradientDrawable();
            activeBg.setCornerRadius(999.0f);
            activeBg.setColor(441233232);
            codeHolder.statusText.setBackground(activeBg);
        } else {
            codeHolder.statusText.setText(2131954401);
            codeHolder.statusText.setTextColor(-6710887);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(999.0f);
            bg.setColor(446273945);
            codeHolder.statusText.setBackground(bg);
        }
        codeHolder.referralsText.setText(String.valueOf(referralCode.totalReferrals));
        codeHolder.membersText.setText(String.valueOf(referralCode.activeMembers));
        // The commission uses Locale.US and two decimals after a string-resource prefix. A value
        // of 12.5 gives the prefix followed by "12.50", with a dot separator on every device.
        codeHolder.commissionText.setText(String.format(Locale.US, "%s%.2f", context.getString(2131952663), referralCode.totalCommission));
        // Each of the three buttons gets its own listener. Copy receives the context and action
        // 15, share receives the adapter and 16, and detail receives the adapter, the context and
        // 19; each also receives the ReferralCode.
        codeHolder.copyButton.setOnClickListener(new app.listeners.ActionClickListener2(context, 15, referralCode));
        codeHolder.shareButton.setOnClickListener(new app.listeners.ActionClickListener2(this, 16, referralCode));
        codeHolder.detailButton.setOnClickListener(new ActionClickListener2(this, context, referralCode, 19));
    }

    /**
     * Binds default-type rows, including type 11, from a raw JSONObject bet. The optional _tipster
     * object inside it fills the tipster header. Labels, the match lookup and string resources
     * come from the MatchDetailBetsFragment host.
     */
    private final void bindMatchTipster(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, int position) {
        TipsterRowHolder rowHolder = (TipsterRowHolder) baseViewHolder;
        JSONObject bet = (JSONObject) ((ArrayList) this.data).get(position);

        JSONObject tipster = bet.optJSONObject("_tipster");
        MatchDetailBetsFragment matchDetailBetsFragment = (MatchDetailBetsFragment) this.host;

        // When _tipster is present, each key is read with a default, so a missing key hides its
        // view instead of throwing. Without _tipster, the else branch hides every tipster view and
        // shows a fixed name.
        if (tipster != null) {
            // Name
            rowHolder.nameText.setText(tipster.optString("nm", matchDetailBetsFragment.getString(2131953255)));

            // Avatar
            String avaUrl = tipster.optString("ava", "");
            ImageView avatar = rowHolder.avatarImage;
            if (avatar.getContext() != null) {
                SportsHelper.loadAvatar(avatar.getContext(), avatar, avaUrl);
            }

            // Message/signature
            String message = tipster.optString("ms", "");
            // The literal string "null" is treated as empty, because the platform's optString
            // returns "null" when the JSON holds a null value.
            if (!message.isEmpty() && !"null".equals(message)) {
                rowHolder.messageText.setText(message);
                rowHolder.messageText.setVisibility(View.VISIBLE);
            } else {
                rowHolder.messageText.setVisibility(View.GONE);
            }

            // Stars
            int tStars = tipster.optInt("s", 0);
            // A star count below 3, including the default 0, hides the stars label.
            if (tStars >= 3) {
                rowHolder.starsText.setText(matchDetailBetsFragment.getString(2131953330, tStars));
                rowHolder.starsText.setVisibility(View.VISIBLE);
            } else {
                rowHolder.starsText.setVisibility(View.GONE);
            }

            // History pair: total tips and wins
            JSONArray history = tipster.optJSONArray("h");
            View poBadge = rowHolder.poContainer;
            // h must be an array of at least two numbers: total tips, then wins. For example, [20,
            // 13] gives 13 × 100 / 20 = 65.0, shown as 65%, and [7, 2] gives 28.57, rounded to
            // 29%. A zero total hides the percent badge so no division by zero occurs.
            if (history != null && history.length() >= 2) {
                int nAllTips = history.optInt(0);
                int nWins = history.optInt(1);
                rowHolder.historyText.setText(matchDetailBetsFragment.getString(2131953322, nAllTips, nWins));
                rowHolder.historyText.setVisibility(View.VISIBLE);

                if (nAllTips > 0) {
                    double poValue = (nWins * 100.0) / nAllTips;
                    int nPoPercent = (int) Math.round(poValue);
                    rowHolder.poText.setText(nPoPercent + "%");
                    poBadge.setVisibility(View.VISIBLE);
                } else {
                    poBadge.setVisibility(View.GONE);
                }
            } else {
                rowHolder.historyText.setVisibility(View.GONE);
                poBadge.setVisibility(View.GONE);
            }

            TextView hr = rowHolder.hrText;
            TextView sr = rowHolder.srText;
            TextView wpr = rowHolder.wprText;
            TextView mpr = rowHolder.mprText;
            TextView qpr = rowHolder.qprText;

            // All five labels are hidden first, and each is shown only when its key is above 0. An
            // absent key, a zero or a negative value leaves its label hidden.
            hr.setVisibility(View.GONE);
            sr.setVisibility(View.GONE);
            wpr.setVisibility(View.GONE);
            mpr.setVisibility(View.GONE);
            qpr.setVisibility(View.GONE);

            int hrVal = tipster.optInt("hr", 0);
            if (hrVal > 0) {
                hr.setText(matchDetailBetsFragment.getString(2131953281, hrVal));
                hr.setVisibility(View.VISIBLE);
            }
            int srVal = tipster.optInt("sr", 0);
            if (srVal > 0) {
                sr.setText(matchDetailBetsFragment.getString(2131953331, srVal));
                sr.setVisibility(View.VISIBLE);
            }
            int wprVal = tipster.optInt("wpr", 0);
            if (wprVal > 0) {
                wpr.setText(matchDetailBetsFragment.getString(2131953359, wprVal));
                wpr.setVisibility(View.VISIBLE);
            }
            int mprVal = tipster.optInt("mpr", 0);
            if (mprVal > 0) {
                mpr.setText(matchDetailBetsFragment.getString(2131953295, mprVal));
                mpr.setVisibility(View.VISIBLE);
            }
            int qprVal = tipster.optInt("qpr", 0);
            if (qprVal > 0) {
                qpr.setText(matchDetailBetsFragment.getString(2131953321, qprVal));
                qpr.setVisibility(View.VISIBLE);
            }
        } else {
            // No tipster info
            rowHolder.nameText.setText(2131953255);
            rowHolder.messageText.setVisibility(View.GONE);
            rowHolder.starsText.setVisibility(View.GONE);
            rowHolder.historyText.setVisibility(View.GONE);
            rowHolder.hrText.setVisibility(View.GONE);
            rowHolder.srText.setVisibility(View.GONE);
            rowHolder.wprText.setVisibility(View.GONE);
            rowHolder.mprText.setVisibility(View.GONE);
            rowHolder.qprText.setVisibility(View.GONE);
            rowHolder.poContainer.setVisibility(View.GONE);
        }

        // Tip type
        String tipCode = bet.optString("tp", "");
        // A tp that is empty or "null" gets a fixed label and a second text colour. Otherwise the
        // host's getTypeLabel maps the code to display text.
        if (!tipCode.isEmpty() && !"null".equals(tipCode)) {
            rowHolder.tipTypeText.setText(matchDetailBetsFragment.getTypeLabel(tipCode));
            rowHolder.tipTypeText.setTextColor(-14176672);
        } else {
            rowHolder.tipTypeText.setText(2131953274);
            rowHolder.tipTypeText.setTextColor(-4473925);
        }

        // Pick formatting
        String opCode = bet.optString("op", "");
        String lnVal = bet.optString("ln", "");
        String odVal = bet.optString("od", "");

        int prFlag = bet.optInt("pr", 0);
        // The pick is shown only for free tips (pr, the price, 0) with a real option code. Paid
        // tips show their price badge below instead of the pick.
        if (prFlag == 0 && !opCode.isEmpty() && !"null".equals(opCode)) {
            TextView pickTv = rowHolder.pickText;
            String optionText = matchDetailBetsFragment.getOptionLabel(tipCode, opCode);
            // SportsHelper.normalizeLine prepares the raw ln value before any sign change below.
            String formattedLine = SportsHelper.normalizeLine(lnVal);

            // The away side shows the negated handicap line
            if ("away".equals(opCode) && ("handicap".equals(tipCode) || "handicap_half".equals(tipCode))) {
                if (!formattedLine.isEmpty()) {
                    try {
                        // If normalizeLine yields "-0.5", the result is 0.5, shown as "+0.5". "1"
                        // gives -1.0, a whole number, shown as "-1". "0" gives -0.0, which counts
                        // as >= 0, so it shows as "+0". A line that isn't numeric is kept as it
                        // was.
                        double hVal = -Double.parseDouble(formattedLine);
                        if (hVal == (long) hVal) {
                            formattedLine = (hVal >= 0 ? "+" : "") + (long) hVal;
                        } else {
                            formattedLine = (hVal >= 0 ? "+" : "") + hVal;
                        }
                    } catch (NumberFormatException e) {
                        // Keep the original line
                    }
                }
            }

            StringBuilder tipDesc = new StringBuilder(optionText);
            if (!formattedLine.isEmpty()) {
                tipDesc.append(" ").append(formattedLine);
            }
            if (odVal != null && !odVal.isEmpty()) {
                tipDesc.append("@").append(odVal);
            }
            pickTv.setText(tipDesc.toString());
            pickTv.setVisibility(View.VISIBLE);
        } else {
            rowHolder.pickText.setVisibility(View.GONE);
        }

        // Price badge
        if (prFlag > 0) {
            rowHolder.priorityText.setText(matchDetailBetsFragment.getString(2131953265, prFlag));
            TextView priorityTv = rowHolder.priorityText;
            priorityTv.setBackgroundResource(2131230985);
            priorityTv.setTextColor(-1);
            priorityTv.setTypeface(null, Typeface.BOLD);
            priorityTv.setVisibility(View.VISIBLE);
        } else {
            rowHolder.priorityText.setText(2131952514);
            TextView priorityTv = rowHolder.priorityText;
            priorityTv.setBackground(null);
            priorityTv.setTextColor(-13421773);
            priorityTv.setTypeface(null, Typeface.NORMAL);
            priorityTv.setVisibility(View.VISIBLE);
        }

        // Result Status
        int rs = bet.optInt("rs", -99);
        View container = rowHolder.itemView;
        // A missing rs reads as -99 and, like any value outside -2 to 2, hides the badge. Values 2
        // and 1 use the success colour, -1 and -2 use the error colour, and 0 uses a fixed colour
        // pair.
        if (rs != -99 && rs >= -2 && rs <= 2) {
            rowHolder.resultText.setVisibility(View.VISIBLE);
            String statusText;
            int statusColor;
            int bgColor;

            int colorSuccess = matchDetailBetsFragment.getContext().getColor(2131100547);
            int colorError = matchDetailBetsFragment.getContext().getColor(2131100546);

            if (rs == 2) {
                statusText = matchDetailBetsFragment.getString(2131953329);
                statusColor = colorSuccess;
                bgColor = (statusColor & 16777215) | 436207616; // 0x1A alpha
            } else if (rs == 1) {
                statusText = matchDetailBetsFragment.getString(2131953326);
                statusColor = colorSuccess;
                bgColor = (statusColor & 16777215) | 436207616; // 0x1A alpha
            } else if (rs == 0) {
                statusText = matchDetailBetsFragment.getString(2131953328);
                statusColor = -6710887;
                bgColor = 446273945; // 0x1A999999
            } else if (rs == -1) {
                statusText = matchDetailBetsFragment.getString(2131953325);
                statusColor = colorError;
                bgColor = (statusColor & 16777215) | 436207616; // 0x1A alpha
            } else if (rs == -2) {
                statusText = matchDetailBetsFragment.getString(2131953327);
                statusColor = colorError;
                bgColor = (statusColor & 16777215) | 436207616; // 0x1A alpha
            } else {
                statusText = "";
                statusColor = 0;
                bgColor = 0;
            }

            TextView resultTv = rowHolder.resultText;
            resultTv.setText(statusText);
            resultTv.setTextColor(statusColor);
            resultTv.setTextSize(10);

            // Set padding: 6dp horizontal, 1dp vertical
            float density = container.getContext().getResources().getDisplayMetrics().density;
            int hPadPx = (int) (6 * density);
            int vPadPx = (int) (1 * density);
            resultTv.setPadding(hPadPx, vPadPx, hPadPx, vPadPx);

            // Rounded rectangle background (4dp corner radius)
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setColor(bgColor);
            badgeBg.setCornerRadius(4 * density);
            resultTv.setBackground(badgeBg);
        } else {
            rowHolder.resultText.setVisibility(View.GONE);
        }

        // Tip time: lead time before kick-off for ended matches, otherwise time since posting
        String ct = bet.optString("ct", "");
        String timeText;
        try {
            // ct is parsed in Asia/Shanghai time. Any failure, such as a missing ct or a bad match
            // start string, goes to the catch, and the raw ct is shown instead.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            long startMillis = format.parse(ct).getTime();

            Match targetMatch = null;
            // The match is fetched by the fragment's matchId from the MultiTypeHolder singleton. A
            // null id or no stored match takes the time-since-posting path.
            if (matchDetailBetsFragment.matchId != null) {
                targetMatch = MultiTypeHolder.getInstance().getMatch(matchDetailBetsFragment.matchId);
            }

            if (targetMatch != null && targetMatch.isEnded()) {
                String streTime = targetMatch.getStartTimeString();
                if (streTime != null && !streTime.isEmpty()) {
                    long matchStartMillis = format.parse(streTime).getTime();
                    // For an ended match with a start time, the lead time is the start minus the
                    // posting time. Posting 150 minutes before kick-off gives 150 / 60 = 2 with
                    // the hours string, and 3000 minutes gives 50 h, then 50 / 24 = 2 days. A lead
                    // of zero or less falls back to the age since posting.
                    long diffMins = (matchStartMillis - startMillis) / 60000;
                    if (diffMins > 0) {
                        if (diffMins < 60) {
                            timeText = matchDetailBetsFragment.getString(2131953262, diffMins);
                        } else {
                            long hours = diffMins / 60;
                            if (hours < 24) {
                                timeText = matchDetailBetsFragment.getString(2131953261, hours);
                            } else {
                                timeText = matchDetailBetsFragment.getString(2131953260, hours / 24);
                            }
                        }
                    } else {
                        // The age is bucketed: under 1 minute uses the just-now string, then whole
                        // minutes, hours and days by integer division. For example, 1500 minutes
                        // is 25 h and 25 / 24 = 1 day. The same ladder is repeated in the two
                        // branches below, so a change to it must be made in all three places.
                        long diff = System.currentTimeMillis() - startMillis;
                        long minutes = diff / 60000;
                        if (minutes < 1) {
                            timeText = matchDetailBetsFragment.getString(2131953284);
                        } else if (minutes < 60) {
                            timeText = matchDetailBetsFragment.getString(2131953294, minutes);
                        } else {
                            long hours = minutes / 60;
                            if (hours < 24) {
                                timeText = matchDetailBetsFragment.getString(2131953282, hours);
                            } else {
                                timeText = matchDetailBetsFragment.getString(2131953269, hours / 24);
                            }
                        }
                    }
                } else {
                    long diff = System.currentTimeMillis() - startMillis;
                    long minutes = diff / 60000;
                    if (minutes < 1) {
                        timeText = matchDetailBetsFragment.getString(2131953284);
                    } else if (minutes < 60) {
                        timeText = matchDetailBetsFragment.getString(2131953294, minutes);
                    } else {
                        long hours = minutes / 60;
                        if (hours < 24) {
                            timeText = matchDetailBetsFragment.getString(2131953282, hours);
                        } else {
                            timeText = matchDetailBetsFragment.getString(2131953269, hours / 24);
                        }
                    }
                }
            } else {
                long diff = System.currentTimeMillis() - startMillis;
                long minutes = diff / 60000;
                if (minutes < 1) {
                    timeText = matchDetailBetsFragment.getString(2131953284);
                } else if (minutes < 60) {
                    timeText = matchDetailBetsFragment.getString(2131953294, minutes);
                } else {
                    long hours = minutes / 60;
                    if (hours < 24) {
                        timeText = matchDetailBetsFragment.getString(2131953282, hours);
                    } else {
                        timeText = matchDetailBetsFragment.getString(2131953269, hours / 24);
                    }
                }
            }
        } catch (Exception e) {
            timeText = ct;
        }
        rowHolder.timeText.setText(timeText);

        // Mapping click listeners
        ActionClickListener2 clickListener = new ActionClickListener2(this, tipster, bet, 23);
        // The avatar listener receives the adapter, the tipster object (which may be null), the
        // bet and action code 23.
        rowHolder.avatarImage.setOnClickListener(clickListener);

        // A whole-row click goes to BetClickListener with the bet, the tipster and the tp, op, ln,
        // od and ct strings as read from the JSON. It receives these raw values, not the formatted
        // pick text.
        container.setOnClickListener(new BetClickListener(this, bet, tipster, tipCode, opCode, lnVal, odVal, ct));
    }

    /**
     * For type 8 the position becomes the view type, so onCreateViewHolder can index the
     * three-layout array with it. Every other type returns the single default view type, so all of
     * its rows share one holder kind.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.adapterType) {
            case 8:
                return position;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Builds the holder for adapterType and looks up each view id once into holder fields, so
     * binding doesn't search the view tree. The holder class created here must match the cast in
     * the same adapterType's onBindViewHolder branch.
     */
    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (this.adapterType) {
            case 0: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558704, viewGroup, false);
                // The subtitleView field here holds the check view that type 0 binding shows for
                // the selected swatch and hides for the others.
                FrameHolder avatarHolder = new FrameHolder(view);
                avatarHolder.container = (FrameLayout) view.findViewById(2131362744);
                avatarHolder.titleView = (TextView) view.findViewById(2131364927);
                avatarHolder.subtitleView = (TextView) view.findViewById(2131364642);
                return avatarHolder;
            }
            case 1: {
                // Types 1 and 4 build their cell in code. An outer frame with 4 dp padding and
                // clipping turned off holds an image frame with a centre-cropped ImageView and a
                // 17 dp tick TextView, which stays hidden until binding marks the row as selected.
                FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
                frameLayout.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));
                frameLayout.setClipChildren(false);
                frameLayout.setClipToPadding(false);
                ChangeAvatarActivity changeAvatar = (ChangeAvatarActivity) this.host;
                int padding = changeAvatar.dpToPx(4.0f);
                frameLayout.setPadding(padding, padding, padding, padding);
                FrameLayout imageFrame = new FrameLayout(viewGroup.getContext());
                imageFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                ImageView avatarIv = new ImageView(viewGroup.getContext());
                avatarIv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageFrame.addView(avatarIv);
                frameLayout.addView(imageFrame);
                int iconSize = changeAvatar.dpToPx(17.0f);
                TextView selectedIconTv = new TextView(viewGroup.getContext());
                FrameLayout.LayoutParams selectedIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                selectedIconParams.gravity = 8388661;
                selectedIconParams.topMargin = changeAvatar.dpToPx(3.0f);
                selectedIconParams.setMarginEnd(changeAvatar.dpToPx(3.0f));
                selectedIconTv.setLayoutParams(selectedIconParams);
                selectedIconTv.setGravity(17);
                selectedIconTv.setText("✓");
                selectedIconTv.setTextColor(-1);
                selectedIconTv.setTextSize(9.0f);
                selectedIconTv.setTypeface(null, Typeface.BOLD);
                selectedIconTv.setBackgroundResource(2131230900);
                selectedIconTv.setVisibility(View.GONE);
                frameLayout.addView(selectedIconTv);
                // Type 1 wraps the cell in a PurchasedHolder, while type 4 uses a FrameViewHolder
                // that also records the image frame as badgeContainer.
                PurchasedHolder purchasedHolder = new PurchasedHolder(frameLayout);
                purchasedHolder.imageView = avatarIv;
                purchasedHolder.frameView = imageFrame;
                purchasedHolder.checkView = selectedIconTv;
                return purchasedHolder;
            }
            case 2: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558746, viewGroup, false);
                ItemViewHolder3 tipHolder = new ItemViewHolder3(view);
                tipHolder.leagueText = (TextView) view.findViewById(2131365437);
                tipHolder.matchText = (TextView) view.findViewById(2131365436);
                tipHolder.infoText = (TextView) view.findViewById(2131365369);
                tipHolder.pickText = (TextView) view.findViewById(2131365668);
                tipHolder.oddsText = (TextView) view.findViewById(2131365502);
                tipHolder.resultText = (TextView) view.findViewById(2131365773);
                tipHolder.metaText = (TextView) view.findViewById(2131364809);
                tipHolder.tagsLayout = (LinearLayout) view.findViewById(2131363471);
                return tipHolder;
            }
            case 3:
                // onBindViewHolder reads rowView, expandText, flagIcon, nameText, countText and
                // selectIcon from this holder, which looks up its own views.
                return new ListItemHolder(com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558754, viewGroup, false));
            case 4: {
                FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
                frameLayout.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));
                frameLayout.setClipChildren(false);
                frameLayout.setClipToPadding(false);
                ProfileSetupActivity profileSetup = (ProfileSetupActivity) this.host;
                int padding = profileSetup.dpToPx(4.0f);
                frameLayout.setPadding(padding, padding, padding, padding);
                FrameLayout imageFrame = new FrameLayout(viewGroup.getContext());
                imageFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                ImageView avatarIv = new ImageView(viewGroup.getContext());
                avatarIv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageFrame.addView(avatarIv);
                frameLayout.addView(imageFrame);
                int iconSize = profileSetup.dpToPx(17.0f);
                TextView selectedIconTv = new TextView(viewGroup.getContext());
                FrameLayout.LayoutParams selectedIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                selectedIconParams.gravity = 8388661;
                selectedIconParams.topMargin = profileSetup.dpToPx(3.0f);
                selectedIconParams.setMarginEnd(profileSetup.dpToPx(3.0f));
                selectedIconTv.setLayoutParams(selectedIconParams);
                selectedIconTv.setGravity(17);
                selectedIconTv.setText("✓");
                selectedIconTv.setTextColor(-1);
                selectedIconTv.setTextSize(9.0f);
                selectedIconTv.setTypeface(null, Typeface.BOLD);
                selectedIconTv.setBackgroundResource(2131230900);
                selectedIconTv.setVisibility(View.GONE);
                frameLayout.addView(selectedIconTv);
                FrameViewHolder frameViewHolder = new FrameViewHolder(frameLayout);
                frameViewHolder.imageView = avatarIv;
                frameViewHolder.frameView = imageFrame;
                frameViewHolder.checkView = selectedIconTv;
                frameViewHolder.badgeContainer = imageFrame;
                return frameViewHolder;
            }
            case 5: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558737, viewGroup, false);
                // Only the tip part of the row is cached here. bindTipsterProfile finds the header
                // views by id on each bind.
                TipsterProfileHolder profileHolder = new TipsterProfileHolder(view);
                profileHolder.nameText = (TextView) view.findViewById(2131365480);
                profileHolder.timeText = (TextView) view.findViewById(2131365437);
                profileHolder.matchText = (TextView) view.findViewById(2131365436);
                profileHolder.hitText = (TextView) view.findViewById(2131364663);
                profileHolder.profitText = (TextView) view.findViewById(2131365668);
                profileHolder.tagText = (TextView) view.findViewById(2131365369);
                profileHolder.hitLabelText = (TextView) view.findViewById(2131364969);
                profileHolder.replyTagText = (TextView) view.findViewById(2131365414);
                profileHolder.modeText = (TextView) view.findViewById(2131365502);
                profileHolder.postedText = (TextView) view.findViewById(2131364809);
                profileHolder.tagsLayout = (LinearLayout) view.findViewById(2131363471);
                return profileHolder;
            }
            case 6:
                return new OddsViewHolder(com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558763, viewGroup, false));
            case 7: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558765, viewGroup, false);
                // These cached views are the ones bindMatchTip fills, including the two badges it
                // hides and then shows by status.
                DetailViewHolder detailViewHolder = new DetailViewHolder(view);
                detailViewHolder.headerText = (TextView) view.findViewById(2131365437);
                detailViewHolder.matchText = (TextView) view.findViewById(2131365436);
                detailViewHolder.statusText = (TextView) view.findViewById(2131364663);
                detailViewHolder.pickText = (TextView) view.findViewById(2131365668);
                detailViewHolder.oddsText = (TextView) view.findViewById(2131365369);
                detailViewHolder.confidenceText = (TextView) view.findViewById(2131364566);
                detailViewHolder.resultBadge = (TextView) view.findViewById(2131365854);
                detailViewHolder.stateBadge = (TextView) view.findViewById(2131365862);
                detailViewHolder.timeText = (TextView) view.findViewById(2131365735);
                detailViewHolder.countText = (TextView) view.findViewById(2131365736);
                detailViewHolder.tagsLayout = (LinearLayout) view.findViewById(2131363471);
                return detailViewHolder;
            }
            case 8:
                // For type 8, viewType equals the position, so rows 0, 1 and 2 each inflate their
                // own entry of the int array. data must be that array, which only the int
                // constructor builds.
                return new EmptyItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(((int[]) this.data)[viewType], viewGroup, false));
            case 9: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558774, viewGroup, false);
                OddsDetailHolder2 codeHolder = new OddsDetailHolder2(view);
                codeHolder.labelText = (TextView) view.findViewById(2131364657);
                codeHolder.statusText = (TextView) view.findViewById(2131364659);
                codeHolder.codeText = (TextView) view.findViewById(2131364660);
                codeHolder.discountText = (TextView) view.findViewById(2131364655);
                codeHolder.referralsText = (TextView) view.findViewById(2131364658);
                codeHolder.membersText = (TextView) view.findViewById(2131364652);
                codeHolder.commissionText = (TextView) view.findViewById(2131364653);
                codeHolder.copyButton = (ImageView) view.findViewById(2131362084);
                codeHolder.shareButton = (TextView) view.findViewById(2131362226);
                codeHolder.detailButton = (ImageView) view.findViewById(2131362072);
                return codeHolder;
            }
            case 10: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558753, viewGroup, false);
                MatchViewHolder rowHolder = new MatchViewHolder(view);
                rowHolder.rankText = (TextView) view.findViewById(2131365745);
                rowHolder.standardContainer = view.findViewById(2131363461);
                rowHolder.valueText = (TextView) view.findViewById(2131365858);
                rowHolder.valueLabelText = (TextView) view.findViewById(2131365857);
                rowHolder.percentSign = (TextView) view.findViewById(2131365859);
                rowHolder.altContainer = view.findViewById(2131363439);
                rowHolder.secondaryStart = view.findViewById(2131363688);
                rowHolder.secondaryEnd = view.findViewById(2131363687);
                rowHolder.secondaryDivider = view.findViewById(2131363438);
                rowHolder.altLabelText = (TextView) view.findViewById(2131365705);
                rowHolder.altValueText = (TextView) view.findViewById(2131365712);
                rowHolder.secondaryLabelText = (TextView) view.findViewById(2131365706);
                rowHolder.secondaryValueText = (TextView) view.findViewById(2131365713);
                rowHolder.secondaryPercentText = (TextView) view.findViewById(2131365711);
                MaterialCardView avatarCard = (MaterialCardView) view.findViewById(2131362926);
                rowHolder.avatarImage = (ImageView) view.findViewById(2131362927);
                rowHolder.countBadge = (TextView) view.findViewById(2131364552);
                rowHolder.nameText = (TextView) view.findViewById(2131365480);
                rowHolder.topBadgeText = (TextView) view.findViewById(2131365703);
                rowHolder.achievementText = (TextView) view.findViewById(2131365879);
                rowHolder.divider = view.findViewById(2131362582);
                return rowHolder;
            }
            // Every adapterType not listed above, including 11 from the fragment constructor,
            // builds the tipster bet row that bindMatchTipster fills.
            default: {
                view = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558759, viewGroup, false);
                TipsterRowHolder rowHolder = new TipsterRowHolder(view);
                rowHolder.avatarImage = (ImageView) view.findViewById(2131362926);
                rowHolder.nameText = (TextView) view.findViewById(2131365484);
                rowHolder.messageText = (TextView) view.findViewById(2131365457);
                rowHolder.timeText = (TextView) view.findViewById(2131365902);
                rowHolder.starsText = (TextView) view.findViewById(2131365872);
                rowHolder.historyText = (TextView) view.findViewById(2131365753);
                rowHolder.hrText = (TextView) view.findViewById(2131361917);
                rowHolder.srText = (TextView) view.findViewById(2131361924);
                rowHolder.wprText = (TextView) view.findViewById(2131361927);
                rowHolder.mprText = (TextView) view.findViewById(2131361920);
                rowHolder.qprText = (TextView) view.findViewById(2131361922);
                rowHolder.poText = (TextView) view.findViewById(2131365097);
                rowHolder.poContainer = (LinearLayout) view.findViewById(2131363403);
                rowHolder.tipTypeText = (TextView) view.findViewById(2131364567);
                rowHolder.pickText = (TextView) view.findViewById(2131365502);
                rowHolder.priorityText = (TextView) view.findViewById(2131365690);
                rowHolder.resultText = (TextView) view.findViewById(2131365773);
                return rowHolder;
            }
        }
    }

    /**
     * Dispatches on adapterType: the smaller types are bound inline here and the larger ones go to
     * the private bind methods above. Every branch except type 8 casts data to ArrayList and reads
     * the item at this position.
     */
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (this.adapterType) {
            case 0: {
                FrameHolder avatarHolder = (FrameHolder) holder;
                // For type 0, the swatch colour comes from the EmojiItem, and the host's
                // selectedIndex decides whether this row gets the thicker selected stroke and a
                // visible check.
                EmojiItem emojiItem = (EmojiItem) ((ArrayList) this.data).get(position);
                avatarHolder.titleView.setText(emojiItem.emoji);
                GradientDrawable swatchBg = new GradientDrawable();
                AvatarGeneratorActivity generator = (AvatarGeneratorActivity) this.host;
                swatchBg.setCornerRadius(generator.dpToPx(12.0f));
                swatchBg.setColor(emojiItem.color);
                int selectedIndex = generator.selectedIndex;
                View checkView = avatarHolder.subtitleView;
                if (position == selectedIndex) {
                    swatchBg.setStroke(generator.dpToPx(2.0f), -11571465);
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    swatchBg.setStroke(generator.dpToPx(1.0f), -1643792);
                    checkView.setVisibility(View.GONE);
                }
                View swatch = avatarHolder.container;
                swatch.setBackground(swatchBg);
                // DispatchRunnable with code 24 is queued on the swatch's message queue, so it
                // runs after this bind returns rather than during it.
                swatch.post(new DispatchRunnable(24, avatarHolder));
                // ClickAction receives the adapter, the position, the EmojiItem and action code 3.
                avatarHolder.itemView.setOnClickListener(new ClickAction(this, position, emojiItem, 3));
                return;
            }

            case 1: {
                PurchasedHolder purchasedHolder = (PurchasedHolder) holder;
                String avatarName = (String) ((ArrayList) this.data).get(position);
                View itemView = purchasedHolder.itemView;
                com.bumptech.glide.RequestManager requests = com.bumptech.glide.Glide.with(itemView.getContext());
                ChangeAvatarActivity changeAvatar = (ChangeAvatarActivity) this.host;
                // For type 1, Glide loads the avatar from the host-resolved URL, passed through
                // SportsHelper.withThumbSize and centre-cropped into the cached ImageView. Loading
                // into the same ImageView replaces any earlier request from a recycled row.
                com.bumptech.glide.RequestBuilder request = requests.load(SportsHelper.withThumbSize(changeAvatar.resolveUrl(avatarName)));
                ((com.bumptech.glide.RequestBuilder) request.centerCrop()).into(purchasedHolder.imageView);
                GradientDrawable frameBg = new GradientDrawable();
                frameBg.setCornerRadius(changeAvatar.dpToPx(12.0f));
                int selectedIndex = changeAvatar.selectedIndex;
                View checkView = purchasedHolder.checkView;
                if (position == selectedIndex) {
                    frameBg.setStroke(changeAvatar.dpToPx(2.0f), -12877066);
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setStroke(changeAvatar.dpToPx(2.0f), -1643792);
                    checkView.setVisibility(View.GONE);
                }
                View frame = purchasedHolder.frameView;
                // The selection ring is set as the frame's foreground, so it draws over the loaded
                // image rather than under it.
                frame.setForeground(frameBg);
                frame.post(new DispatchRunnable(25, purchasedHolder));
                itemView.setOnClickListener(new ClickAction(this, position, avatarName, 4));
                return;
            }

            case 2: {
                ItemViewHolder3 tipHolder = (ItemViewHolder3) holder;
                TipItem tip = (TipItem) ((ArrayList) this.data).get(position);
                // A canceled tip hides the league and info lines and shows a fixed string in a
                // muted colour. The else branch shows them again, which recycled rows need.
                if (tip.canceled) {
                    tipHolder.matchText.setText(2131953068);
                    tipHolder.matchText.setTextColor(Color.parseColor("#BBBBBB"));
                    tipHolder.leagueText.setVisibility(View.GONE);
                    tipHolder.infoText.setVisibility(View.GONE);
                } else {
                    tipHolder.matchText.setText(tip.homeTeam + " VS " + tip.awayTeam);
                    tipHolder.matchText.setTextColor(Color.parseColor("#333333"));
                    tipHolder.leagueText.setVisibility(View.VISIBLE);
                    tipHolder.leagueText.setText(tip.league);
                    tipHolder.infoText.setVisibility(View.VISIBLE);
                    tipHolder.infoText.setText(tip.info);
                }
                tipHolder.pickText.setText(tip.pick);
                tipHolder.oddsText.setText("@" + tip.odds);
                View itemView = tipHolder.itemView;
                TextView lowOddsTag = itemView.findViewById(2131365415);
                if (lowOddsTag != null) {
                    try {
                        // Odds that parse below 1.6, such as "1.45", show the tag. "1.60",
                        // non-numeric odds or null odds hide it, with null failing the parse and
                        // landing in the catch.
                        double oddsValue = Double.parseDouble(tip.odds);
                        if (oddsValue < 1.6) {
                            lowOddsTag.setText(2131953067);
                            lowOddsTag.setVisibility(View.VISIBLE);
                        } else {
                            lowOddsTag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        lowOddsTag.setVisibility(View.GONE);
                    }
                }

                Context resultContext = itemView.getContext();
                String resultLabel;
                // Results -2 to 2 each have their own label, and any other value shows "-". The
                // colour switch groups -2 with -1 and 1 with 2, gives 0 its own colour and gives
                // unknown values grey.
                switch (tip.result) {
                    case -2:
                        resultLabel = resultContext.getString(2131953073);
                        break;
                    case -1:
                        resultLabel = resultContext.getString(2131953071);
                        break;
                    case 0:
                        resultLabel = resultContext.getString(2131953074);
                        break;
                    case 1:
                        resultLabel = resultContext.getString(2131953072);
                        break;
                    case 2:
                        resultLabel = resultContext.getString(2131953075);
                        break;
                    default:
                        resultLabel = "-";
                }
                tipHolder.resultText.setText(resultLabel);

                Context colorContext = itemView.getContext();
                int resultColor;
                switch (tip.result) {
                    case -2:
                    case -1:
                        resultColor = colorContext.getColor(2131100569);
                        break;
                    case 0:
                        resultColor = Color.parseColor("#FF9F43");
                        break;
                    case 1:
                    case 2:
                        resultColor = colorContext.getColor(2131100570);
                        break;
                    default:
                        resultColor = Color.parseColor("#999999");
                }
                tipHolder.resultText.setTextColor(resultColor);

                // Time between posting and settlement
                HistoryTipsActivity historyActivity = (HistoryTipsActivity) this.host;
                String text = "";
                try {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    // Measures the time from createdAt to settledAt. For example, 30 hours gives
                    // 30 / 24 = 1 with the day string, 50 minutes gives 0 hours and the
                    // under-an-hour string, and settlement at or before creation gives the
                    // zero-duration string. A parse failure leaves text empty.
                    long createdMs = format.parse(tip.createdAt).getTime();
                    long diff = format.parse(tip.settledAt).getTime() - createdMs;

                    if (diff <= 0) {
                        text = historyActivity.getString(2131953060);
                    } else {
                        long diffHrs = diff / 3600000L;
                        if (diffHrs < 1) {
                            text = historyActivity.getString(2131953063);
                        } else if (diffHrs < 24) {
                            text = historyActivity.getString(2131953062, (int) diffHrs);
                        } else {
                            text = historyActivity.getString(2131953061, (int) (diffHrs / 24));
                        }
                    }
                } catch (Exception e) {
                }

                int likes = tip.likes;
                // joinWith combines the duration text, two spaces and the likes text. likesStart
                // counts on that exact layout: a duration of "3h" gives 2 + 2 = 4, and an empty
                // duration gives 2, so the span starts right after the separator.
                String meta = com.huawei.secure.android.common.ssl.AppHelpers.joinWith(text, "  ",
                        likes > 0 ? historyActivity.getString(2131953069, likes) : historyActivity.getString(2131953070));
                SpannableString metaSpan = new SpannableString(meta);
                int likesStart = text.length() + 2;
                if (tip.likes > 0) {
                    metaSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9F43")), likesStart, meta.length(), 33);
                    metaSpan.setSpan(new StyleSpan(Typeface.BOLD), likesStart, meta.length(), 33);
                }
                tipHolder.metaText.setText(metaSpan);

                String title = tip.canceled ? historyActivity.getString(2131953065)
                        : tip.homeTeam + " VS " + tip.awayTeam;
                String likesLabel = tip.likes > 0
                        ? historyActivity.getString(2131953069, tip.likes)
                        : historyActivity.getString(2131953070);
                // ActionClickListener receives the tip, a title (a fixed string for canceled tips,
                // otherwise the home VS away line), the likes label and action code 2.
                itemView.setOnClickListener(new ActionClickListener(this, tip, title, likesLabel, 2));

                LinearLayout tagsLayout = tipHolder.tagsLayout;
                tagsLayout.removeAllViews();
                ArrayList tags = tip.tags;
                int tagCount = Math.min(tags.size(), 3);
                if (tagCount == 0)
                    tagsLayout.setVisibility(View.GONE);
                else {
                    tagsLayout.setVisibility(View.VISIBLE);
                    for (int index = 0; index < tagCount; index++) {
                        TextView tv = new TextView(tagsLayout.getContext());
                        tv.setText((CharSequence) tags.get(index));
                        tv.setTextSize(10);
                        tv.setTextColor(Color.parseColor("#888888"));
                        tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        tv.setPadding(12, 4, 12, 4);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                        lp.setMarginEnd(8);
                        tv.setLayoutParams(lp);
                        tagsLayout.addView(tv);
                    }
                }
                return;
            }

            case 3: {
                ListItemHolder listHolder = (ListItemHolder) holder;
                ConfigTuple row = (ConfigTuple) ((ArrayList) this.data).get(position);
                LeaguePickerActivity picker = (LeaguePickerActivity) this.host;
                float density = picker.getResources().getDisplayMetrics().density;
                // Type 3 rows form a flattened tree. kind 0 is a group, kind 1 is a PendingGroup
                // country within a group, and any other kind is a ScanRecord2 league, indented 8,
                // 36 and 92 dp respectively.
                int accent = androidx.core.content.ContextCompat.getColor(picker, 2131099725);

                if (row.kind == 0) {
                    NotificationGroup group = row.first;
                    // While a search is active, groups ignore collapsedContinents and always count
                    // as open, and countries ignore expandedCountries and always count as
                    // expanded.
                    boolean collapsed = !picker.isSearching() && picker.collapsedContinents.contains(group.id);
                    listHolder.rowView.setPadding((int) (8.0f * density), 0, (int) (16.0f * density), 0);
                    listHolder.rowView.setBackgroundColor(-657931);
                    listHolder.expandText.setVisibility(View.VISIBLE);
                    listHolder.expandText.setText(collapsed ? "+" : "−");
                    listHolder.flagIcon.setVisibility(View.GONE);
                    listHolder.nameText.setText(group.name);
                    listHolder.nameText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    listHolder.nameText.setTextSize(15.0f);
                    listHolder.nameText.setTextColor(-15066598);
                    listHolder.countText.setText("(" + group.count + ")");
                    // A group's select icon covers every league of every one of its countries,
                    // gathered with collectLeagueIds. selectionState therefore reflects the whole
                    // group, and the select-all click receives that full list.
                    ArrayList leagueIds = new ArrayList<>();
                    for (PendingGroup country : (ArrayList<PendingGroup>) group.entries)
                        leagueIds.addAll(LeaguePickerActivity.collectLeagueIds(country));
                    setMedalIcon(listHolder.selectIcon, picker.selectionState(leagueIds), accent);
                    listHolder.selectIcon.setOnClickListener(new LeaguePickerSelectAllClick(this, leagueIds, 0));
                    listHolder.rowView.setOnClickListener(new ToggleClickListener(this, collapsed, row, 2));
                } else if (row.kind == 1) {
                    int groupId = row.first.id;
                    PendingGroup country = row.second;
                    // Countries are keyed as groupId/countryId, so the same country id under two
                    // groups tracks its expansion separately. For example, group 3 with country 12
                    // gives "3/12".
                    String countryKey = groupId + "/" + country.id;
                    boolean expanded = picker.isSearching() || picker.expandedCountries.contains(countryKey);
                    listHolder.rowView.setPadding((int) (36.0f * density), 0, (int) (16.0f * density), 0);
                    listHolder.rowView.setBackground(null);
                    listHolder.expandText.setVisibility(View.VISIBLE);
                    listHolder.expandText.setText(expanded ? "−" : "+");
                    listHolder.flagIcon.setVisibility(View.VISIBLE);
                    int flagResId = 0;
                    // The flag drawable is looked up by a name built from the country id. An id of
                    // 0 or below, or a name with no matching drawable (getIdentifier then returns
                    // 0), uses the fallback image.
                    if (country.id > 0)
                        flagResId = picker.getResources().getIdentifier(
                                "counat" + country.id, "drawable", picker.getPackageName());
                    listHolder.flagIcon.setImageResource(flagResId == 0 ? 2131232087 : flagResId);
                    listHolder.nameText.setText(country.name);
                    listHolder.nameText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    listHolder.nameText.setTextSize(15.0f);
                    listHolder.nameText.setTextColor(-15066598);
                    listHolder.countText.setText("(" + country.count + ")");
                    ArrayList leagueIds = LeaguePickerActivity.collectLeagueIds(country);
                    setMedalIcon(listHolder.selectIcon, picker.selectionState(leagueIds), accent);
                    listHolder.selectIcon.setOnClickListener(new LeaguePickerSelectAllClick(this, leagueIds, 1));
                    listHolder.rowView.setOnClickListener(new ToggleClickListener(this, expanded, countryKey, 3));
                } else {
                    listHolder.rowView.setPadding((int) (92.0f * density), 0, (int) (16.0f * density), 0);
                    listHolder.rowView.setBackground(null);
                    listHolder.expandText.setVisibility(View.GONE);
                    listHolder.flagIcon.setVisibility(View.GONE);
                    ScanRecord2 league = row.third;
                    listHolder.nameText.setText(league.name);
                    listHolder.nameText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    listHolder.nameText.setTextSize(15.0f);
                    listHolder.nameText.setTextColor(-13421773);
                    listHolder.countText.setText("(" + league.count + ")");
                    ArrayList leagueIds = new ArrayList<>();
                    leagueIds.add(Integer.valueOf(league.id));
                    setMedalIcon(listHolder.selectIcon, picker.selectionState(leagueIds), accent);
                    listHolder.selectIcon.setOnClickListener(new LeaguePickerSelectAllClick(this, leagueIds, 2));
                    // On a league row, both the icon and the whole row use
                    // LeaguePickerSelectAllClick with the league's single id, with codes 2 and 3.
                    listHolder.rowView.setOnClickListener(new LeaguePickerSelectAllClick(this, leagueIds, 3));
                }
                return;
            }

            case 4: {
                FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
                String avatarName = (String) ((ArrayList) this.data).get(position);
                View itemView = frameViewHolder.itemView;
                com.bumptech.glide.RequestManager requests = com.bumptech.glide.Glide.with(itemView.getContext());
                ProfileSetupActivity profileSetup = (ProfileSetupActivity) this.host;
                // Type 4 follows type 1, except that it resolves the URL through resolveAvatarUrl,
                // draws the selected stroke in a different colour and posts DelayedRefresh with
                // code 9.
                com.bumptech.glide.RequestBuilder request = requests.load(SportsHelper.withThumbSize(profileSetup.resolveAvatarUrl(avatarName)));
                ((com.bumptech.glide.RequestBuilder) request.centerCrop()).into(frameViewHolder.imageView);
                GradientDrawable frameBg = new GradientDrawable();
                frameBg.setCornerRadius(profileSetup.dpToPx(12.0f));
                int selectedIndex = profileSetup.selectedIndex;
                View checkView = frameViewHolder.checkView;
                if (position == selectedIndex) {
                    frameBg.setStroke(profileSetup.dpToPx(2.0f), -11571465);
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setStroke(profileSetup.dpToPx(2.0f), -1643792);
                    checkView.setVisibility(View.GONE);
                }
                View frame = frameViewHolder.frameView;
                frame.setForeground(frameBg);
                frame.post(new DelayedRefresh(9, frameViewHolder));
                itemView.setOnClickListener(new ClickAction(this, position, avatarName, 5));
                return;
            }

            case 5:
                bindTipsterProfile(holder, position);
                return;

            case 6: {
                OddsViewHolder bannerHolder = (OddsViewHolder) holder;
                PageBanner banner = (PageBanner) ((ArrayList) this.data).get(position);
                bannerHolder.homeView.setText(banner.title != null ? banner.title : "");
                // A null or empty eyebrow falls back to the fixed spaced-out literal.
                bannerHolder.awayView.setText(banner.eyebrow != null && !banner.eyebrow.isEmpty() ? banner.eyebrow : "F E A T U R E D");
                boolean hasImage = banner.hasImage();
                // The gradient colours start from fixed defaults. A banner colour string replaces
                // its default only when it parses, because Color.parseColor throws
                // IllegalArgumentException on a bad string and the catch keeps the default.
                int startColor = -10060054, endColor = -9024606;
                try {
                    if (banner.startColor != null && !banner.startColor.isEmpty()) startColor = Color.parseColor(banner.startColor);
                } catch (IllegalArgumentException e) {}
                try {
                    if (banner.endColor != null && !banner.endColor.isEmpty()) endColor = Color.parseColor(banner.endColor);
                } catch (IllegalArgumentException e) {}
                // Map the angle to the nearest of eight gradient directions
                int angle = ((banner.gradientAngle % 360) + 360) % 360;
                GradientDrawable.Orientation orientation;
                if (angle < 23 || angle >= 338) orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                else if (angle < 68) orientation = GradientDrawable.Orientation.BL_TR;
                else if (angle < 113) orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                else if (angle < 158) orientation = GradientDrawable.Orientation.BR_TL;
                else if (angle < 203) orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                else if (angle < 248) orientation = GradientDrawable.Orientation.TR_BL;
                else if (angle < 293) orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                else orientation = GradientDrawable.Orientation.TL_BR;
                GradientDrawable gradientBg = new GradientDrawable(orientation, new int[]{startColor, endColor});
                gradientBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // The gradient is set on the holder's divider view.
                bannerHolder.divider.setBackground(gradientBg);
                ImageView bannerImage = bannerHolder.iconView;
                if (hasImage) {
                    bannerImage.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(bannerImage).load(banner.imageUrl).into(bannerImage);
                } else {
                    bannerImage.setVisibility(View.GONE);
                    // When a banner has no image, clearing its Glide request stops a load started
                    // for the previous banner on this recycled view from arriving later.
                    com.bumptech.glide.Glide.with(bannerImage).clear(bannerImage);
                }
                // Only banners with a non-empty actionType are clickable and focusable. Otherwise
                // the listener is removed, so a recycled row can't fire the previous banner's
                // action.
                boolean hasAction = (banner.actionType != null && !banner.actionType.isEmpty());
                bannerHolder.itemView.setClickable(hasAction);
                bannerHolder.itemView.setFocusable(hasAction);
                if (hasAction) bannerHolder.itemView.setOnClickListener(new app.listeners.ActionClickListener2(this, 12, banner));
                else bannerHolder.itemView.setOnClickListener(null);
                return;
            }

            case 7:
                bindMatchTip(holder, position);
                return;

            case 8:
                bindToolLayouts(holder, position);
                return;

            case 9:
                bindReferralCode(holder, position);
                return;

            case 10:
                bindLeaderboardRow(holder, position);
                return;

            default:
                bindMatchTipster(holder, position);
        }
    }

    /**
     * Every type except 8 counts the rows in the list. Type 8 always reports three pages, which
     * must equal the length of its layout array.
     */
    @Override
    public final int getItemCount() {
        switch (adapterType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            default:
                return ((ArrayList) this.data).size();
            case 8:
                return 3;
        }
    }

    /**
     * host stays null, so this constructor suits only types whose create and bind code never reads
     * host, which are 6, 7 and 9 among the cases shown.
     */
    public MultiTypeAdapter2(ArrayList data, int adapterType) {
        this.adapterType = adapterType;
        this.data = data;
    }

    /**
     * Type 8 gets the three tool-page layouts, and every other type gets an empty list. host stays
     * null in both cases.
     */
    public MultiTypeAdapter2(int adapterType) {
        this.adapterType = adapterType;
        switch (adapterType) {
            case 8:
                // Page layouts of the tool pager
                this.data = new int[]{2131558898, 2131558899, 2131558900};
                return;
            default:
                this.data = new ArrayList<>();
        }
    }

    /**
     * Each single-host constructor fixes the adapterType its host needs and starts with a new
     * empty list.
     */
    public MultiTypeAdapter2(LeaguePickerActivity activity) {
        this.adapterType = 3;
        this.host = activity;
        this.data = new ArrayList<>();
    }

    public MultiTypeAdapter2(ChangeAvatarActivity activity) {
        this.adapterType = 1;
        this.host = activity;
        this.data = new ArrayList<>();
    }

    /**
     * Type 11 has no case of its own, so it uses the default branches that build and bind JSON bet
     * rows.
     */
    public MultiTypeAdapter2(MatchDetailBetsFragment fragment) {
        this.adapterType = 11;
        this.host = fragment;
        this.data = new ArrayList<>();
    }

    public MultiTypeAdapter2(ProfileSetupActivity activity) {
        this.adapterType = 4;
        this.host = activity;
        this.data = new ArrayList<>();
    }
}
