/*
 * One RecyclerView adapter serves many screens. The constructor's mode code picks which host
 * object supplies the rows and which layout and binding each row gets. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder all switch on that same code and cast
 * host to the class it implies: an activity, a fragment, a bottom sheet or a plain List. The code
 * and the host must therefore be chosen together, or the casts fail. The adapter keeps no copy of
 * any data and reads the host's collections on each call. Taps go to small listener objects built
 * from this adapter, the row's item and usually a numeric action code, and scan records go through
 * bindScanRecord, which keeps per-task counts in the host's tagMap so progress can animate between
 * binds.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlanor.sports.Model.Conversation;
import com.zenlanor.sports.Model.MatchEvent;
import com.zenlanor.sports.Model.PrivateMessage;
import com.zenlanor.sports.Model.ScanCondition;
import com.zenlanor.sports.Model.ScanRule;
import com.zenlanor.sports.MyApplication;
import com.zenlanor.sports.activity.AlertLeaguePickerActivity;
import com.zenlanor.sports.activity.ConversationListActivity;
import com.zenlanor.sports.activity.CountryPickerActivity;
import com.zenlanor.sports.activity.FeedbackDetailActivity;
import com.zenlanor.sports.activity.FeedbackListActivity;
import com.zenlanor.sports.activity.FollowListActivity;
import com.zenlanor.sports.activity.LanguagePickerActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.PrivateChatActivity;
import com.zenlanor.sports.activity.PurchasedTipsActivity;
import com.zenlanor.sports.activity.ScanConditionManageActivity;
import com.zenlanor.sports.activity.ScanRecordsActivity;
import com.zenlanor.sports.activity.TimezonePickerActivity;
import com.zenlanor.sports.activity.UserSearchActivity;
import com.zenlanor.sports.dialog.CountryPickerBottomSheet;
import com.zenlanor.sports.fragment.MyRecapListFragment;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.alerts.ClickDispatcher;
import app.alerts.ClickRouter;

import app.alerts.KeyValuePair;
import app.alerts.PredictionUtils;
import app.alerts.RoundedOutlineProvider;
import app.alerts.SportsHelper;
import app.animation.AnimatedTextListener;
import app.match.ui.IconLabelHolder;
import app.prefs.UserProfileHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.recycler.BaseViewHolder;

import app.ui.handlers.AlertConditionEntry;
import app.ui.handlers.MatchStatsViewHolder;

public final class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Mode code fixed at construction. Codes 0 to 15 each name one host class in the switches
     * below, and any other value falls to the default branch, which treats host as a
     * MyRecapListFragment.
     */
    public final int type;

    /**
     * Selects mode 14, the match-event list, without a host. host is public and must be set to a
     * List of MatchEvent before the RecyclerView asks for counts or rows, because mode 14 casts it
     * straight to List.
     */
    public MultiTypeAdapter() {
        super();
        this.type = 14;
    }

    @Override
    public final int getItemCount() {
        // The row count is read from the host's collection on every call, so it follows the host's
        // current contents; the adapter keeps no count of its own.
        switch (this.type) {
            case 0: {
                return ((AlertLeaguePickerActivity) this.host).visibleRows.size();
            }
            case 1: {
                return ((ConversationListActivity) this.host).items.size();
            }
            case 2: {
                return ((CountryPickerActivity) this.host).filteredCountries.size();
            }
            case 3: {
                return ((FeedbackDetailActivity) this.host).items.size();
            }
            case 4: {
                return ((FeedbackListActivity) this.host).items.size();
            }
            case 5: {
                return ((FollowListActivity) this.host).items.size();
            }
            case 6: {
                return ((LanguagePickerActivity) this.host).languages.length;
            }
            case 7: {
                return ((NotificationListActivity) this.host).notifications.size();
            }
            case 8: {
                return ((PrivateChatActivity) this.host).messages.size();
            }
            case 9: {
                return ((PurchasedTipsActivity) this.host).tips.size();
            }
            case 10: {
                return ((ScanConditionManageActivity) this.host).conditions.size();
            }
            case 11: {
                return ((ScanRecordsActivity) this.host).dateHeaderList.size();
            }
            case 12: {
                // One more than the zone list, because position 0 is the extra device-default row
                // and zone rows are read at n - 1 when binding. With 40 zones the list shows 41
                // rows.
                return ((TimezonePickerActivity) this.host).timezones.size() + 1;
            }
            case 13: {
                return ((UserSearchActivity) this.host).results.size();
            }
            // In mode 14 the host itself is the list.
            case 14: {
                return ((List) this.host).size();
            }
            case 15: {
                return ((CountryPickerBottomSheet) this.host).filteredCountries.size();
            }
            default: {
                // Any mode code outside 0 to 15 lands here.
                return ((MyRecapListFragment) this.host).recaps.size();
            }
        }
    }

    /**
     * Only four modes create two kinds of holder: 0, 8, 11 and 12. The values returned here are
     * the n that onCreateViewHolder tests, so the two methods must agree. Every other mode uses
     * the framework default of 0.
     */
    @Override
    public int getItemViewType(final int n) {
        switch (this.type) {
            case 0: {
                // The row object carries its own view type in index. onCreateViewHolder builds a
                // FeedItemViewHolder for 0 and an ImageViewHolder for anything else, and binding
                // tells them apart with instanceof.
                return ((CachedState) ((AlertLeaguePickerActivity) this.host).visibleRows.get(n)).index;
            }
            // A header string returns 0 and anything else returns 1. onCreateViewHolder builds a
            // bare TextView header for 0 and the full record layout otherwise.
            case 11: {
                // section headers are plain strings
                return (int) (((ScanRecordsActivity) this.host).dateHeaderList.get(n) instanceof String?0:1);
            }
            case 12: {
                // Position 0 is the device-default row and every other position is a zone. Both
                // view types get the same InfoViewHolder, so binding still checks n == 0 itself.
                return (n == 0) ? 0 : 1;
            }
            case 8: {
                // Messages whose type is 1 get view type 1, which creates the label-only
                // ItemViewHolder2; every other message gets the two-sided bubble holder.
                return ((PrivateMessage) ((PrivateChatActivity) this.host).messages.get(n)).type != 1 ? 0 : 1;
            }
            default: {
                return super.getItemViewType(n);
            }
        }
    }

    /**
     * Binds one row according to the mode. Holders are recycled, so the branches set visibilities
     * on both sides of their conditions. A view that one row shows and the next row does not reset
     * would keep the earlier row's state.
     */
    @Override
    public final void onBindViewHolder(final BaseViewHolder baseViewHolder, final int n) {
        switch (this.type) {
            case 0: {
                final AlertLeaguePickerActivity alertLeaguePickerActivity = (AlertLeaguePickerActivity) this.host;
                // A row is either a group (view type 0) or a single league under it. selectedIds
                // is the host's selection set, which is only read here.
                final CachedState cachedState = (CachedState) alertLeaguePickerActivity.visibleRows.get(n);
                final Set selectedIds = alertLeaguePickerActivity.selectedIds;
                if (baseViewHolder instanceof FeedItemViewHolder) {
                    final FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) baseViewHolder;
                    final String text = cachedState.text;
                    feedItemViewHolder.title.setText(text);
                    // Counts how many of the group's items have an id in selectedIds. With 5
                    // items, 2 of them selected, the subtitle reads "2/5".
                    final Iterator iterator = cachedState.items.iterator();
                    int n2 = 0;
                    while (iterator.hasNext()) {
                        if (selectedIds.contains(((ScoreRecord) iterator.next()).id)) {
                            ++n2;
                        }
                    }
                    feedItemViewHolder.subtitle.setText(n2 + "/" + cachedState.items.size());
                    int identifier;
                    // The drawable is looked up by a name built from the count, so a count of 3
                    // looks for "counat3". getIdentifier returns 0 when no such drawable exists,
                    // and a count of 0 or below skips the lookup.
                    if (cachedState.count > 0) {
                        identifier = alertLeaguePickerActivity.getResources().getIdentifier("counat" + cachedState.count, "drawable", alertLeaguePickerActivity.getPackageName());
                    } else {
                        identifier = 0;
                    }
                    final ImageView icon = feedItemViewHolder.icon;
                    int visibility;
                    // INVISIBLE (4) rather than GONE keeps the icon's space, so titles stay
                    // aligned. The image is only set when a resource was found.
                    if (identifier == 0) {
                        visibility = 4;
                    } else {
                        visibility = 0;
                    }
                    icon.setVisibility(visibility);
                    if (identifier != 0) {
                        feedItemViewHolder.icon.setImageResource(identifier);
                    }
                    // The group listener gets the selected count taken at bind time as well as the
                    // group.
                    feedItemViewHolder.itemView.setOnClickListener(new SelectionClickListener(this, n2, cachedState));
                    return;
                }
                // League row: the delegate holds the league's name, count and id.
                final ImageViewHolder imageViewHolder = (ImageViewHolder) baseViewHolder;
                imageViewHolder.titleView.setText(cachedState.delegate.name);
                imageViewHolder.subtitleView.setText((CharSequence) alertLeaguePickerActivity.getString(2131952036, new Object[]{cachedState.delegate.count}));
                final int iconRes;
                // The icon shows whether this league's id is in the selection set. This listener
                // gets the adapter position n instead of a count.
                if (selectedIds.contains(cachedState.delegate.id)) {
                    iconRes = 2131231757;
                } else {
                    iconRes = 2131231759;
                }
                imageViewHolder.iconView.setImageResource(iconRes);
                imageViewHolder.itemView.setOnClickListener(new SelectionClickListener(this, cachedState, n));
                return;
            }
            case 1: {
                final RowViewHolder rowViewHolder = (RowViewHolder) baseViewHolder;
                final ConversationListActivity conversationListActivity = (ConversationListActivity) this.host;
                final Conversation conversation = (Conversation) conversationListActivity.items.get(n);
                rowViewHolder.name.setText((CharSequence) conversation.otherUserNickname);
                final TextView time = rowViewHolder.time;
                String lastMessage;
                // A null last message shows as empty text. It goes into the holder's time field,
                // and the formatted last-message time goes into status.
                if ((lastMessage = conversation.lastMessage) == null) {
                    lastMessage = "";
                }
                time.setText((CharSequence) lastMessage);
                // formatDateTime takes the raw time and a pattern. The same helper formats the
                // dates in this adapter with patterns such as MM-dd HH:mm and yyyy-MM-dd HH:mm.
                rowViewHolder.status.setText((CharSequence) PredictionUtils.formatDateTime(conversation.lastMessageTime, "MM-dd HH:mm"));
                SportsHelper.loadAvatar(conversationListActivity, rowViewHolder.icon, conversation.otherUserAvatar);
                final TextView value = rowViewHolder.value;
                // Unread badge: any count above 99 shows "99+" (150 gives "99+", 7 gives "7").
                // Zero or below hides it with GONE (8).
                if (conversation.unreadCount > 0) {
                    value.setVisibility(0);
                    String text2;
                    if (conversation.unreadCount > 99) {
                        text2 = "99+";
                    } else {
                        text2 = String.valueOf(conversation.unreadCount);
                    }
                    value.setText((CharSequence) text2);
                } else {
                    value.setVisibility(8);
                }
                // Several modes share ClickDispatcher. The integer differs per call site (9 here;
                // 10, 11, 12, 14 and 28 elsewhere) and is passed along with the item.
                rowViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 9, conversation));
                return;
            }
            case 2: {
                final ImageRowViewHolder imageRowViewHolder = (ImageRowViewHolder) baseViewHolder;
                final CountryItem countryItem = (CountryItem) ((CountryPickerActivity) this.host).filteredCountries.get(n);
                // An empty code marks a special entry with no flag. Its icon is hidden and its
                // image cleared, so a flag left on a recycled holder does not show through.
                final boolean equals = "".equals(countryItem.code);
                final TextView label = imageRowViewHolder.label;
                final String displayName = countryItem.name;
                label.setText((CharSequence) displayName);
                final ImageView badge = imageRowViewHolder.badge;
                final ImageView icon2 = imageRowViewHolder.icon;
                int visibility3;
                if (equals) {
                    icon2.setVisibility(4);
                    imageRowViewHolder.icon.setImageResource(0);
                    // The badge on the empty-code entry shows only when shouldShowCountry() is
                    // false. On a real country it shows only when shouldShowCountry() is true and
                    // the code matches getAppCountry(), ignoring case.
                    final UserProfileHolder profileInstance = UserProfileHolder.getProfileInstance();
                    int visibility2 = 0;
                    if (profileInstance.shouldShowCountry()) {
                        visibility2 = 4;
                    }
                    visibility3 = visibility2;
                } else {
                    icon2.setVisibility(0);
                    imageRowViewHolder.icon.setImageResource(countryItem.flagRes);
                    final String appCountry = UserProfileHolder.getProfileInstance().getAppCountry();
                    visibility3 = 4;
                    // appCountry is null-checked before the comparison, but countryItem.code
                    // itself must not be null when this test runs.
                    if (UserProfileHolder.getProfileInstance().shouldShowCountry() && appCountry != null && countryItem.code.equalsIgnoreCase(appCountry)) {
                        visibility3 = 0;
                    }
                }
                badge.setVisibility(visibility3);
                imageRowViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 10, countryItem));
                return;
            }
            case 3: {
                final LinearViewHolder linearViewHolder = (LinearViewHolder) baseViewHolder;
                final FeedbackDetailActivity feedbackDetailActivity = (FeedbackDetailActivity) this.host;
                final JSONObject jsonObject = (JSONObject) feedbackDetailActivity.items.get(n);
                // Only an is_admin value of 1 counts as an admin reply; a missing key reads as 0
                // through optInt.
                final boolean b = jsonObject.optInt("is_admin") == 1;
                // The date goes in titleView, the author label and its color go in subtitleView,
                // and the content goes in timeView. timeView's color is reset on every bind.
                linearViewHolder.titleView.setText((CharSequence) PredictionUtils.formatDateTime(jsonObject.optString("created", ""), "MM-dd HH:mm"));
                linearViewHolder.subtitleView.setText(b ? 2131952848 : 2131952849);
                final TextView subtitleView = linearViewHolder.subtitleView;
                String s;
                if (b) {
                    s = "#2563EB";
                } else {
                    s = "#333333";
                }
                subtitleView.setTextColor(Color.parseColor(s));
                linearViewHolder.timeView.setText((CharSequence) jsonObject.optString("content", ""));
                linearViewHolder.timeView.setTextColor(Color.parseColor("#333333"));
                final LinearLayout rightPanel = linearViewHolder.rightPanel;
                // Clears the image views left from the row this holder showed before. Without
                // this, thumbnails would pile up across recycles.
                rightPanel.removeAllViews();
                final JSONArray optJSONArray = jsonObject.optJSONArray("images");
                // The panel becomes visible whenever the array has entries, even if every entry is
                // an empty string and no image gets added.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    rightPanel.setVisibility(0);
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final String optString = optJSONArray.optString(i);
                        if (optString != null && !optString.isEmpty()) {
                            final ImageView imageView = new ImageView(linearViewHolder.itemView.getContext());
                            // Each thumbnail is 80dp square, converted to pixels through the
                            // host's dpToPx.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FeedbackDetailActivity.dpToPx(feedbackDetailActivity, 80), FeedbackDetailActivity.dpToPx(feedbackDetailActivity, 80));
                            // The 6dp start margin depends on the array index, not on how many
                            // images were added. If the first entry is skipped, the next image
                            // still gets a margin.
                            if (i > 0) {
                                layoutParams.setMarginStart(FeedbackDetailActivity.dpToPx(feedbackDetailActivity, 6));
                            }
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setClipToOutline(true);
                            imageView.setOutlineProvider(new RoundedOutlineProvider(3, this));
                            // Glide loads the URL into the new view, and because setClipToOutline
                            // is on, the drawing is clipped to the outline from
                            // RoundedOutlineProvider.
                            com.bumptech.glide.Glide.with(linearViewHolder.itemView.getContext()).load(optString).into(imageView);
                            rightPanel.addView((View) imageView);
                        }
                    }
                }
                else {
                    rightPanel.setVisibility(8);
                }
                final LinearLayout leftPanel = linearViewHolder.leftPanel;
                // leftPanel's existing layout params are changed in place and set back, so the new
                // gravity takes effect on the next layout.
                final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
                final GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setCornerRadius((float) FeedbackDetailActivity.dpToPx(feedbackDetailActivity, 10));
                // Admin replies sit on the start side (Gravity.START, 8388611) and user messages
                // on the end side (Gravity.END, 8388613). Each side has its own fill color, and
                // both use a 10dp corner radius.
                if (b) {
                    layoutParams2.gravity = 8388611;
                    backgroundDrawable.setColor(Color.parseColor("#FFFFFF"));
                }
                else {
                    layoutParams2.gravity = 8388613;
                    backgroundDrawable.setColor(Color.parseColor("#E8F4FD"));
                }
                leftPanel.setLayoutParams(layoutParams2);
                leftPanel.setBackground(backgroundDrawable);
                return;
            }
            case 4: {
                final TextViewHolder2 textViewHolder2 = (TextViewHolder2) baseViewHolder;
                final FeedbackListActivity feedbackListActivity = (FeedbackListActivity) this.host;
                final JSONObject jsonObject2 = (JSONObject) feedbackListActivity.items.get(n);
                // The title is a fixed resource string, and the content comes from the JSON with
                // an empty default.
                textViewHolder2.titleView.setText(2131952855);
                textViewHolder2.subtitleView.setText((CharSequence) jsonObject2.optString("content", ""));
                // A missing status reads as 0 and gets the first label. Values 0 to 3 each pick a
                // label and a color, and any other value shows no label, in grey.
                final int optInt = jsonObject2.optInt("status", 0);
                String s2;
                String s3;
                switch (optInt) {
                    case 0: {
                        s2 = feedbackListActivity.getString(2131952851);
                        s3 = "#D97706";
                        break;
                    }
                    case 1: {
                        s2 = feedbackListActivity.getString(2131952852);
                        s3 = "#2563EB";
                        break;
                    }
                    case 2: {
                        s2 = feedbackListActivity.getString(2131952853);
                        s3 = "#10B981";
                        break;
                    }
                    case 3: {
                        s2 = feedbackListActivity.getString(2131952850);
                        s3 = "#999999";
                        break;
                    }
                    default: {
                        s2 = "";
                        s3 = "#999999";
                        break;
                    }
                }
                final TextView textView = textViewHolder2.timeView;
                textView.setText((CharSequence) s2);
                textView.setTextColor(Color.parseColor(s3));
                // This screen's date includes the year, unlike the MM-dd pattern of the detail
                // screen.
                textViewHolder2.valueView.setText((CharSequence) PredictionUtils.formatDateTime(jsonObject2.optString("created", ""), "yyyy-MM-dd HH:mm"));
                // The JSON object for the row goes to the dispatcher with code 11.
                textViewHolder2.itemView.setOnClickListener(new ClickDispatcher(this, 11, jsonObject2));
                return;
            }
            case 5: {
                final AvatarViewHolder avatarViewHolder = (AvatarViewHolder) baseViewHolder;
                // detail is shown as the name, and count is formatted into a resource string.
                final ItemInfo itemInfo = (ItemInfo) ((FollowListActivity) this.host).items.get(n);
                avatarViewHolder.nameView.setText((CharSequence) itemInfo.detail);
                avatarViewHolder.timeView.setText((CharSequence) avatarViewHolder.itemView.getContext().getString(2131952871, new Object[]{itemInfo.count}));
                // code is used as the avatar URL. centerCrop followed by circleCrop gives a round
                // image, and a null or empty value sets a placeholder drawable instead, so a
                // recycled avatar is replaced.
                final String code = itemInfo.code;
                final AppCompatImageView avatarView = avatarViewHolder.avatarView;
                if (code != null && !code.isEmpty()) {
                    ((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(avatarView).load(itemInfo.code).centerCrop()).circleCrop()).into(avatarView);
                }
                else {
                    avatarView.setImageResource(2131231780);
                }
                avatarViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 12, itemInfo));
                return;
            }
            case 6: {
                final TextImageViewHolder textImageViewHolder = (TextImageViewHolder) baseViewHolder;
                final LanguagePickerActivity languagePickerActivity = (LanguagePickerActivity) this.host;
                // The entry's key is both the input to getLanguageName and the value compared with
                // the current app language.
                final KeyValuePair keyValuePair = languagePickerActivity.languages[n];
                String s4;
                if (languagePickerActivity.isAppMode) {
                    s4 = SportsHelper.getLanguageName(keyValuePair.key);
                }
                else {
                    s4 = SportsHelper.getLanguageName(keyValuePair.key);
                }
                textImageViewHolder.titleView.setText((CharSequence) s4);
                String appCountry2;
                if (languagePickerActivity.isAppMode) {
                    appCountry2 = SportsHelper.resolveAppLanguage();
                }
                else {
                    appCountry2 = SportsHelper.resolveAppLanguage();
                }
                final ImageView iconView = textImageViewHolder.iconView;
                int visibility4;
                // resolveAppLanguage() must return non-null, because equalsIgnoreCase is called on
                // it. The check uses INVISIBLE, so checked and unchecked rows keep the same
                // layout.
                if (appCountry2.equalsIgnoreCase(keyValuePair.key)) {
                    visibility4 = 0;
                }
                else {
                    visibility4 = 4;
                }
                iconView.setVisibility(visibility4);
                // Code 14 hands the KeyValuePair to the shared dispatcher.
                textImageViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 14, keyValuePair));
                return;
            }
            case 7: {
                final ItemHolder itemHolder = (ItemHolder) baseViewHolder;
                final NotificationMessage2 notificationMessage = (NotificationMessage2) ((NotificationListActivity) this.host).notifications.get(n);
                itemHolder.titleView.setText((CharSequence) notificationMessage.title);
                itemHolder.subtitleView.setText((CharSequence) notificationMessage.content);
                itemHolder.timeView.setText((CharSequence) PredictionUtils.formatDateTime(notificationMessage.created, "yyyy-MM-dd HH:mm"));
                final View divider = itemHolder.divider;
                int visibility5;
                // The view held as divider is shown when isRead is 0 and set INVISIBLE otherwise.
                if (notificationMessage.isRead == 0) {
                    visibility5 = 0;
                }
                else {
                    visibility5 = 4;
                }
                divider.setVisibility(visibility5);
                final String linkType = notificationMessage.linkType;
                final ImageView iconView2 = itemHolder.iconView;
                int visibility6;
                // The trailing icon is GONE when linkType is null or empty, so only notifications
                // with a linkType show it.
                if (linkType == null || linkType.isEmpty()) {
                    visibility6 = 8;
                }
                else {
                    visibility6 = 0;
                }
                iconView2.setVisibility(visibility6);
                // This is the app.alerts ActionClickListener2. It receives the holder as well as
                // the message, with code 11.
                itemHolder.itemView.setOnClickListener(new app.alerts.ActionClickListener2(this, itemHolder, notificationMessage, 11));
                return;
            }
            case 8: {
                final PrivateChatActivity privateChatActivity = (PrivateChatActivity) this.host;
                final PrivateMessage privateMessage = (PrivateMessage) privateChatActivity.messages.get(n);
                // Messages of view type 1 (see getItemViewType) only put their content into a
                // single label.
                if (baseViewHolder instanceof ItemViewHolder2) {
                    ((ItemViewHolder2) baseViewHolder).label.setText((CharSequence) privateMessage.content);
                    return;
                }
                final CheckinViewHolder checkinViewHolder = (CheckinViewHolder) baseViewHolder;
                // One layout holds both sides of the chat. Each bind shows one side and hides the
                // other, so a recycled holder switches between own and received messages. Own
                // messages use the profile's avatar URL, and received ones use the host's
                // avatarUrl.
                if (privateMessage.isMine) {
                    checkinViewHolder.contentView.setVisibility(8);
                    checkinViewHolder.overlayView.setVisibility(0);
                    checkinViewHolder.subtitleText.setText((CharSequence) privateMessage.content);
                    checkinViewHolder.timeText.setText((CharSequence) PredictionUtils.formatDateTime(privateMessage.created, "HH:mm"));
                    final String avatarUrl = UserProfileHolder.getProfileInstance().getAvatarUrl();
                    SportsHelper.loadAvatar(privateChatActivity, checkinViewHolder.logoImage, avatarUrl);
                    return;
                }
                checkinViewHolder.contentView.setVisibility(0);
                checkinViewHolder.overlayView.setVisibility(8);
                checkinViewHolder.titleText.setText((CharSequence) privateMessage.content);
                checkinViewHolder.statusText.setText((CharSequence) PredictionUtils.formatDateTime(privateMessage.created, "HH:mm"));
                final String avatarUrl2 = privateChatActivity.avatarUrl;
                SportsHelper.loadAvatar(privateChatActivity, checkinViewHolder.avatarImage, avatarUrl2);
                return;
            }
            case 9: {
                final StatsViewHolder statsViewHolder = (StatsViewHolder) baseViewHolder;
                final PurchasedTipsActivity purchasedTipsActivity = (PurchasedTipsActivity) this.host;
                final JSONObject jsonObject3 = (JSONObject) purchasedTipsActivity.tips.get(n);
                final String optString2 = jsonObject3.optString("match_home", "");
                final String optString3 = jsonObject3.optString("match_away", "");
                // The title is home, " vs ", away. The two spans start at the home name's length
                // and run 4 characters, the length of " vs ". With a 3-character home name they
                // cover indexes 3 to 7.
                final String k = com.huawei.secure.android.common.ssl.AppHelpers.joinWith(optString2, " vs ", optString3);
                final int length = optString2.length();
                final int n6 = length + 4;
                final SpannableString spannableString = new SpannableString((CharSequence) k);
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. AbsoluteSizeSpan with dip set to true sizes
                // those characters at 11dp, and the second span greys them.
                spannableString.setSpan((Object)new AbsoluteSizeSpan(11, true), length, n6, 33);
                spannableString.setSpan((Object)new ForegroundColorSpan(Color.parseColor("#999999")), length, n6, 33);
                statsViewHolder.textView1.setText((CharSequence) spannableString);
                statsViewHolder.textView2.setText((CharSequence) jsonObject3.optString("match_league", ""));
                statsViewHolder.textView3.setText((CharSequence) SportsHelper.getMarketShortLabel(statsViewHolder.itemView.getContext(), jsonObject3.optString("bet_type", "")));
                // A price of 0, which is also what a missing key reads as, uses a label with no
                // number and its own color. Any other price is formatted into the other label.
                final int optInt2 = jsonObject3.optInt("price", 0);
                String s5;
                if (optInt2 == 0) {
                    s5 = purchasedTipsActivity.getString(2131954982);
                }
                else {
                    s5 = purchasedTipsActivity.getString(2131954979, new Object[] { optInt2 });
                }
                statsViewHolder.textView4.setText((CharSequence) s5);
                String s6;
                if (optInt2 == 0) {
                    s6 = "#27AE60";
                }
                else {
                    s6 = "#DFA528";
                }
                statsViewHolder.textView4.setTextColor(Color.parseColor(s6));
                final String optString4 = jsonObject3.optString("tipster_name", "");
                statsViewHolder.textView5.setText((CharSequence) purchasedTipsActivity.getString(2131954365, new Object[]{optString4}));
                statsViewHolder.textView6.setText((CharSequence) PredictionUtils.formatDateTime(jsonObject3.optString("purchased_at", ""), "MM-dd HH:mm"));
                // Result codes pick a label and a color. 2 and 1 share one color resource, -1 and
                // -2 share another, and 0 and -50 each have their own. Anything else, including
                // the -99 returned when the key is missing, gets the fallback label in grey.
                final int optInt3 = jsonObject3.optInt("result", -99);
                final Context context = statsViewHolder.itemView.getContext();
                if (optInt3 == 2) {
                    statsViewHolder.textView7.setText(2131953075);
                    statsViewHolder.textView7.setTextColor(context.getColor(2131100570));
                }
                else if (optInt3 == 1) {
                    statsViewHolder.textView7.setText(2131953072);
                    statsViewHolder.textView7.setTextColor(context.getColor(2131100570));
                }
                else if (optInt3 == -1) {
                    statsViewHolder.textView7.setText(2131953071);
                    statsViewHolder.textView7.setTextColor(context.getColor(2131100569));
                }
                else if (optInt3 == -2) {
                    statsViewHolder.textView7.setText(2131953073);
                    statsViewHolder.textView7.setTextColor(context.getColor(2131100569));
                }
                else if (optInt3 == 0) {
                    statsViewHolder.textView7.setText(2131953074);
                    statsViewHolder.textView7.setTextColor(Color.parseColor("#F59E0B"));
                }
                else if (optInt3 == -50) {
                    statsViewHolder.textView7.setText(2131954366);
                    statsViewHolder.textView7.setTextColor(Color.parseColor("#999999"));
                }
                else {
                    statsViewHolder.textView7.setText(2131953631);
                    statsViewHolder.textView7.setTextColor(Color.parseColor("#999999"));
                }
                // The listener receives the whole JSON together with the tipster name, team names
                // and price already read above.
                statsViewHolder.itemView.setOnClickListener(new PurchasedTipClickListener(this, jsonObject3, optString4, optString2, optString3, optInt2));
                return;
            }
            case 10: {
                final RowViewHolder2 rowViewHolder2 = (RowViewHolder2) baseViewHolder;
                final ScanConditionManageActivity scanConditionManageActivity = (ScanConditionManageActivity) this.host;
                final ScanCondition scanCondition = (ScanCondition) scanConditionManageActivity.conditions.get(n);
                rowViewHolder2.nameView.setText((CharSequence) scanCondition.getName());
                final StringBuilder sb = new StringBuilder();
                // The summary lists only enabled rules, one per line with a middle-dot prefix. b2
                // stays true until the first enabled rule is written; it decides whether a newline
                // goes first and, if still true at the end, adds the fallback string. So no rules
                // and no enabled rules give the same text.
                final List<ScanRule> rules = scanCondition.getRules();
                if (rules != null && !rules.isEmpty()) {
                    boolean b2 = true;
                    for (final ScanRule scanRule : rules) {
                        if (scanRule.isEnabled()) {
                            if (!b2) {
                                sb.append("\n");
                            }
                            sb.append("\u00b7 ").append(scanRule.getDescription(scanConditionManageActivity));
                            b2 = false;
                        }
                    }
                    if (b2) {
                        sb.append(scanConditionManageActivity.getString(2131954610));
                    }
                }
                else {
                    sb.append(scanConditionManageActivity.getString(2131954610));
                }
                rowViewHolder2.valueView.setText((CharSequence) sb.toString());
                final LinearLayout container = rowViewHolder2.container;
                container.removeAllViews();
                // Chips come only from the first four rules, and disabled ones among them are
                // skipped. Rules [on, off, on, on, on] give three chips, from indexes 0, 2 and 3.
                // rules is only read inside the loop, which does not run when the list is null.
                final int min = Math.min((rules != null) ? rules.size() : 0, 4);
                for (int i2 = 0; i2 < min; ++i2) {
                    final ScanRule scanRule2 = rules.get(i2);
                    if (scanRule2.isEnabled()) {
                        final TextView textView2 = new TextView(container.getContext());
                        final String ruleType = scanRule2.getRuleType();
                        String s7;
                        // Each known rule type maps to its own label. Any other type, null
                        // included since equals on the literal is used, gets the last fallback
                        // label.
                        if ("win_draw_loss".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954041);
                        }
                        else if ("asian_handicap".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954044);
                        }
                        else if ("goal_line".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954606);
                        }
                        else if ("corner_line".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954605);
                        }
                        else if ("avg_goals_scored".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954600);
                        }
                        else if ("avg_total_goals".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954601);
                        }
                        else if ("data_range".equals(ruleType)) {
                            s7 = scanConditionManageActivity.getString(2131954602);
                        }
                        else {
                            s7 = scanConditionManageActivity.getString(2131954603);
                        }
                        textView2.setText((CharSequence) s7);
                        textView2.setTextSize(11.0f);
                        textView2.setTextColor(Color.parseColor("#666666"));
                        textView2.setPadding(ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 8), ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 3), ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 8), ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 3));
                        final GradientDrawable background = new GradientDrawable();
                        background.setColor(Color.parseColor("#F0F2F5"));
                        background.setCornerRadius((float)ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 4));
                        textView2.setBackground(background);
                        // -2 is WRAP_CONTENT for both width and height.
                        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                        // The 6dp start margin goes on every chip after the first one actually
                        // added, judged by the container's child count rather than the rule index.
                        if (container.getChildCount() > 0) {
                            layoutParams3.setMarginStart(ScanConditionManageActivity.dpToPx(scanConditionManageActivity, 6));
                        }
                        container.addView((View)textView2, layoutParams3);
                    }
                }
                // Two listeners share the same condition: the one on timeView gets no position,
                // and the one on statusView also gets n.
                rowViewHolder2.timeView.setOnClickListener(new ScanConditionClickListener(this, scanCondition));
                rowViewHolder2.statusView.setOnClickListener(new ScanConditionClickListener(this, scanCondition, n));
                return;
            }
            case 11: {
                this.bindScanRecord(baseViewHolder, n);
                return;
            }
            case 12: {
                final InfoViewHolder infoViewHolder = (InfoViewHolder) baseViewHolder;
                // A stored tz_id that is empty, which is also the default when nothing is saved,
                // means no zone was chosen; mode 0 is MODE_PRIVATE. The offsets are computed for
                // the current instant, because a zone's offset changes with daylight saving.
                final String string = MyApplication.appContext.getSharedPreferences("tz_settings", 0).getString("tz_id", "");
                final long currentTimeMillis = System.currentTimeMillis();
                // Row 0 is the device-default entry. Its subtitle shows the default zone's
                // readable name and current UTC offset, and its check shows only while no zone is
                // stored.
                if (n == 0) {
                    final TimeZone default1 = TimeZone.getDefault();
                    infoViewHolder.titleView.setText(2131954891);
                    infoViewHolder.subtitleView.setVisibility(0);
                    infoViewHolder.subtitleView.setText((CharSequence) (SportsHelper.lastSegmentReadable(default1.getID()) + ", " + SportsHelper.formatUtcOffset(default1, currentTimeMillis)));
                    infoViewHolder.detailView.setVisibility(8);
                    ImageView iconView3;
                    int visibility7;
                    if (string.isEmpty()) {
                        iconView3 = infoViewHolder.iconView;
                        visibility7 = 0;
                    }
                    else {
                        iconView3 = infoViewHolder.iconView;
                        visibility7 = 4;
                    }
                    iconView3.setVisibility(visibility7);
                    // ClickRouter with code 25 handles the default row, while zone rows use
                    // ClickDispatcher with code 28 and the zone id.
                    baseViewHolder.itemView.setOnClickListener(new ClickRouter(25, this));
                    return;
                }
                // Zone rows are shifted by one because row 0 is the default entry, so position 5
                // reads timezones.get(4).
                final String s8 = (String) ((TimezonePickerActivity) this.host).timezones.get(n - 1);
                final TimeZone timeZone = TimeZone.getTimeZone(s8);
                infoViewHolder.titleView.setText((CharSequence)SportsHelper.lastSegmentReadable(s8));
                infoViewHolder.subtitleView.setVisibility(8);
                infoViewHolder.detailView.setVisibility(0);
                infoViewHolder.detailView.setText((CharSequence)SportsHelper.formatUtcOffset(timeZone, currentTimeMillis));
                ImageView iconView4;
                int visibility8;
                // A zone is checked only when its id equals the stored id exactly, case included.
                if (s8.equals(string)) {
                    iconView4 = infoViewHolder.iconView;
                    visibility8 = 0;
                }
                else {
                    iconView4 = infoViewHolder.iconView;
                    visibility8 = 4;
                }
                iconView4.setVisibility(visibility8);
                infoViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, 28, s8));
                return;
            }
            case 13: {
                final ItemViewHolder4 itemViewHolder4 = (ItemViewHolder4) baseViewHolder;
                final PriceOption priceOption = (PriceOption) ((UserSearchActivity) this.host).results.get(n);
                itemViewHolder4.nameText.setText((CharSequence) priceOption.subtitle);
                final String linkUrl = priceOption.linkUrl;
                final TextView detailText = itemViewHolder4.detailText;
                // The literal text "null" counts as absent, the same as null or empty.
                if (linkUrl != null && !linkUrl.isEmpty() && !"null".equals(priceOption.linkUrl)) {
                    detailText.setText((CharSequence) priceOption.linkUrl);
                    detailText.setVisibility(0);
                }
                else {
                    detailText.setVisibility(8);
                }
                // A relative image path gets the avatar base URL and a slash in front, so
                // "u/7.png" becomes base + "/u/7.png". Anything starting with "http", https
                // included, is used as is, and null or empty becomes an empty string that shows
                // the placeholder.
                String imageUrl = priceOption.imageUrl;
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = SportsHelper.getAvatarBaseUrl() + "/" + imageUrl;
                    }
                }
                else {
                    imageUrl = "";
                }
                final boolean empty2 = imageUrl.isEmpty();
                final ImageView avatar = itemViewHolder4.avatar;
                // dontAnimate turns off Glide's transition for this load, and circleCrop rounds
                // the result.
                if (!empty2) {
                    ((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(avatar).load(imageUrl).centerCrop()).dontAnimate()).circleCrop()).into(avatar);
                }
                else {
                    avatar.setImageResource(2131231780);
                }
                // This is the ActionClickListener2 of this package, not the app.alerts one used by
                // the notification list. It gets code 0 and the search result.
                itemViewHolder4.itemView.setOnClickListener(new ActionClickListener2(this, 0, priceOption));
                return;
            }
            case 14: {
                final IconLabelHolder iconLabelHolder = (IconLabelHolder) baseViewHolder;
                // In this mode the host is the event list itself.
                final MatchEvent matchEvent = (MatchEvent) ((List) this.host).get(n);
                final TextView labelView = iconLabelHolder.labelView;
                final String text3 = matchEvent.text;
                labelView.setText((CharSequence) text3);
                // Odd positions get a tinted ARGB background and even ones white. Both are set
                // each time, so a recycled row never keeps the other stripe.
                if (n % 2 == 1) {
                    iconLabelHolder.itemView.setBackgroundColor(Color.parseColor("#ffebeeef"));
                }
                else {
                    iconLabelHolder.itemView.setBackgroundColor(Color.parseColor("white"));
                }
                int imageResource;
                // The icon comes from type, then from subType or half_or_full. Type "1" splits
                // goal and corner by is_home and gives yellow_card and all other subtypes one icon
                // each. "2", "3" and "6" map directly, and "4" picks by "First" or "Second". type,
                // and subType when type is "1", must be non-null, because equals is called on
                // them.
                if (matchEvent.type.equals("1")) {
                    if (matchEvent.subType.equals("goal")) {
                        if (matchEvent.is_home) {
                            imageResource = 2131232106;
                        }
                        else {
                            imageResource = 2131232105;
                        }
                    }
                    else if (matchEvent.subType.equals("corner")) {
                        if (matchEvent.is_home) {
                            imageResource = 2131232102;
                        }
                        else {
                            imageResource = 2131232101;
                        }
                    }
                    else if (matchEvent.subType.equals("yellow_card")) {
                        imageResource = 2131232117;
                    }
                    else {
                        imageResource = 2131232116;
                    }
                }
                else if (matchEvent.type.equals("2")) {
                    imageResource = 2131232112;
                }
                else if (matchEvent.type.equals("3")) {
                    imageResource = 2131232116;
                }
                else if (matchEvent.type.equals("4")) {
                    final String half_or_full = matchEvent.half_or_full;
                    if (half_or_full != null) {
                        if (half_or_full.equals("First")) {
                            imageResource = 2131232107;
                        }
                        else if (matchEvent.half_or_full.equals("Second")) {
                            imageResource = 2131232103;
                        }
                        else {
                            imageResource = 2131232116;
                        }
                    }
                    else {
                        imageResource = 2131232116;
                    }
                }
                else if (matchEvent.type.equals("6")) {
                    imageResource = 2131232110;
                }
                else {
                    // Every unmatched type or subtype, including a null half_or_full, shares this
                    // fallback resource.
                    imageResource = 2131232116;
                }
                iconLabelHolder.iconView.setImageResource(imageResource);
                return;
            }
            case 15: {
                final ImageRowViewHolder countryViewHolder = (ImageRowViewHolder) baseViewHolder;
                final CountryItem countryEntry = (CountryItem) ((CountryPickerBottomSheet) this.host).filteredCountries.get(n);
                // Same layout and holder as mode 2, but with no empty-code entry: every row sets a
                // flag, and the badge follows the same app-country test. code must not be null
                // when that test runs.
                countryViewHolder.icon.setImageResource(countryEntry.flagRes);
                countryViewHolder.label.setText((CharSequence) countryEntry.name);
                final String appCountry3 = UserProfileHolder.getProfileInstance().getAppCountry();
                int visibility9 = 4;
                if (UserProfileHolder.getProfileInstance().shouldShowCountry() && appCountry3 != null && countryEntry.code.equalsIgnoreCase(appCountry3)) {
                    visibility9 = 0;
                }
                countryViewHolder.badge.setVisibility(visibility9);
                // Code 18 and the CountryItem go to this package's ActionClickListener2.
                countryViewHolder.itemView.setOnClickListener(new ActionClickListener2(this, 18, countryEntry));
                return;
            }
            default: {
                final MatchStatsViewHolder matchStatsViewHolder = (MatchStatsViewHolder) baseViewHolder;
                // count drives both the -99 marker in statText6 and the status chip in statText13
                // further down.
                final AlertConditionEntry alertConditionEntry = (AlertConditionEntry) ((MyRecapListFragment) this.host).recaps.get(n);
                matchStatsViewHolder.statText1.setText((CharSequence) alertConditionEntry.key);
                matchStatsViewHolder.statText2.setText((CharSequence) alertConditionEntry.name);
                matchStatsViewHolder.statText3.setText((CharSequence) alertConditionEntry.unit);
                matchStatsViewHolder.statText4.setText((CharSequence) alertConditionEntry.op);
                matchStatsViewHolder.statText5.setText((CharSequence) alertConditionEntry.value);
                // -99 shows the fallback label in statText6 with a raw ARGB color; any other count
                // hides that view.
                if (alertConditionEntry.count == -99) {
                    matchStatsViewHolder.statText6.setText(2131953631);
                    matchStatsViewHolder.statText6.setTextColor(-26624);
                    matchStatsViewHolder.statText6.setVisibility(0);
                }
                else {
                    matchStatsViewHolder.statText6.setVisibility(8);
                }
                String title;
                if (alertConditionEntry.title != null && !alertConditionEntry.title.isEmpty()) {
                    title = alertConditionEntry.title;
                }
                else {
                    title = matchStatsViewHolder.itemView.getContext().getString(2131954375);
                }
                matchStatsViewHolder.statText8.setText((CharSequence) title);
                // statText7 and statText8 are shown on every row. statText8 falls back to a
                // resource string when title is null or empty.
                matchStatsViewHolder.statText7.setVisibility(0);
                matchStatsViewHolder.statText8.setVisibility(0);
                // amount is shown truncated to an int, so 12.7 shows "12". Zero or a negative
                // amount hides both statText9 and statText10.
                if (alertConditionEntry.amount > 0.0) {
                    matchStatsViewHolder.statText9.setVisibility(0);
                    matchStatsViewHolder.statText10.setText((CharSequence) String.valueOf((int) alertConditionEntry.amount));
                    matchStatsViewHolder.statText10.setVisibility(0);
                }
                else {
                    matchStatsViewHolder.statText9.setVisibility(8);
                    matchStatsViewHolder.statText10.setVisibility(8);
                }
                // footer is treated as a date-time and formatted into a resource string. Null,
                // empty or the text "null" hides the view.
                if (alertConditionEntry.footer != null && !alertConditionEntry.footer.isEmpty() && !"null".equals(alertConditionEntry.footer)) {
                    final String formatDateTime = PredictionUtils.formatDateTime(alertConditionEntry.footer, "yyyy-MM-dd HH:mm");
                    matchStatsViewHolder.statText11.setText(matchStatsViewHolder.itemView.getContext().getString(2131953605, new Object[] { formatDateTime }));
                    matchStatsViewHolder.statText11.setVisibility(0);
                }
                else {
                    matchStatsViewHolder.statText11.setVisibility(8);
                }
                // statLayout wraps statText12 and is hidden as a whole when there is no subtitle.
                if (alertConditionEntry.subtitle != null && !alertConditionEntry.subtitle.isEmpty() && !"null".equals(alertConditionEntry.subtitle)) {
                    matchStatsViewHolder.statText12.setText((CharSequence) alertConditionEntry.subtitle);
                    matchStatsViewHolder.statLayout.setVisibility(0);
                }
                else {
                    matchStatsViewHolder.statLayout.setVisibility(8);
                }
                // Status chip by count: above 0 gets one style, 0 another, and -1 or -2 a third.
                // Any other negative value, such as -99, hides the chip. Text colors are raw ARGB
                // ints, and the backgrounds are drawable resources.
                if (alertConditionEntry.count > 0) {
                    matchStatsViewHolder.statText13.setVisibility(0);
                    matchStatsViewHolder.statText13.setText(2131953636);
                    matchStatsViewHolder.statText13.setTextColor(-2937041);
                    matchStatsViewHolder.statText13.setBackgroundResource(2131231288);
                    return;
                }
                if (alertConditionEntry.count != -1 && alertConditionEntry.count != -2) {
                    if (alertConditionEntry.count == 0) {
                        matchStatsViewHolder.statText13.setVisibility(0);
                        matchStatsViewHolder.statText13.setText(2131953635);
                        matchStatsViewHolder.statText13.setTextColor(-680437);
                        matchStatsViewHolder.statText13.setBackgroundResource(2131231290);
                        return;
                    }
                    matchStatsViewHolder.statText13.setVisibility(8);
                    return;
                }
                else {
                    matchStatsViewHolder.statText13.setVisibility(0);
                    matchStatsViewHolder.statText13.setText(2131953634);
                    matchStatsViewHolder.statText13.setTextColor(-13421773);
                    matchStatsViewHolder.statText13.setBackgroundResource(2131231289);
                }
            }
        }
    }

    /**
     * Builds the holder for a mode and view type. default appears first in the source but only
     * runs for codes not listed. Each case looks its views up by id right after inflating and
     * stores them in holder fields for binding to use.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        switch (this.type) {
            default: {
                // This holder gets every view the default bind writes to: thirteen text views and
                // statLayout.
                final View inflate = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558764, viewGroup, false);
                final MatchStatsViewHolder matchStatsViewHolder = new MatchStatsViewHolder(inflate);
                matchStatsViewHolder.statText1 = (TextView) inflate.findViewById(2131365437);
                matchStatsViewHolder.statText2 = (TextView) inflate.findViewById(2131365436);
                matchStatsViewHolder.statText3 = (TextView) inflate.findViewById(2131365668);
                matchStatsViewHolder.statText4 = (TextView) inflate.findViewById(2131365369);
                matchStatsViewHolder.statText5 = (TextView) inflate.findViewById(2131364566);
                matchStatsViewHolder.statText6 = (TextView) inflate.findViewById(2131365862);
                matchStatsViewHolder.statText7 = (TextView) inflate.findViewById(2131365043);
                matchStatsViewHolder.statText8 = (TextView) inflate.findViewById(2131365044);
                matchStatsViewHolder.statText9 = (TextView) inflate.findViewById(2131364284);
                matchStatsViewHolder.statText10 = (TextView) inflate.findViewById(2131364283);
                matchStatsViewHolder.statText11 = (TextView) inflate.findViewById(2131365735);
                matchStatsViewHolder.statLayout = (LinearLayout) inflate.findViewById(2131363427);
                matchStatsViewHolder.statText12 = (TextView) inflate.findViewById(2131365500);
                matchStatsViewHolder.statText13 = (TextView) inflate.findViewById(2131365854);
                return matchStatsViewHolder;
            }
            case 14: {
                // IconLabelHolder is built from the inflated view alone, and no fields are
                // assigned here.
                return new IconLabelHolder(com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558761, viewGroup, false));
            }
            case 13: {
                final View inflate2 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558791, viewGroup, false);
                final ItemViewHolder4 itemViewHolder4 = new ItemViewHolder4(inflate2);
                itemViewHolder4.avatar = (ImageView) inflate2.findViewById(2131362927);
                itemViewHolder4.nameText = (TextView) inflate2.findViewById(2131365484);
                itemViewHolder4.detailText = (TextView) inflate2.findViewById(2131365457);
                return itemViewHolder4;
            }
            case 12: {
                final View inflate3 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558788, viewGroup, false);
                final InfoViewHolder infoViewHolder = new InfoViewHolder(inflate3);
                infoViewHolder.titleView = (TextView) inflate3.findViewById(2131365362);
                infoViewHolder.subtitleView = (TextView) inflate3.findViewById(2131365879);
                infoViewHolder.detailView = (TextView) inflate3.findViewById(2131365512);
                infoViewHolder.iconView = (ImageView) inflate3.findViewById(2131362869);
                return infoViewHolder;
            }
            case 11:
                // View type 0 builds the header as a TextView in code. It is 13sp, bold (style 1),
                // centered (gravity 17), full width (-1) with wrap height (-2), and has 16dp
                // padding except 6dp at the bottom.
                if (n == 0) {
                    // section header row
                    final TextView titleView = new TextView(viewGroup.getContext());
                    titleView.setTextSize(13.0f);
                    titleView.setTextColor(Color.parseColor("#888888"));
                    titleView.setTypeface((Typeface) null, 1);
                    titleView.setGravity(17);
                    final ScanRecordsActivity scanRecordsActivity = (ScanRecordsActivity) this.host;
                    titleView.setPadding(scanRecordsActivity.dpToPx(16), scanRecordsActivity.dpToPx(16), scanRecordsActivity.dpToPx(16), scanRecordsActivity.dpToPx(6));
                    titleView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    // The TextViewHolder wraps the TextView both as itemView and as titleView,
                    // which bindScanRecord fills from the header string.
                    final TextViewHolder textViewHolder = new TextViewHolder((View) titleView);
                    textViewHolder.titleView = titleView;
                    return textViewHolder;
                }
                else {
                    // Any other view type inflates the full record row, including the progress bar
                    // and the footer views that bindScanRecord fills.
                    final View inflate4 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558782, viewGroup, false);
                    final ItemViewHolder itemViewHolder2 = new ItemViewHolder(inflate4);
                    itemViewHolder2.nameView = (TextView) inflate4.findViewById(2131365480);
                    itemViewHolder2.timeView = (TextView) inflate4.findViewById(2131364703);
                    itemViewHolder2.scoreView = (TextView) inflate4.findViewById(2131365635);
                    itemViewHolder2.oddsView = (TextView) inflate4.findViewById(2131365942);
                    itemViewHolder2.statusView = (TextView) inflate4.findViewById(2131365902);
                    itemViewHolder2.infoView = (TextView) inflate4.findViewById(2131365860);
                    itemViewHolder2.valueView = (TextView) inflate4.findViewById(2131364924);
                    itemViewHolder2.progressBar = (ProgressBar) inflate4.findViewById(2131363699);
                    itemViewHolder2.detailView = (TextView) inflate4.findViewById(2131365499);
                    itemViewHolder2.tagView = (TextView) inflate4.findViewById(2131364701);
                    itemViewHolder2.footerView = inflate4.findViewById(2131363426);
                    itemViewHolder2.badgeView = (TextView) inflate4.findViewById(2131362161);
                    return itemViewHolder2;
                }
            case 10: {
                final View inflate5 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558780, viewGroup, false);
                final RowViewHolder2 rowViewHolder2 = new RowViewHolder2(inflate5);
                rowViewHolder2.nameView = (TextView) inflate5.findViewById(2131365480);
                rowViewHolder2.valueView = (TextView) inflate5.findViewById(2131365880);
                rowViewHolder2.timeView = (TextView) inflate5.findViewById(2131362100);
                rowViewHolder2.statusView = (TextView) inflate5.findViewById(2131362092);
                rowViewHolder2.container = (LinearLayout) inflate5.findViewById(2131363451);
                return rowViewHolder2;
            }
            case 9: {
                final View inflate6 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558773, viewGroup, false);
                final StatsViewHolder statsViewHolder = new StatsViewHolder(inflate6);
                statsViewHolder.textView1 = (TextView) inflate6.findViewById(2131365436);
                statsViewHolder.textView2 = (TextView) inflate6.findViewById(2131365365);
                statsViewHolder.textView3 = (TextView) inflate6.findViewById(2131365668);
                statsViewHolder.textView4 = (TextView) inflate6.findViewById(2131365690);
                statsViewHolder.textView5 = (TextView) inflate6.findViewById(2131365928);
                statsViewHolder.textView6 = (TextView) inflate6.findViewById(2131365902);
                statsViewHolder.textView7 = (TextView) inflate6.findViewById(2131365773);
                return statsViewHolder;
            }
            case 8: {
                final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                // View type 1 gets the label-only layout. Every other message gets the bubble
                // layout with both sides and both avatars.
                if (n == 1) {
                    final View inflate7 = from.inflate(2131558771, viewGroup, false);
                    final ItemViewHolder2 itemViewHolder3 = new ItemViewHolder2(inflate7);
                    itemViewHolder3.label = (TextView) inflate7.findViewById(2131365093);
                    return itemViewHolder3;
                }
                final View inflate8 = from.inflate(2131558770, viewGroup, false);
                final CheckinViewHolder checkinViewHolder = new CheckinViewHolder(inflate8);
                checkinViewHolder.contentView = inflate8.findViewById(2131363419);
                checkinViewHolder.overlayView = inflate8.findViewById(2131363420);
                checkinViewHolder.avatarImage = (ShapeableImageView) inflate8.findViewById(2131362929);
                checkinViewHolder.logoImage = (ShapeableImageView) inflate8.findViewById(2131362931);
                checkinViewHolder.titleText = (TextView) inflate8.findViewById(2131364730);
                checkinViewHolder.subtitleText = (TextView) inflate8.findViewById(2131364731);
                checkinViewHolder.statusText = (TextView) inflate8.findViewById(2131365909);
                checkinViewHolder.timeText = (TextView) inflate8.findViewById(2131365911);
                return checkinViewHolder;
            }
            case 7: {
                final View inflate9 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558766, viewGroup, false);
                final ItemHolder itemHolder = new ItemHolder(inflate9);
                itemHolder.divider = inflate9.findViewById(2131366107);
                itemHolder.titleView = (TextView) inflate9.findViewById(2131365929);
                itemHolder.subtitleView = (TextView) inflate9.findViewById(2131364729);
                itemHolder.timeView = (TextView) inflate9.findViewById(2131365902);
                itemHolder.iconView = (ImageView) inflate9.findViewById(2131362923);
                return itemHolder;
            }
            case 6: {
                return new TextImageViewHolder(com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558752, viewGroup, false));
            }
            case 5: {
                final View inflate10 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558741, viewGroup, false);
                final AvatarViewHolder avatarViewHolder = new AvatarViewHolder(inflate10);
                avatarViewHolder.avatarView = (ShapeableImageView) inflate10.findViewById(2131362858);
                avatarViewHolder.nameView = (TextView) inflate10.findViewById(2131365480);
                avatarViewHolder.timeView = (TextView) inflate10.findViewById(2131364958);
                return avatarViewHolder;
            }
            case 4: {
                final View inflate11 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558739, viewGroup, false);
                final TextViewHolder2 textViewHolder2 = new TextViewHolder2(inflate11);
                textViewHolder2.titleView = (TextView) inflate11.findViewById(2131365878);
                textViewHolder2.subtitleView = (TextView) inflate11.findViewById(2131364729);
                textViewHolder2.timeView = (TextView) inflate11.findViewById(2131365860);
                textViewHolder2.valueView = (TextView) inflate11.findViewById(2131365902);
                return textViewHolder2;
            }
            case 3: {
                final View inflate12 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558740, viewGroup, false);
                final LinearViewHolder linearViewHolder = new LinearViewHolder(inflate12);
                linearViewHolder.titleView = (TextView) inflate12.findViewById(2131365902);
                linearViewHolder.subtitleView = (TextView) inflate12.findViewById(2131365815);
                linearViewHolder.timeView = (TextView) inflate12.findViewById(2131364729);
                linearViewHolder.leftPanel = (LinearLayout) inflate12.findViewById(2131363371);
                linearViewHolder.rightPanel = (LinearLayout) inflate12.findViewById(2131363412);
                return linearViewHolder;
            }
            case 2: {
                // Modes 2 and 15 inflate the same layout and fill the same three fields.
                final View inflate13 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558727, viewGroup, false);
                final ImageRowViewHolder imageRowViewHolder = new ImageRowViewHolder(inflate13);
                imageRowViewHolder.icon = (ImageView) inflate13.findViewById(2131362957);
                imageRowViewHolder.label = (TextView) inflate13.findViewById(2131365480);
                imageRowViewHolder.badge = (ImageView) inflate13.findViewById(2131362940);
                return imageRowViewHolder;
            }
            case 1: {
                final View inflate14 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558722, viewGroup, false);
                final RowViewHolder rowViewHolder = new RowViewHolder(inflate14);
                rowViewHolder.icon = (ShapeableImageView) inflate14.findViewById(2131362926);
                rowViewHolder.name = (TextView) inflate14.findViewById(2131365484);
                rowViewHolder.time = (TextView) inflate14.findViewById(2131365364);
                rowViewHolder.status = (TextView) inflate14.findViewById(2131365902);
                rowViewHolder.value = (TextView) inflate14.findViewById(2131365977);
                return rowViewHolder;
            }
            case 0: {
                final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                // The view type comes from CachedState.index: 0 is the group row and anything else
                // is the league row.
                if (n == 0) {
                    return new FeedItemViewHolder(inflater.inflate(2131558696, viewGroup, false));
                }
                return new ImageViewHolder(inflater.inflate(2131558697, viewGroup, false));
            }
            case 15: {
                final View inflate15 = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(viewGroup, 2131558727, viewGroup, false);
                final ImageRowViewHolder countryViewHolder = new ImageRowViewHolder(inflate15);
                countryViewHolder.icon = (ImageView) inflate15.findViewById(2131362957);
                countryViewHolder.label = (TextView) inflate15.findViewById(2131365480);
                countryViewHolder.badge = (ImageView) inflate15.findViewById(2131362940);
                return countryViewHolder;
            }
        }
    }

    /**
     * Binds mode 11 rows. A header row just takes its string. A record row builds the title, date
     * range, progress and footer, and animates from the counts the previous bind stored in the
     * host's tagMap under taskUid, then stores the current counts for the next bind. It also marks
     * a record completed on the object once scanned reaches a positive total.
     */
    private void bindScanRecord(final BaseViewHolder baseViewHolder, final int n) {
        final ScanRecordsActivity scanRecordsActivity = (ScanRecordsActivity) this.host;
        // Rows of type 0 are the section header strings. Everything else in dateHeaderList must be a
        // ScanRecord, or the cast below fails.
        if (baseViewHolder instanceof TextViewHolder) {
            ((TextViewHolder) baseViewHolder).titleView.setText((String) scanRecordsActivity.dateHeaderList.get(n));
            return;
        }
        final ItemViewHolder itemViewHolder = (ItemViewHolder) baseViewHolder;
        final ScanRecord scanRecord = (ScanRecord) scanRecordsActivity.dateHeaderList.get(n);
        // taskNo becomes a "#" prefix only when it is non-null and non-empty.
        final String code = scanRecord.taskNo;
        String concat = "";
        String concat2;
        if (code != null && !scanRecord.taskNo.isEmpty()) {
            concat2 = "#" + scanRecord.taskNo;
        }
        else {
            concat2 = "";
        }
        String name;
        // A missing runName falls back to a resource string. twoWay appends another resource
        // string after the name.
        if (scanRecord.runName != null && !scanRecord.runName.isEmpty()) {
            name = scanRecord.runName;
        }
        else {
            name = scanRecordsActivity.getString(2131954577);
        }
        String string = name;
        if (scanRecord.twoWay) {
            string = com.huawei.secure.android.common.ssl.AppHelpers.newBuilder(name).append(scanRecordsActivity.getString(2131954588)).toString();
        }
        // With a task number the title joins "#12", two spaces and the name. Without a task number
        // the title is just the name and gets no spans.
        String k = string;
        if (!concat2.isEmpty()) {
            k = com.huawei.secure.android.common.ssl.AppHelpers.joinWith(concat2, "  ", string);
        }
        final SpannableString spannableString = new SpannableString((CharSequence)k);
        int length;
        if (!concat2.isEmpty()) {
            // Style 1 (bold) and a dark color cover "#12", indexes 0 to 3. The rest starts after
            // the two spaces, at 3 + 2 = 5, and is grey at 85% size. The length check skips those
            // spans when nothing follows the spaces.
            spannableString.setSpan((Object)new StyleSpan(1), 0, concat2.length(), 0);
            spannableString.setSpan((Object)new ForegroundColorSpan(Color.parseColor("#333333")), 0, concat2.length(), 0);
            length = concat2.length() + 2;
            if (length < k.length()) {
                spannableString.setSpan((Object)new ForegroundColorSpan(Color.parseColor("#999999")), length, k.length(), 0);
                spannableString.setSpan((Object)new RelativeSizeSpan(0.85f), length, k.length(), 0);
            }
        }
        itemViewHolder.nameView.setText((CharSequence)spannableString);
        final String formatDateTime = PredictionUtils.formatDateTime(scanRecord.dateStart, "MM-dd HH:mm");
        final String formatDateTime2 = PredictionUtils.formatDateTime(scanRecord.dateEnd, "MM-dd HH:mm");
        // The range is "start ~ end", and a null end leaves only the start and separator. An empty
        // or null start leaves the whole text empty.
        if (formatDateTime != null && !formatDateTime.isEmpty()) {
            concat = com.huawei.secure.android.common.ssl.AppHelpers.builderWithSuffix(formatDateTime, " ~ ").append((formatDateTime2 != null) ? formatDateTime2 : "").toString();
        }
        itemViewHolder.timeView.setText((CharSequence)concat);
        // last shown done/target counts, used as animation start values
        final int[] array = (int[]) ((ScanRecordsActivity) this.host).tagMap.get(scanRecord.taskUid);
        int j;
        // Without a stored entry, the previous values equal the current ones, so a record seen for
        // the first time does not animate.
        if (array != null) {
            j = array[0];
        }
        else {
            j = scanRecord.scanned;
        }
        int n2;
        if (array != null) {
            n2 = array[1];
        }
        else {
            n2 = scanRecord.progress;
        }
        // Only pending or running records animate a change in progress, from n2, the value shown
        // last time. Otherwise, or when nothing changed, the text is set directly from progress.
        if ("pending".equals(scanRecord.status) || "running".equals(scanRecord.status)) {
            if (n2 != scanRecord.progress) {
                final ValueAnimator duration = ValueAnimator.ofInt(new int[] { n2, scanRecord.progress }).setDuration(800L);
                duration.setInterpolator(new DecelerateInterpolator());
                // The animator runs for 800ms with deceleration and passes each value to
                // AnimatedTextListener along with the holder.
                duration.addUpdateListener(new AnimatedTextListener(this, 1, itemViewHolder));
                duration.start();
            }
            else {
                itemViewHolder.scoreView.setText((CharSequence)scanRecordsActivity.getString(2131954582, new Object[] { scanRecord.progress }));
            }
        }
        else {
            itemViewHolder.scoreView.setText((CharSequence)scanRecordsActivity.getString(2131954582, new Object[] { scanRecord.progress }));
        }
        final TextView oddsView = itemViewHolder.oddsView;
        // scanned and total are shown as a pair whatever the status.
        oddsView.setText((CharSequence)scanRecordsActivity.getString(2131954584, new Object[] { scanRecord.scanned, scanRecord.total }));
        oddsView.setVisibility(0);
        itemViewHolder.statusView.setText((CharSequence)PredictionUtils.formatDateTime(scanRecord.createdAt, "MM-dd HH:mm"));
        // The pending test is taken here, before the completion rule below can rewrite status. The
        // later checks read status again.
        final boolean equals = "pending".equals(scanRecord.status);
        final TextView valueView = itemViewHolder.valueView;
        if (equals || "running".equals(scanRecord.status)) {
            // Elapsed time since createdAt is parsed as yyyy-MM-dd HH:mm:ss in the fixed
            // Asia/Shanghai zone and counted in whole minutes. Under 1 minute uses one string,
            // under 60 the minute count, under 24 hours the hour count, and beyond that the day
            // count. 135 minutes gives 135 / 60 = 2 hours.
            if (scanRecord.createdAt != null) {
                String s = "";
                try {
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    final long n3 = (System.currentTimeMillis() - simpleDateFormat.parse(scanRecord.createdAt).getTime()) / 60000L;
                    if (n3 < 1L) {
                        s = scanRecordsActivity.getString(2131954881);
                    }
                    else if (n3 < 60L) {
                        s = scanRecordsActivity.getString(2131954883, new Object[] { n3 });
                    }
                    else {
                        final long n4 = n3 / 60L;
                        if (n4 < 24L) {
                            s = scanRecordsActivity.getString(2131954879, new Object[] { n4 });
                        }
                        else {
                            s = scanRecordsActivity.getString(2131954877, new Object[] { n4 / 24L });
                        }
                    }
                }
                catch (final Exception ex2) {}
                // A parse failure leaves s empty, which hides the view.
                if (!s.isEmpty()) {
                    valueView.setText((CharSequence)scanRecordsActivity.getString(2131954578, new Object[] { s }));
                    valueView.setVisibility(0);
                }
                else {
                    valueView.setVisibility(8);
                }
            }
            else {
                valueView.setVisibility(8);
            }
        }
        else {
            valueView.setVisibility(8);
        }
        // The status is rewritten on the record object itself, so the check below and later binds
        // treat it as finished. For example, scanned 50, total 50, status "running" becomes
        // "completed" and shows the finished style. A total of 0 never triggers this.
        if (scanRecord.scanned >= scanRecord.total && scanRecord.total > 0 && !"completed".equals(scanRecord.status)) {
            scanRecord.status = "completed";
        }
        final boolean equals2 = "pending".equals(scanRecord.status);
        final ProgressBar progressBar = itemViewHolder.progressBar;
        final TextView infoView = itemViewHolder.infoView;
        // Rows whose status is neither pending nor running get the finished label style and no
        // progress bar.
        if (!equals2 && !"running".equals(scanRecord.status)) {
            infoView.setText((CharSequence)scanRecordsActivity.getString(2131954585));
            final GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#E8F5E9"));
            background.setCornerRadius((float)scanRecordsActivity.dpToPx(8));
            infoView.setBackground(background);
            infoView.setTextColor(Color.parseColor("#27AE60"));
            progressBar.setVisibility(8);
        }
        else {
            infoView.setText((CharSequence)scanRecordsActivity.getString(2131954586));
            final GradientDrawable background2 = new GradientDrawable();
            background2.setColor(Color.parseColor("#EFF6FF"));
            background2.setCornerRadius((float)scanRecordsActivity.dpToPx(8));
            infoView.setBackground(background2);
            infoView.setTextColor(Color.parseColor("#3B82F6"));
            int n5;
            // Percent uses integer math, scanned * 100 / total, so 37 of 120 gives 30. A total of
            // 0 or below gives 0 instead of dividing. n6 is the same percent for the previously
            // stored scanned count j.
            if (scanRecord.total > 0) {
                n5 = scanRecord.scanned * 100 / scanRecord.total;
            }
            else {
                n5 = 0;
            }
            int n6;
            if (scanRecord.total > 0) {
                n6 = j * 100 / scanRecord.total;
            }
            else {
                n6 = 0;
            }
            progressBar.setVisibility(0);
            // When the percent changed, the bar's progress property animates from old to new over
            // 800ms; otherwise it is set directly.
            if (n6 != n5) {
                final ObjectAnimator setDuration = ObjectAnimator.ofInt((Object)progressBar, "progress", new int[] { n6, n5 }).setDuration(800L);
                setDuration.setInterpolator(new DecelerateInterpolator());
                setDuration.start();
            }
            else {
                progressBar.setProgress(n5);
            }
            final int done = scanRecord.scanned;
            // The scanned count also animates from its stored value, and total is passed along to
            // ScanCountAnimator.
            if (j != done) {
                final int total = scanRecord.total;
                final ValueAnimator duration2 = ValueAnimator.ofInt(new int[] { j, done }).setDuration(800L);
                duration2.setInterpolator(new DecelerateInterpolator());
                duration2.addUpdateListener(new ScanCountAnimator(this, itemViewHolder, total));
                duration2.start();
            }
        }
        ((ScanRecordsActivity) this.host).tagMap.put(scanRecord.taskUid, new int[] { scanRecord.scanned, scanRecord.progress });
        // completedAt controls the footer tag, and note controls detailView and the badge.
        // footerView is shown on every record row.
        final String lastSeen = scanRecord.completedAt;
        final int n7 = (int)((lastSeen != null && !lastSeen.isEmpty()) ? 1 : 0);
        final int n8 = (int)((scanRecord.note != null && !scanRecord.note.isEmpty()) ? 1 : 0);
        itemViewHolder.footerView.setVisibility(0);
        final TextView tagView = itemViewHolder.tagView;
        int visibility;
        if (n7 != 0) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        tagView.setVisibility(visibility);
        // Age since completedAt uses the same parsing and zone as above, but adds months. Under 30
        // days shows days, and beyond that days / 30, so 75 days shows 2. A parse failure sets
        // empty text while the tag stays visible.
        if (n7 != 0) {
            String lastSeenString;
            try {
                final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                final long n9 = (System.currentTimeMillis() - simpleDateFormat2.parse(lastSeen).getTime()) / 60000L;
                if (n9 < 1L) {
                    lastSeenString = scanRecordsActivity.getString(2131954880);
                }
                else if (n9 < 60L) {
                    lastSeenString = scanRecordsActivity.getString(2131954882, new Object[] { n9 });
                }
                else {
                    final long n10 = n9 / 60L;
                    if (n10 < 24L) {
                        lastSeenString = scanRecordsActivity.getString(2131954878, new Object[] { n10 });
                    }
                    else {
                        final long n11 = n10 / 24L;
                        if (n11 < 30L) {
                            lastSeenString = scanRecordsActivity.getString(2131954876, new Object[] { n11 });
                        }
                        else {
                            lastSeenString = scanRecordsActivity.getString(2131954884, new Object[] { n11 / 30L });
                        }
                    }
                }
            }
            catch (final Exception ex3) {
                lastSeenString = "";
            }
            itemViewHolder.tagView.setText((CharSequence)lastSeenString);
        }
        final TextView detailView = itemViewHolder.detailView;
        int visibility2;
        if (n8 != 0) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        detailView.setVisibility(visibility2);
        if (n8 != 0) {
            detailView.setText((CharSequence)scanRecord.note);
        }
        // badgeView and detailView are never shown together. A note shows detailView with its text
        // and hides the badge, and no note shows only the badge.
        final View badgeView = itemViewHolder.badgeView;
        int visibility3;
        if (n8 != 0) {
            visibility3 = 8;
        }
        else {
            visibility3 = 0;
        }
        badgeView.setVisibility(visibility3);
        badgeView.setOnClickListener(new ScanRecordsClickListener(this, scanRecord, 0));
        detailView.setOnClickListener(new ScanRecordsClickListener(this, scanRecord, 1));
        badgeView.setOnClickListener(new ScanRecordsClickListener(this, scanRecord, 2));
        itemViewHolder.itemView.setOnClickListener(new ScanRecordsClickListener(this, scanRecord, 3));
    }

    /**
     * Main constructor. type and host must match the casts in the switches: for example 1 with a
     * ConversationListActivity, 14 with a List of MatchEvent, and any code above 15 with a
     * MyRecapListFragment.
     */
    public MultiTypeAdapter(final int type, final Object host) {
        super();
        this.type = type;
        this.host = host;

    }
    /**
     * The data source, cast according to the mode on every call. It is public and non-final, which
     * lets it be set after the no-arg constructor.
     */
    public Object host;
}
