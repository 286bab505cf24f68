/*
 * Drives three different RecyclerView lists, chosen by the final mode field. Mode 0 is a chat feed
 * whose data ArrayList mixes ChatMessage, TimestampHolder and String entries. Each entry maps to a
 * view type and a holder class, and selectedPosition marks one message whose action panel slides
 * in. Mode 1 lists corner statistics from items, where selectedPosition chooses full-match or
 * half-time figures. Any other mode lists league countries from items with one highlighted row. In
 * modes other than 0, data holds the Context used for inflation.
 */
package app.match.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alerts.ClickRouter;
import app.alerts.SportsHelper;
import app.chat.ChatMessage;
import app.colors.AppConfigManager;
import app.listeners.ActionClickListener2;
import com.zenlanor.sports.Model.CornerStatsItem;
import com.zenlanor.sports.Model.LeagueCountry;
import com.zenlanor.sports.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class StatsAdapter extends RecyclerView.Adapter {
    /**
     * Eight ARGB background colours for letter avatars. A row picks one from the hash of the
     * sender's uid, so the same user keeps the same colour.
     */
    public static final int[] AVATAR_COLORS = {
            -11751600, -14575885, -26624, -6543440, -1499549, -16728876, -8825528, -10453621
    };
    /**
     * In mode 0 this is the ArrayList of feed entries. In other modes it is the Context that
     * onCreateViewHolder inflates with.
     */
    public Object data;
    /**
     * The row list for modes 1 and above: CornerStatsItem entries in mode 1 and LeagueCountry
     * entries otherwise.
     */
    public Object items;
    /**
     * The attached RecyclerView, recorded only in mode 0. clearSelection uses it to reach the
     * visible holder directly.
     */
    public Object recyclerView;
    public final int mode;
    /**
     * Its meaning depends on the mode. It is the position of the selected chat message in mode 0
     * (-1 for none), the half-choice in mode 1 (0 means full match), and the highlighted row
     * otherwise.
     */
    public int selectedPosition;

    /**
     * Builds a mode-0 chat adapter with an empty feed and no selection.
     */
    public StatsAdapter() {
        this.mode = 0;
        this.data = new ArrayList();
        this.selectedPosition = -1;
    }

    /**
     * Other modes leave data, items and selectedPosition for the caller to assign before the list
     * is shown.
     */
    public StatsAdapter(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 counts the mixed feed, and every other mode counts items.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.data).size();
            case 1:
                return ((List) this.items).size();
            default:
                return ((List) this.items).size();
        }
    }

    /**
     * Only mode 0 has several view types. A ChatMessage gives 3 when userType is 99 and 0
     * otherwise, a TimestampHolder gives 2, and any other entry gives 1. onCreateViewHolder maps
     * these back to holder classes.
     */
    @Override
    public int getItemViewType(int i) {
        switch (this.mode) {
            case 0:
                Object obj = ((ArrayList) this.data).get(i);
                if (obj instanceof ChatMessage) {
                    return ((ChatMessage) obj).userType != 99 ? 0 : 3;
                }
                return obj instanceof TimestampHolder ? 2 : 1;
            default:
                return super.getItemViewType(i);
        }
    }

    /**
     * Storing the RecyclerView lets clearSelection update a visible row without a full rebind.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (this.mode) {
            case 0:
                this.recyclerView = recyclerView;
                return;
            default:
                return;
        }
    }

    /**
     * Mode 0 dispatches on the holder class that onCreateViewHolder produced for the entry's view
     * type, so each branch can safely cast the entry at position i.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        String str2;
        String str3;
        switch (this.mode) {
            case 0:
                boolean z = baseViewHolder instanceof MatchHolder;
                ArrayList arrayList = (ArrayList) this.data;
                // z2 is reused: in the userType-99 branch it means the message has a reply, in the
                // regular message branch it means the row is not selected, and in the timestamp
                // branch it means the time falls on yesterday.
                boolean z2 = true;
                if (z) {
                    MatchHolder matchHolder = (MatchHolder) baseViewHolder;
                    ChatMessage chatMessage = (ChatMessage) arrayList.get(i);
                    matchHolder.titleText.setText(chatMessage.nickname);
                    matchHolder.subtitleText.setText(chatMessage.content);
                    TextView textView = matchHolder.subtitleText;
                    View view = matchHolder.itemView;
                    textView.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.user_time_back));
                    matchHolder.tagText.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.sign_black_back));
                    String str4 = chatMessage.avatar;
                    // A relative avatar path is joined to the configured base URL with a slash.
                    // Values that already start with http are used as they are.
                    if (str4 != null && !str4.isEmpty()) {
                        if (!str4.startsWith("http")) {
                            str4 = SportsHelper.getAvatarBaseUrl() + "/" + str4;
                        }
                        // 8 is View.GONE and 0 is View.VISIBLE. The image replaces the placeholder
                        // only when there is an avatar to load.
                        matchHolder.placeholderText.setVisibility(8);
                        ImageView imageView = matchHolder.logoImage;
                        imageView.setVisibility(0);
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(view.getContext()).load(str4).circleCrop()).into(imageView);
                    } else {
                        matchHolder.logoImage.setVisibility(8);
                        matchHolder.placeholderText.setVisibility(0);
                    }
                    if (chatMessage.replyTo == null) {
                        z2 = false;
                    }
                    TextView textView2 = matchHolder.timeText;
                    if (z2) {
                        textView2.setVisibility(0);
                        // A reply shows a formatted line built from the two parts of replyTo;
                        // without one the line is removed from the layout.
                        textView2.setText(textView2.getContext().getString(R.string.news_response_tips, chatMessage.replyTo.first, chatMessage.replyTo.second));
                    } else {
                        textView2.setVisibility(8);
                    }
                    if (chatMessage.dismissable) {
                        TextView textView3 = matchHolder.actionView;
                        textView3.setVisibility(0);
                        // The action view is wired only for dismissable messages and removed
                        // otherwise, so a recycled row never keeps a stale listener visible.
                        textView3.setOnClickListener(new ClickRouter(29, matchHolder));
                        return;
                    }
                    matchHolder.actionView.setVisibility(8);
                    return;
                }
                if (baseViewHolder instanceof ChatMessageViewHolder) {
                    ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) baseViewHolder;
                    ChatMessage chatMessage2 = (ChatMessage) arrayList.get(i);
                    // Any running slide animation is cancelled and alpha and offset are reset
                    // first, because a recycled row may still be mid-animation from another
                    // position.
                    View linearLayout = chatMessageViewHolder.thumbDownLayout;
                    linearLayout.animate().cancel();
                    linearLayout.setAlpha(1.0f);
                    linearLayout.setTranslationX(0.0f);
                    ImageView imageView2 = chatMessageViewHolder.vipView;
                    SportsHelper.setFlagImage(imageView2, chatMessage2.countryCode);
                    String str5 = chatMessage2.nickname;
                    String str6 = chatMessage2.avatar;
                    if (str6 != null && !str6.isEmpty() && !str6.startsWith("http")) {
                        str6 = SportsHelper.getAvatarBaseUrl() + "/" + str6;
                    }
                    View view2 = chatMessageViewHolder.itemView;
                    TextView textView4 = chatMessageViewHolder.titleView;
                    ImageView imageView3 = chatMessageViewHolder.avatarView;
                    // With an avatar, the image is clipped to a round light background. Without
                    // one, a coloured circle shows the upper-cased first letter of the nickname,
                    // or ? when the nickname is empty.
                    if (str6 != null && !str6.isEmpty()) {
                        textView4.setVisibility(8);
                        imageView3.setVisibility(0);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(1);
                        gradientDrawable.setColor(-1710101);
                        imageView3.setBackground(gradientDrawable);
                        imageView3.setClipToOutline(true);
                        imageView3.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
                        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(view2.getContext()).load(str6).centerCrop()).dontAnimate()).into(imageView3);
                    } else {
                        imageView3.setVisibility(8);
                        textView4.setVisibility(0);
                        textView4.setText(str5.isEmpty() ? "?" : str5.substring(0, 1).toUpperCase());
                        String str7 = chatMessage2.uid;
                        if (str7 == null) {
                            str7 = "";
                        }
                        // Example: a uid whose hash is 13 gives 13 % 8 = 5, which selects the
                        // sixth colour.
                        int i5 = AVATAR_COLORS[Math.abs(str7.hashCode()) % 8];
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(1);
                        gradientDrawable2.setColor(i5);
                        textView4.setBackground(gradientDrawable2);
                    }
                    int i6 = chatMessage2.userType;
                    TextView textView5 = chatMessageViewHolder.timeView;
                    textView5.setText(com.huawei.secure.android.common.ssl.AppHelpers.prefixedInt(i6, "Lv."));
                    // This grey is kept when the configured level colour is missing or cannot be
                    // parsed, because any exception from parseColor is swallowed.
                    int i7 = -6381922;
                    try {
                        i7 = Color.parseColor(AppConfigManager.getInstance().levelColorFor(i6));
                    } catch (Exception unused) {
                    }
                    GradientDrawable gradientDrawable3 = new GradientDrawable();
                    gradientDrawable3.setCornerRadius(8.0f);
                    gradientDrawable3.setColor(i7);
                    textView5.setBackground(gradientDrawable3);
                    chatMessageViewHolder.scoreView.setText(str5 + ":");
                    int i8 = chatMessage2.msgType;
                    TextView textView6 = chatMessageViewHolder.bodyView;
                    ImageView imageView4 = chatMessageViewHolder.upBadge;
                    // msgType 2 shows a gallery icon instead of the text body; other types render
                    // text through buildMessageText.
                    if (i8 == 2) {
                        textView6.setVisibility(8);
                        imageView4.setVisibility(0);
                        imageView4.setImageResource(android.R.drawable.ic_menu_gallery);
                    } else {
                        textView6.setVisibility(0);
                        imageView4.setVisibility(8);
                        textView6.setText(chatMessageViewHolder.buildMessageText(chatMessage2));
                    }
                    boolean z3 = chatMessage2.replyTo != null;
                    View linearLayout2 = chatMessageViewHolder.thumbUpLayout;
                    if (z3) {
                        linearLayout2.setVisibility(0);
                        chatMessageViewHolder.countView.setText(chatMessage2.replyTo.first + "：" + chatMessage2.replyTo.second);
                    } else {
                        linearLayout2.setVisibility(8);
                    }
                    // A selected row sets z2 false. The body then switches from wrap-content (-2,
                    // weight 0) to width 0 with weight 1, so it fills the space beside the action
                    // panel.
                    if (i == chatMessageViewHolder.adapter.selectedPosition) {
                        z2 = false;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView6.getLayoutParams();
                    layoutParams.width = z2 ? -2 : 0;
                    layoutParams.weight = z2 ? 0.0f : 1.0f;
                    textView6.setLayoutParams(layoutParams);
                    // The selected row's panel starts 80dp to the right at zero alpha and eases
                    // into place over 200 ms. Other rows hide it and reset it, so no leftover
                    // offset stays on a recycled view.
                    if (!z2) {
                        linearLayout.setVisibility(0);
                        linearLayout.setTranslationX(linearLayout.getResources().getDisplayMetrics().density * 80.0f);
                        linearLayout.setAlpha(0.0f);
                        linearLayout.animate().translationX(0.0f).alpha(1.0f).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
                    } else {
                        linearLayout.setVisibility(8);
                        linearLayout.setAlpha(1.0f);
                        linearLayout.setTranslationX(0.0f);
                    }
                    chatMessageViewHolder.updateVoteColors(chatMessage2);
                    chatMessageViewHolder.dateView.setVisibility(8);
                    chatMessageViewHolder.footerView.setVisibility(8);
                    // Listeners are rebuilt on every bind so that they capture the message now at
                    // this position, not the one a recycled holder showed before.
                    view2.setOnClickListener(new ClickRouter(28, chatMessageViewHolder));
                    view2.setOnLongClickListener(new LongPressListener(chatMessageViewHolder, 0, chatMessage2));
                    // One listener instance with mode 0 is shared by the avatar, letter badge,
                    // flag, level badge and name; the vote controls get separate modes 1 to 3.
                    ChatMessageClickListener chatMessageClickListener = new ChatMessageClickListener(chatMessageViewHolder, chatMessage2, 0);
                    textView4.setOnClickListener(chatMessageClickListener);
                    imageView3.setOnClickListener(chatMessageClickListener);
                    imageView2.setOnClickListener(chatMessageClickListener);
                    textView5.setOnClickListener(chatMessageClickListener);
                    chatMessageViewHolder.scoreView.setOnClickListener(chatMessageClickListener);
                    View textView12 = chatMessageViewHolder.downBadge;
                    ChatMessageClickListener chatMessageClickListener2 = new ChatMessageClickListener(chatMessageViewHolder, chatMessage2, 1);
                    textView12.setOnClickListener(chatMessageClickListener2);
                    View.OnClickListener clickListener = new ChatMessageClickListener(chatMessageViewHolder, chatMessage2, 2);
                    chatMessageViewHolder.upIcon.setOnClickListener(clickListener);
                    View.OnClickListener clickListener2 = new ChatMessageClickListener(chatMessageViewHolder, chatMessage2, 3);
                    chatMessageViewHolder.downIcon.setOnClickListener(clickListener2);
                    return;
                }
                // today is used as a flag: it becomes 1 when the timestamp falls on the current
                // day.
                int today = 0;
                if (baseViewHolder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) baseViewHolder;
                    // The stored timestamp is in seconds and is scaled to milliseconds. Year
                    // (field 1) and day of year (field 6) are compared in the user's time zone.
                    long j = ((TimestampHolder) arrayList.get(i)).timestamp;
                    TimeZone userTimeZone = SportsHelper.getUserTimeZone();
                    Calendar calendar = Calendar.getInstance(userTimeZone);
                    calendar.setTimeInMillis(j * 1000);
                    Calendar calendar2 = Calendar.getInstance(userTimeZone);
                    if (calendar.get(1) == calendar2.get(1) && calendar.get(6) == calendar2.get(6)) {
                        today = 1;
                    }
                    // Yesterday is found by taking a calendar for now and moving it back one day
                    // of year, which also handles the turn of a year.
                    Calendar calendar3 = Calendar.getInstance(userTimeZone);
                    calendar3.add(6, -1);
                    if (calendar.get(1) != calendar3.get(1) || calendar.get(6) != calendar3.get(6)) {
                        z2 = false;
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    simpleDateFormat.setTimeZone(userTimeZone);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                    simpleDateFormat2.setTimeZone(userTimeZone);
                    // Today shows only HH:mm, yesterday wraps HH:mm in the localized yesterday
                    // string, and anything older shows MM-dd HH:mm.
                    if (today != 0) {
                        str3 = simpleDateFormat.format(calendar.getTime());
                    } else if (z2) {
                        str3 = footerViewHolder.itemView.getContext().getString(R.string.news_yesterday, simpleDateFormat.format(calendar.getTime()));
                    } else {
                        str3 = simpleDateFormat2.format(calendar.getTime());
                    }
                    footerViewHolder.titleView.setText(str3);
                    return;
                }
                // Entries that are neither messages nor timestamps are plain Strings, shown as a
                // single title.
                if (baseViewHolder instanceof EmptyViewHolder2) {
                    EmptyViewHolder2 emptyViewHolder2 = (EmptyViewHolder2) baseViewHolder;
                    str2 = (String) arrayList.get(i);
                    emptyViewHolder2.titleView.setText(str2);
                    return;
                }
                return;
            case 1:
                MultiTextHolder multiTextHolder = (MultiTextHolder) baseViewHolder;
                CornerStatsItem cornerStatsItem = (CornerStatsItem) ((List) this.items).get(i);
                multiTextHolder.textA.setText(String.valueOf(cornerStatsItem.position));
                multiTextHolder.textB.setText(cornerStatsItem.teamName);
                multiTextHolder.textC.setText(String.valueOf(cornerStatsItem.played));
                // selectedPosition 0 shows full-match averages. Any other value shows half-time
                // figures, where the total is the sum of the half for and against averages.
                int c = this.selectedPosition;
                float f = cornerStatsItem.avgCornersFor;
                float f2 = cornerStatsItem.avgCornersAgainst;
                if (c == 0) {
                    multiTextHolder.textD.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgTotalCorners));
                    multiTextHolder.textE.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgCornersFor));
                    multiTextHolder.textF.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgCornersAgainst));
                } else {
                    multiTextHolder.textD.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgHalfCornersFor + cornerStatsItem.avgHalfCornersAgainst));
                    multiTextHolder.textE.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgHalfCornersFor));
                    multiTextHolder.textF.setText(CornerStatsItem.formatAverage(cornerStatsItem.avgHalfCornersAgainst));
                    f = cornerStatsItem.avgHalfCornersFor;
                    f2 = cornerStatsItem.avgHalfCornersAgainst;
                }
                // The difference gets an explicit + when it is zero or above. Example: for 5.5 and
                // against 4.0 give 1.5, shown with a plus and in the non-negative colour.
                float f3 = f - f2;
                String str9 = f3 >= 0.0f ? "+" + CornerStatsItem.formatAverage(f3) : CornerStatsItem.formatAverage(f3);
                TextView textView13 = multiTextHolder.textG;
                textView13.setText(str9);
                int i15 = -1754827;
                if (f3 >= 0.0f) {
                    i15 = -11751600;
                }
                textView13.setTextColor(i15);
                // Each row's click is routed through ActionClickListener2 with the tapped item.
                multiTextHolder.itemView.setOnClickListener(new ActionClickListener2(this, 5, cornerStatsItem));
                return;
            default:
                CouponDetailHolder couponDetailHolder = (CouponDetailHolder) baseViewHolder;
                LeagueCountry leagueCountry = (LeagueCountry) ((List) this.items).get(i);
                // 4 is View.INVISIBLE, so the container of unselected rows keeps its space and row
                // heights stay equal. The selected row also gets its own text and background
                // colours.
                boolean z4 = i == this.selectedPosition;
                couponDetailHolder.labelView.setText(leagueCountry.countryName);
                int v2 = z4 ? 0 : 4;
                couponDetailHolder.container.setVisibility(v2);
                couponDetailHolder.labelView.setTextColor(z4 ? -15108398 : -13421773);
                View vv = couponDetailHolder.itemView;
                vv.setBackgroundColor(z4 ? -1 : -460552);
                vv.setOnClickListener(new app.alerts.ActionClickListener2(this, couponDetailHolder, leagueCountry, 18));
                return;
        }
    }

    /**
     * In mode 0 the view type chooses the layout and holder: 3 gives MatchHolder, 0 gives
     * ChatMessageViewHolder, 2 gives FooterViewHolder, and anything else, including 1, gives
     * EmptyViewHolder2.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                if (i == 3) {
                    return new MatchHolder(this, from.inflate(R.layout.item_stat_seen_list, viewGroup, false));
                }
                if (i == 0) {
                    return new ChatMessageViewHolder(this, from.inflate(R.layout.item_stat_repl_list, viewGroup, false));
                }
                if (i == 2) {
                    return new FooterViewHolder(from.inflate(R.layout.item_stat_reply_list, viewGroup, false));
                }
                return new EmptyViewHolder2(from.inflate(R.layout.item_stat_ls_list, viewGroup, false));
            case 1:
                // Modes 1 and above inflate with the Context stored in data and assign the
                // holder's views here, because their holder constructors look nothing up.
                android.content.Context context = (android.content.Context) this.data;
                android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
                android.view.View inflated = inflater.inflate(R.layout.item_stats_ctn_list, viewGroup, false);
                MultiTextHolder holder = new MultiTextHolder(inflated);
                holder.textA = inflated.findViewById(R.id.positionTv);
                inflated.findViewById(R.id.teamIconIv);
                holder.textB = inflated.findViewById(R.id.teamNameTv);
                holder.textC = inflated.findViewById(R.id.playedTv);
                holder.textD = inflated.findViewById(R.id.totalTv);
                holder.textE = inflated.findViewById(R.id.forTv);
                holder.textF = inflated.findViewById(R.id.againstTv);
                holder.textG = inflated.findViewById(R.id.diffTv);
                return holder;
            default:
                android.content.Context context2 = (android.content.Context) this.data;
                android.view.LayoutInflater inflater2 = android.view.LayoutInflater.from(context2);
                android.view.View inflated2 = inflater2.inflate(R.layout.item_stats_ctn_sel_style, viewGroup, false);
                CouponDetailHolder holder2 = new CouponDetailHolder(inflated2);
                holder2.container = inflated2.findViewById(R.id.container);
                holder2.labelView = inflated2.findViewById(R.id.labelTv);
                return holder2;
        }
    }

    /**
     * Does nothing when there is no selection. If the previously selected row is on screen as a
     * message holder, its panel is hidden and its body restored to wrap-content at once, with no
     * rebind.
     */
    public void clearSelection() {
        int i = this.selectedPosition;
        if (i < 0) {
            return;
        }
        this.selectedPosition = -1;
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof ChatMessageViewHolder) {
                ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) viewHolder;
                chatMessageViewHolder.thumbDownLayout.animate().cancel();
                View linearLayout = chatMessageViewHolder.thumbDownLayout;
                linearLayout.setVisibility(8);
                linearLayout.setAlpha(1.0f);
                linearLayout.setTranslationX(0.0f);
                View textView = chatMessageViewHolder.bodyView;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.weight = 0.0f;
                textView.setLayoutParams(layoutParams);
                return;
            }
        }
        // Reached when there is no RecyclerView or the row is off screen or of another type, so
        // the adapter rebinds that position instead.
        notifyItemChanged(i);
    }
}
