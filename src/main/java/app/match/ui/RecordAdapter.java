/*
 * Shows several kinds of record lists (coin records, commission JSON rows, odds rows, points and
 * tip-earning records, user transactions, labelled sections and tip cards) through one
 * RecyclerView adapter whose fixed mode picks the row layout, the holder class and the binding
 * code. onCreateViewHolder and onBindViewHolder each switch on the same mode, so the holder built
 * for a mode is the one that mode's bind branch casts to. In mode 6 the row kind also varies by
 * position, through the index that getItemViewType reads from each IndexedLabel. The shared items
 * list must hold the element type that the current mode casts to. Tip cards, which every mode
 * other than 0 to 6 uses, are built by createTipViewHolder and filled by bindTip.
 */
package app.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.Model.CoinRecord;
import com.zenlanor.sports.Model.PointsTransaction;
import com.zenlanor.sports.Model.TipsEarnRecord;
import com.zenlanor.sports.Model.UserTransaction;
import com.google.android.material.card.MaterialCardView;
import com.huawei.secure.android.common.ssl.AppHelpers;

import app.alerts.PredictionUtils;
import app.alerts.SportsHelper;
import app.ui.handlers.DiscoverMatch;
import app.ui.handlers.PlanNavigationClickListener;
import app.ui.handlers.TipViewHolder;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * One adapter serves every list kind; because mode is final, create, bind and count always agree
 * for the adapter's whole life.
 */
public final class RecordAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    // Selects which list layout this adapter creates and binds
    public final int mode;
    /**
     * Raw list whose element type depends on mode: CoinRecord for 0, JSONObject for 1,
     * ui.MatchInfo for 2, PointsTransaction for 3, TipsEarnRecord for 4, UserTransaction for 5,
     * IndexedLabel for 6, and DiscoverMatch for any other mode; a mismatched element fails with
     * ClassCastException during binding.
     */
    public ArrayList items;

    /**
     * Uses the caller's list as the backing store rather than copying it, so later changes to that
     * list show up after the adapter is notified.
     */
    public RecordAdapter(ArrayList items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    /**
     * Mode 6 and every mode except 2 start with a new empty list; mode 2 leaves items unassigned,
     * so a caller must set items before the list counts its rows.
     */
    public RecordAdapter(int mode) {
        this.mode = mode;
        switch (mode) {
            case 2:
                return;
            case 6:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    /**
     * Scales dp by the screen density and rounds to the nearest pixel; for example, density 2.75
     * and 6 dp give 16.5, which rounds to 17 px.
     */
    public static int dpToPx(View view, int dp) {
        return Math.round(dp * view.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the card holder used by the default mode, filling every holder field from one
     * inflated layout; bindTip later relies on these views, while the five label tags are looked
     * up again on each bind.
     */
    public static TipViewHolder createTipViewHolder(ViewGroup parent) {
        View view = AppHelpers.inflateWithContextOf(parent, 2131558737, parent, false);
        TipViewHolder holder = new TipViewHolder(view);
        holder.avatarCard = (MaterialCardView) view.findViewById(2131362926);
        holder.avatarView = (ImageView) view.findViewById(2131362927);
        holder.nameView = (TextView) view.findViewById(2131365480);
        holder.authorTagView = (TextView) view.findViewById(2131365457);
        holder.subtitleView = (TextView) view.findViewById(2131365872);
        holder.contentView = (TextView) view.findViewById(2131365097);
        holder.contentLayout = view.findViewById(2131363403);
        holder.summaryView = (TextView) view.findViewById(2131365753);
        holder.tagContainer = (LinearLayout) view.findViewById(2131363471);
        holder.timeView = (TextView) view.findViewById(2131365437);
        holder.teamsView = (TextView) view.findViewById(2131365436);
        holder.resultView = (TextView) view.findViewById(2131364663);
        holder.oddsView = (TextView) view.findViewById(2131365668);
        holder.sportNameView = (TextView) view.findViewById(2131365369);
        holder.pendingView = (TextView) view.findViewById(2131364969);
        holder.recommendView = (TextView) view.findViewById(2131365414);
        holder.updatedView = (TextView) view.findViewById(2131364809);
        return holder;
    }

    /**
     * Every branch returns items.size(), so the row count does not depend on mode; an empty list
     * shows no rows.
     */
    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();
            case 6:
                return items.size();
            default:
                return items.size();
        }
    }

    /**
     * Only mode 6 has several row kinds: the element's index becomes the view type, and
     * onCreateViewHolder maps 1 and 3 to specific holders and any other value to the logo row;
     * other modes report the default type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 6:
                return ((IndexedLabel) items.get(position)).index;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder built for the same mode,
     * so the two switches must keep the same cases and holder classes.
     */
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                StatsHolder statsHolder = (StatsHolder) holder;
                CoinRecord item = (CoinRecord) items.get(position);
                // Type 30 rows with a non-empty team string get a two-line title; any other row
                // uses the record's own display title.
                if (item.type == 30 && item.matchTeams != null && !item.matchTeams.isEmpty()) {
                    String fullTitle = item.label + "\n" + item.matchTeams;
                    SpannableString span = new SpannableString(fullTitle);
                    // Skips the label and the newline, so the spans cover only the team line; for
                    // a label of length 3 the spans run from index 4 to the end of the text.
                    int start = item.label.length() + 1;
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the team line is drawn at 85
                    // percent size, in its own color and in the normal, non-bold style.
                    span.setSpan(new RelativeSizeSpan(0.85f), start, fullTitle.length(), 33);
                    span.setSpan(new ForegroundColorSpan(-6710887), start, fullTitle.length(), 33);
                    span.setSpan(new StyleSpan(0), start, fullTitle.length(), 33);
                    statsHolder.titleView.setText(span);
                } else {
                    statsHolder.titleView.setText(item.getDisplayTitle(statsHolder.itemView.getContext()));
                }

                statsHolder.amountView.setText(item.getAmountDisplay());

                // Negative amounts keep this first color; zero and positive amounts switch to the
                // second one.
                int amountColor = -1096636;
                if (item.amount >= 0.0) {
                    amountColor = -14498466;
                }
                statsHolder.amountView.setTextColor(amountColor);
                statsHolder.balanceView.setText(item.getBalanceDisplay(statsHolder.itemView.getContext()));

                String paymentDisplay = item.getPriceDisplay();
                // An empty price string hides the price row; the VISIBLE branch is needed because
                // a recycled row may still be hidden from an earlier record.
                if (paymentDisplay.isEmpty()) {
                    statsHolder.priceView.setVisibility(View.GONE);
                } else {
                    statsHolder.priceView.setVisibility(View.VISIBLE);
                    statsHolder.priceView.setText(paymentDisplay);
                }
                statsHolder.timeView.setText(PredictionUtils.formatDateTime(item.created, "yyyy-MM-dd HH:mm"));
                break;
            }
            case 1: {
                ScoreHolder scoreHolder = (ScoreHolder) holder;
                // Missing JSON fields fall back to 0 or an empty string, so a row without
                // transaction_type is titled 其他 and shown as an income with a plus sign.
                JSONObject commission = (JSONObject) items.get(position);
                int transactionType = commission.optInt("transaction_type", 0);
                double commissionAmount = commission.optDouble("commission_amount", 0.0);
                double orderAmount = commission.optDouble("order_amount", 0.0);
                int commissionRate = commission.optInt("commission_rate", 0);
                String nickname = commission.optString("nickname", "");
                String orderCode = commission.optString("code", "");
                String createdAt = commission.optString("created_at", "");

                String title = "其他";
                // Price prefix from a string resource, placed before each money amount in this
                // row.
                String priceStr = scoreHolder.itemView.getContext().getString(2131952663);

                switch (transactionType) {
                    case 1:
                        title = "首购佣金";
                        break;
                    case 2:
                        title = "续费佣金";
                        break;
                    case 3:
                        title = "转入金币";
                        break;
                    case 4:
                        title = "提现";
                        break;
                }
                scoreHolder.titleView.setText(title);

                // Types 3 and 4 move money out and show a minus sign in a muted color; every other
                // type shows a plus sign; for example, a commission of 12.5 becomes the sign, the
                // price prefix and 12.50.
                if (transactionType == 3 || transactionType == 4) {
                    // Locale.US keeps a dot as the decimal separator whatever the device language.
                    scoreHolder.amountView.setText(String.format(Locale.US, "-%s%.2f", priceStr, commissionAmount));
                    scoreHolder.amountView.setTextColor(Color.parseColor("#999999"));
                } else {
                    scoreHolder.amountView.setText(String.format(Locale.US, "+%s%.2f", priceStr, commissionAmount));
                    scoreHolder.amountView.setTextColor(Color.parseColor("#E67E22"));
                }
                StringBuilder detailStr = new StringBuilder();
                // For both commission types the detail joins the parts that exist with " | ";
                // nickname abc, order 99.4, code A1 and rate 10 give abc | prefix99 | A1 | 佣金10%,
                // and an empty nickname leaves the text starting with " | ".
                if (transactionType == 1 || transactionType == 2) {
                    if (!nickname.isEmpty()) {
                        detailStr.append(nickname);
                    }
                    if (orderAmount > 0.0) {
                        detailStr.append(" | ");
                        // %.0f rounds half up, so an order amount of 99.5 is shown as 100.
                        detailStr.append(priceStr).append(String.format(Locale.US, "%.0f", orderAmount));
                    }
                    if (!orderCode.isEmpty()) {
                        detailStr.append(" | ").append(orderCode);
                    }
                    if (commissionRate > 0) {
                        detailStr.append(" | 佣金").append(commissionRate).append("%");
                    }
                } else if (transactionType == 3) {
                    detailStr.append("佣金转入金币余额");
                } else if (transactionType == 4) {
                    detailStr.append("提现到支付宝");
                }
                scoreHolder.detailView.setText(detailStr.toString());
                // Commission rows use a shorter month-day pattern than the other modes, which show
                // the year.
                scoreHolder.timeView.setText(PredictionUtils.formatDateTime(createdAt, "MM-dd HH:mm"));
                break;
            }

            case 2: {
                StatsViewHolder statsHolder = (StatsViewHolder) holder;
                // Mode 2 rows take their display strings straight from MatchInfo; only colors,
                // sizes and the group badge are worked out here.
                ui.MatchInfo matchInfo = (ui.MatchInfo) items.get(position);
                statsHolder.labelView.setText(matchInfo.timeLabel);
                statsHolder.firstValueView.setText(matchInfo.leftOdds);
                statsHolder.secondValueView.setText(matchInfo.lineText);
                statsHolder.thirdValueView.setText(matchInfo.rightOdds);
                statsHolder.timeView.setText(matchInfo.matchTime);
                statsHolder.highlightView.setText(matchInfo.groupKey);

                // A time label containing an apostrophe is drawn at 12 sp in an accent color, any
                // other at 10 sp in a muted color; both branches set size and color so recycled
                // rows lose the previous style.
                boolean isRecommended = matchInfo.timeLabel.contains("'");
                statsHolder.labelView.setTextSize(isRecommended ? 12.0f : 10.0f);
                statsHolder.labelView.setTextColor(isRecommended ? -16121 : -6710887);
                statsHolder.labelView.setMaxLines(2);

                // A positive trend uses the first color resource, a negative one the second, and
                // zero uses a neutral color; the same rule repeats for the line and right values
                // below.
                if (matchInfo.leftTrend > 0) {
                    statsHolder.firstValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100545));
                } else if (matchInfo.leftTrend < 0) {
                    statsHolder.firstValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100544));
                } else {
                    statsHolder.firstValueView.setTextColor(-13421773);
                }

                if (matchInfo.lineTrend > 0) {
                    statsHolder.secondValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100545));
                } else if (matchInfo.lineTrend < 0) {
                    statsHolder.secondValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100544));
                } else {
                    statsHolder.secondValueView.setTextColor(-13421773);
                }

                if (matchInfo.rightTrend > 0) {
                    statsHolder.thirdValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100545));
                } else if (matchInfo.rightTrend < 0) {
                    statsHolder.thirdValueView.setTextColor(statsHolder.itemView.getContext().getColor(2131100544));
                } else {
                    statsHolder.thirdValueView.setTextColor(-13421773);
                }

                // Only a changed group with a non-empty key gets white text on the badge
                // background; the else branch clears the background so a recycled row does not
                // keep an old badge.
                if (matchInfo.groupChanged && matchInfo.groupKey != null && !matchInfo.groupKey.isEmpty()) {
                    statsHolder.highlightView.setText(matchInfo.groupKey);
                    statsHolder.highlightView.setTextColor(-1);
                    statsHolder.highlightView.setBackgroundResource(2131231271);
                } else {
                    statsHolder.highlightView.setTextColor(-13421773);
                    statsHolder.highlightView.setBackground(null);
                }
                statsHolder.timeView.setTextColor(-6710887);
                break;
            }

            case 3: {
                OddsDetailHolder oddsHolder = (OddsDetailHolder) holder;
                // Points rows are colored by the sign of pointAmount, with zero treated as a gain.
                PointsTransaction transaction = (PointsTransaction) items.get(position);
                oddsHolder.typeView.setText(transaction.typeLabel);
                oddsHolder.timeView.setText(PredictionUtils.formatDateTime(transaction.created, "yyyy-MM-dd HH:mm"));
                oddsHolder.amountView.setText(transaction.getAmountDisplay());

                // Ensure color is set based on sign
                if (transaction.pointAmount >= 0) {
                   oddsHolder.amountView.setTextColor(-14498466);
                } else {
                   oddsHolder.amountView.setTextColor(-1096636);
                }

                // The balance number is turned into a String before it fills the format resource.
                oddsHolder.balanceView.setText(oddsHolder.itemView.getContext().getString(2131955121, String.valueOf(transaction.pointBalance)));
                break;
            }

            case 4: {
                SixTextHolder sixHolder = (SixTextHolder) holder;
                TipsEarnRecord earn = (TipsEarnRecord) items.get(position);
                sixHolder.typeView.setText(earn.getTypeLabel(sixHolder.itemView.getContext()));
                
                // Match and summary lines hide when their text is empty and are made visible again
                // otherwise, since holders are reused across records.
                String matchDisplay = earn.getMatchDisplay();
                if (matchDisplay.isEmpty()) {
                    sixHolder.matchView.setVisibility(View.GONE);
                } else {
                    sixHolder.matchView.setVisibility(View.VISIBLE);
                    sixHolder.matchView.setText(matchDisplay);
                }
                
                String summary = earn.getBetSummary(sixHolder.itemView.getContext());
                if (summary.isEmpty()) {
                    sixHolder.summaryView.setVisibility(View.GONE);
                } else {
                    sixHolder.summaryView.setVisibility(View.VISIBLE);
                    sixHolder.summaryView.setText(summary);
                }
                
                sixHolder.timeView.setText(PredictionUtils.formatDateTime(earn.created, "yyyy-MM-dd HH:mm"));
                sixHolder.amountView.setText(earn.getAmountDisplay());
                // Only type 1 gets the gain color; every other type, including unknown ones, gets
                // the loss color.
                if (earn.type == 1) {
                    sixHolder.amountView.setTextColor(-14498466);
                } else {
                    sixHolder.amountView.setTextColor(-1096636);
                }
                // The balance goes through TipsEarnRecord.formatMoney before it fills the string
                // resource.
                sixHolder.balanceView.setText(sixHolder.itemView.getContext().getString(2131952693, TipsEarnRecord.formatMoney(earn.balance)));
                break;
            }

            case 5: {
                TripleTextHolder tripleHolder = (TripleTextHolder) holder;
                UserTransaction trans = (UserTransaction) items.get(position);
                tripleHolder.titleView.setText(trans.getDisplayTitle(tripleHolder.itemView.getContext()));
                
                // Builds one info line: the time, then the extra info and the payment label, each
                // added with " · " only when it is non-empty.
                String timeStr = PredictionUtils.formatDateTime(trans.created, "yyyy-MM-dd HH:mm");
                Context context = tripleHolder.itemView.getContext();
                String extraInfo = trans.getExtraInfo(context);
                if (!extraInfo.isEmpty()) {
                    timeStr = AppHelpers.joinWith(timeStr, " · ", extraInfo);
                }
                String payMethod = trans.getPaymentLabel(context);
                if (!payMethod.isEmpty()) {
                    timeStr = AppHelpers.joinWith(timeStr, " · ", payMethod);
                }
                tripleHolder.infoView.setText(timeStr);
                
                // Coin payments show a coin icon before a rounded whole amount; any other payment
                // shows a money amount text.
                if ("coin".equals(trans.payment)) {
                    // The leading space is a placeholder character that the ImageSpan covers, so
                    // the icon takes the first position; for example, 120.0 gives " 120" with the
                    // icon drawn over the space.
                    String priceStr = " " + String.format("%.0f", trans.paymentAmount);
                    SpannableString spannable = new SpannableString(priceStr);
                    Drawable coinIcon = ContextCompat.getDrawable(context, 2131231769);
                    if (coinIcon != null) {
                        // The icon is sized to 90 percent of the amount text size, and ImageSpan
                        // alignment 1 is DynamicDrawableSpan.ALIGN_BASELINE; if the drawable is
                        // missing, only the number is shown.
                        int size = (int) (tripleHolder.amountView.getTextSize() * 0.9f);
                        coinIcon.setBounds(0, 0, size, size);
                        ImageSpan imageSpan = new ImageSpan(coinIcon, 1);
                        spannable.setSpan(imageSpan, 0, 1, 33);
                    }
                    tripleHolder.amountView.setText(spannable);
                } else {
                    String paymentDisplay2;
                    // Without a currency the text comes from a string resource, with one for whole
                    // amounts and one for fractional amounts; with a currency it is the code, a
                    // space and the amount.
                    if (trans.currency == null || trans.currency.isEmpty()) {
                        // A whole number is found by comparing with its int cast: 30.0 takes the
                        // integer form and 30.5 the two-decimal form, such as USD 30.50; amounts
                        // beyond int range never match, so they use the decimal form.
                        if (trans.paymentAmount == (int) trans.paymentAmount) {
                            paymentDisplay2 = context.getString(2131952660, (int) trans.paymentAmount);
                        } else {
                            paymentDisplay2 = context.getString(2131952659, trans.paymentAmount);
                        }
                    } else if (trans.paymentAmount == (int) trans.paymentAmount) {
                        paymentDisplay2 = String.format("%s %d", trans.currency, (int) trans.paymentAmount);
                    } else {
                        paymentDisplay2 = String.format("%s %.2f", trans.currency, trans.paymentAmount);
                    }
                    tripleHolder.amountView.setText(paymentDisplay2);
                }
                break;
            }

            case 6: {
                IndexedLabel sportItem = (IndexedLabel) items.get(position);
                // The holder class, chosen from the element's index in onCreateViewHolder, decides
                // which single view gets the label; a holder of any other class is left unbound.
                if (holder instanceof ScoreViewHolder) {
                    ((ScoreViewHolder) holder).scoreText.setText(sportItem.label);
                } else if (holder instanceof LogoViewHolder) {
                    LogoViewHolder logoViewHolder = (LogoViewHolder) holder;
                    logoViewHolder.nameText.setText(sportItem.label);
                    // Every logo row loads the same default avatar path below the avatar base URL,
                    // cropped to a circle by Glide.
                    String logoUrl = SportsHelper.getAvatarBaseUrl() + "/avatar/default/xiaoxiami.png";
                    ((RequestBuilder) Glide.with(logoViewHolder.itemView.getContext()).load(logoUrl).circleCrop()).into(logoViewHolder.logo);
                } else if (holder instanceof TitleViewHolder) {
                    ((TitleViewHolder) holder).titleText.setText(sportItem.label);
                }
                break;
            }
            default:
                // Every mode outside 0 to 6 is a tip card list.
                bindTip((TipViewHolder) holder, position);
                break;
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each mode inflates its own layout without attaching it to the parent, which RecyclerView
        // requires, and caches child views in the holder so binding does no lookups.
        View view;
        switch (this.mode) {
            case 0:
                view = AppHelpers.inflateWithContextOf(parent, 2131558712, parent, false);
                StatsHolder statsHolder = new StatsHolder(view);
                statsHolder.titleView = (TextView) view.findViewById(2131364664);
                statsHolder.amountView = (TextView) view.findViewById(2131364661);
                statsHolder.balanceView = (TextView) view.findViewById(2131364662);
                statsHolder.priceView = (TextView) view.findViewById(2131364671);
                statsHolder.timeView = (TextView) view.findViewById(2131364684);
                return statsHolder;
            case 1:
                view = AppHelpers.inflateWithContextOf(parent, 2131558713, parent, false);
                ScoreHolder scoreHolder = new ScoreHolder(view);
                scoreHolder.titleView = (TextView) view.findViewById(2131365970);
                scoreHolder.amountView = (TextView) view.findViewById(2131364283);
                scoreHolder.detailView = (TextView) view.findViewById(2131364839);
                scoreHolder.timeView = (TextView) view.findViewById(2131365902);
                return scoreHolder;
            case 2:
                view = AppHelpers.inflateWithContextOf(parent, 2131558767, parent, false);
                StatsViewHolder statsViewHolder = new StatsViewHolder(view);
                statsViewHolder.labelView = (TextView) view.findViewById(2131365431);
                statsViewHolder.firstValueView = (TextView) view.findViewById(2131365277);
                statsViewHolder.secondValueView = (TextView) view.findViewById(2131365058);
                statsViewHolder.thirdValueView = (TextView) view.findViewById(2131364524);
                statsViewHolder.timeView = (TextView) view.findViewById(2131365902);
                statsViewHolder.highlightView = (TextView) view.findViewById(2131365807);
                return statsViewHolder;
            case 3:
                view = AppHelpers.inflateWithContextOf(parent, 2131558769, parent, false);
                OddsDetailHolder oddsHolder = new OddsDetailHolder(view);
                oddsHolder.typeView = (TextView) view.findViewById(2131365681);
                oddsHolder.timeView = (TextView) view.findViewById(2131365679);
                oddsHolder.amountView = (TextView) view.findViewById(2131365675);
                oddsHolder.balanceView = (TextView) view.findViewById(2131365677);
                return oddsHolder;
            case 4:
                view = AppHelpers.inflateWithContextOf(parent, 2131558789, parent, false);
                SixTextHolder sixHolder = new SixTextHolder(view);
                sixHolder.typeView = (TextView) view.findViewById(2131364922);
                sixHolder.matchView = (TextView) view.findViewById(2131365427);
                sixHolder.summaryView = (TextView) view.findViewById(2131364565);
                sixHolder.timeView = (TextView) view.findViewById(2131365902);
                sixHolder.amountView = (TextView) view.findViewById(2131364920);
                sixHolder.balanceView = (TextView) view.findViewById(2131364921);
                return sixHolder;
            case 5:
                view = AppHelpers.inflateWithContextOf(parent, 2131558790, parent, false);
                TripleTextHolder tripleHolder = new TripleTextHolder(view);
                tripleHolder.titleView = (TextView) view.findViewById(2131365955);
                tripleHolder.infoView = (TextView) view.findViewById(2131365954);
                tripleHolder.amountView = (TextView) view.findViewById(2131365953);
                return tripleHolder;
            case 6:
                // Mode 6 uses a plain LayoutInflater, and the viewType from getItemViewType picks
                // the layout: 1 gives the score row, 3 the title row, and any other value the logo
                // row.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == 1) {
                    View v = inflater.inflate(2131558794, parent, false);
                    return new ScoreViewHolder(v);
                }
                if (viewType == 3) {
                    View v = inflater.inflate(2131558710, parent, false);
                    return new TitleViewHolder(v);
                }
                View v = inflater.inflate(2131558793, parent, false);
                return new LogoViewHolder(v);
            default:
                return createTipViewHolder(parent);
        }
    }

    /**
     * Fills one tip card from a DiscoverMatch; every optional part is hidden or shown explicitly
     * on each bind because holders are recycled between cards.
     */
    public void bindTip(TipViewHolder holder, int position) {
        DiscoverMatch match = (DiscoverMatch) this.items.get(position);
        
        holder.nameView.setText(match.authorName);
        // Loads the author avatar through SportsHelper using the card's context.
        SportsHelper.loadAvatar(holder.itemView.getContext(), holder.avatarView, match.avatarUrl);
        
        // The avatar and the whole row get separate handlers for the same match, built with 1 and
        // 2 as the second argument.
        PlanNavigationClickListener clickHandler = new PlanNavigationClickListener(match, 1);
        holder.avatarCard.setOnClickListener(clickHandler);
        holder.itemView.setOnClickListener(new PlanNavigationClickListener(match, 2));
        
        // Author tag, subtitle and summary are shown only when non-null and non-empty.
        if (match.authorTag != null && !match.authorTag.isEmpty()) {
            holder.authorTagView.setVisibility(View.VISIBLE);
            holder.authorTagView.setText(match.authorTag);
        } else {
            holder.authorTagView.setVisibility(View.GONE);
        }
        
        if (match.subtitle != null && !match.subtitle.isEmpty()) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(match.subtitle);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        
        if (match.summary != null && !match.summary.isEmpty()) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(match.summary);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        
        // The five label tags are found on each bind instead of being cached in the holder; a
        // layout without one of these ids just skips that tag.
        TextView tagOne = holder.itemView.findViewById(2131361917);
        if (tagOne != null) {
            if (!match.labelOne.isEmpty()) {
                tagOne.setText(match.labelOne);
                tagOne.setVisibility(View.VISIBLE);
            } else {
                tagOne.setVisibility(View.GONE);
            }
        }
        
        TextView tagTwo = holder.itemView.findViewById(2131361924);
        if (tagTwo != null) {
            if (!match.labelTwo.isEmpty()) {
                tagTwo.setText(match.labelTwo);
                tagTwo.setVisibility(View.VISIBLE);
            } else {
                tagTwo.setVisibility(View.GONE);
            }
        }
        
        TextView tagThree = holder.itemView.findViewById(2131361927);
        if (tagThree != null) {
            if (!match.labelThree.isEmpty()) {
                tagThree.setText(match.labelThree);
                tagThree.setVisibility(View.VISIBLE);
            } else {
                tagThree.setVisibility(View.GONE);
            }
        }
        
        TextView tagFour = holder.itemView.findViewById(2131361920);
        if (tagFour != null) {
            if (!match.labelFour.isEmpty()) {
                tagFour.setText(match.labelFour);
                tagFour.setVisibility(View.VISIBLE);
            } else {
                tagFour.setVisibility(View.GONE);
            }
        }
        
        TextView tagFive = holder.itemView.findViewById(2131361922);
        if (tagFive != null) {
            if (!match.labelFive.isEmpty()) {
                tagFive.setText(match.labelFive);
                tagFive.setVisibility(View.VISIBLE);
            } else {
                tagFive.setVisibility(View.GONE);
            }
        }
        
        // The content block is hidden as a whole when content is null or empty, not just its text.
        View contentLayout = holder.contentLayout;
        if (match.content != null && !match.content.isEmpty()) {
            contentLayout.setVisibility(View.VISIBLE);
            holder.contentView.setText(match.content);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        
        TextView timeTextView = holder.timeView;
        boolean isOverdue = false;
        // A deadline is read as yyyy-MM-dd HH:mm:ss in Asia/Shanghai time; a card counts as
        // overdue only when that moment has passed and the match is not hidden.
        if (match.deadline != null && !match.deadline.isEmpty()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                // A parse failure lands in the catch, leaves isOverdue false, and so shows the
                // normal time text.
                if (System.currentTimeMillis() > sdf.parse(match.deadline).getTime() && !match.hidden) {
                    isOverdue = true;
                }
            } catch (Exception e) {
                // Ignore parse error
            }
            // Overdue cards replace the time with a fixed string resource in a warning color;
            // others show timeText in the muted color.
            if (isOverdue) {
                timeTextView.setText(2131955025);
                timeTextView.setTextColor(Color.parseColor("#FF3B30"));
            } else {
                timeTextView.setText(match.timeText);
                timeTextView.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            timeTextView.setText(match.timeText);
            timeTextView.setTextColor(Color.parseColor("#999999"));
        }
        
        TextView teamsTextView = holder.teamsView;
        TextView sportNameTextView = holder.sportNameView;
        // Hidden matches hide the time and sport name, show a fixed placeholder for the teams and
        // drop the teams margin to 0; visible ones restore a 6 dp margin, so recycled rows return
        // to the right layout.
        if (match.hidden) {
            timeTextView.setVisibility(View.GONE);
            teamsTextView.setText(2131955023);
            teamsTextView.setTextColor(Color.parseColor("#BBBBBB"));
            ((LinearLayout.LayoutParams) teamsTextView.getLayoutParams()).setMarginStart(0);
            sportNameTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            teamsTextView.setTextColor(Color.parseColor("#333333"));
            ((LinearLayout.LayoutParams) teamsTextView.getLayoutParams()).setMarginStart(dpToPx(teamsTextView, 6));
            sportNameTextView.setVisibility(View.VISIBLE);
            String teamsText = match.teams;
            // Only the first " VS " is styled, and its span covers exactly those four characters;
            // for A VS B the index is 1 and the span covers 1 to 5, drawn smaller and in the muted
            // color.
            int vsIndex = teamsText.indexOf(" VS ");
            if (vsIndex >= 0) {
                SpannableString spannable = new SpannableString(teamsText);
                spannable.setSpan(new RelativeSizeSpan(0.8f), vsIndex, vsIndex + 4, 33);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), vsIndex, vsIndex + 4, 33);
                teamsTextView.setText(spannable);
            } else {
                teamsTextView.setText(teamsText);
            }
        }
        
        TextView oddsTextView = holder.oddsView;
        // The odds view is always shown; oddsHidden only swaps the real odds for a fixed
        // placeholder string in a pale color.
        oddsTextView.setVisibility(View.VISIBLE);
        if (match.oddsHidden) {
            oddsTextView.setText(2131955028);
            oddsTextView.setTextColor(Color.parseColor("#BBBBBB"));
        } else {
            oddsTextView.setText(match.oddsText);
            oddsTextView.setTextColor(Color.parseColor("#27AE60"));
        }
        
        TextView statusPendingView = holder.pendingView;
        TextView statusFinishedView = holder.resultView;
        // A price of 0 shows 免费. Any other price shows its price text in bold instead.
        if (match.result == 0) {
            statusPendingView.setText(2131954982);
            statusPendingView.setVisibility(View.VISIBLE);
            statusFinishedView.setVisibility(View.GONE);
        } else {
            statusPendingView.setVisibility(View.GONE);
            statusFinishedView.setVisibility(View.VISIBLE);
            statusFinishedView.setText(match.resultText);
            statusFinishedView.setTypeface(null, Typeface.BOLD);
        }
        
        // Only values below 1.6 get a badge; below 1.3 uses the recommend text
        boolean hasWaterLine = false;
        boolean isRecommend = false;
        // A missing, empty or unparsable value leaves both flags false, so no badge is shown; 1.25
        // gives the recommend text, 1.45 the other badge, and 1.6 or more no badge.
        double waterLine = 0.0;
        try {
            if (match.waterLine != null && !match.waterLine.isEmpty()) {
                waterLine = Double.parseDouble(match.waterLine);
                if (waterLine < 1.3) {
                    hasWaterLine = true;
                    isRecommend = true;
                } else if (waterLine < 1.6) {
                    hasWaterLine = true;
                    isRecommend = false;
                }
            }
        } catch (NumberFormatException e) {
            // Ignore parse error
        }
        
        TextView recommendTextView = holder.recommendView;
        if (hasWaterLine) {
            // The two flags pick between two string resources for the same badge view.
            recommendTextView.setText(isRecommend ? 2131955048 : 2131955021);
            recommendTextView.setVisibility(View.VISIBLE);
        } else {
            recommendTextView.setVisibility(View.GONE);
        }
        
        sportNameTextView.setText(match.sportName);
        
        LinearLayout tagContainer = holder.tagContainer;
        // Old tag views are removed first, because a recycled holder still holds the tags of its
        // previous card.
        tagContainer.removeAllViews();
        // At most three tags are shown, taken from the start of the list; an empty list hides the
        // container.
        int maxTags = Math.min(match.tags.size(), 3);
        if (maxTags == 0) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < maxTags; i++) {
                // Each tag is a new TextView with 11 sp text, 8 by 4 dp padding and a rounded
                // background with a 4 dp radius.
                TextView tagTextView = new TextView(tagContainer.getContext());
                tagTextView.setText(match.tags.get(i));
                tagTextView.setTextSize(11.0f);
                tagTextView.setTextColor(Color.parseColor("#888888"));
                tagTextView.setPadding(dpToPx(tagTextView, 8), dpToPx(tagTextView, 4), dpToPx(tagTextView, 8), dpToPx(tagTextView, 4));
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#F5F7FA"));
                background.setCornerRadius((float) dpToPx(tagTextView, 4));
                tagTextView.setBackground(background);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                // Only the second and third tags get an 8 dp start margin, so the first one stays
                // flush with the container edge.
                if (i > 0) {
                    params.setMarginStart(dpToPx(tagTextView, 8));
                }
                tagContainer.addView(tagTextView, params);
            }
        }
        
        // A timestamp shorter than 16 characters hides the updated line; otherwise it is parsed in
        // Asia/Shanghai time and shown as a relative age.
        if (match.updatedAt != null && match.updatedAt.length() >= 16) {
            TextView updatedTimeTextView = holder.updatedView;
            Context updContext = updatedTimeTextView.getContext();
            String timeAgoText = "";
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                sdf2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                long timeDiffMillis = System.currentTimeMillis() - sdf2.parse(match.updatedAt).getTime();
                // Elapsed time is cut down step by step: 150 minutes gives 2 hours, and 45 days
                // gives 1 month through diffDays / 30; a timestamp in the future gives a negative
                // difference and falls into the under-a-minute text.
                long diffMinutes = timeDiffMillis / 60000;
                if (diffMinutes < 1) {
                    timeAgoText = updContext.getString(2131955045);
                } else if (diffMinutes < 60) {
                    timeAgoText = updContext.getString(2131955046, (int) diffMinutes);
                } else {
                    long diffHours = diffMinutes / 60;
                    if (diffHours < 24) {
                        timeAgoText = updContext.getString(2131955044, (int) diffHours);
                    } else {
                        long diffDays = diffHours / 24;
                        if (diffDays < 30) {
                            timeAgoText = updContext.getString(2131955043, (int) diffDays);
                        } else {
                            timeAgoText = updContext.getString(2131955047, (int) (diffDays / 30));
                        }
                    }
                }
            } catch (Exception e) {
                // Ignore parse error
            }
            // If parsing fails, timeAgoText stays empty and the wrapping string is still shown
            // with an empty age.
            updatedTimeTextView.setText(updContext.getString(2131955030, timeAgoText));
            updatedTimeTextView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the view here stops a recycled card from showing an earlier card's updated
            // time.
            holder.updatedView.setVisibility(View.GONE);
        }
    }
}
