/*
 * Adapts a `RecyclerView` to a list of `DisplayItem`s, where each item's `type` picks both the
 * holder built in `onCreateViewHolder` and the binding done in `onBindViewHolder`. The header and
 * footer are single fixed views that are detached from any earlier parent before being wrapped.
 * Type-2 rows are built and bound by a `RecordAdapter`. Type-3 rows bind a `MatchRecord` into a
 * `TeamRowViewHolder`. Type-4 cards show a `DiscoverMatch` whose fields `DiscoverLoader` filled
 * in. Holders are recycled, so each bind sets every optional view both ways.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.alerts.SportsHelper;
import app.match.ui.ClickRouter;
import app.match.ui.EmptyViewHolder;
import app.match.ui.RecordAdapter;

import java.util.ArrayList;

/**
 * List adapter over {@link DisplayItem}s. View types:
 * <ul>
 *   <li>{@code 0}: the given header view</li>
 *   <li>{@code 1}: the given footer view</li>
 *   <li>{@code 2}: rows created and bound by the {@link RecordAdapter}</li>
 *   <li>{@code 3}: {@link MatchRecord} rows</li>
 *   <li>{@code 4}: {@link DiscoverMatch} tip cards</li>
 * </ul>
 */
public final class TipsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * The one header view wrapped for type 0. The same instance is reused each time a holder is
     * created.
     */
    public final View headerView;
    public final View footerView;
    /**
     * Binds type-2 rows, using each item's `index` into its own data.
     */
    public final RecordAdapter holderFactory;
    /**
     * Kept by reference: the count and view types are read from it on each call, and every element
     * must be a `DisplayItem` or the casts fail.
     */
    public final ArrayList items;

    public TipsAdapter(View header, View footer, RecordAdapter factory,
                       ArrayList items) {
        this.headerView = header;
        this.footerView = footer;
        this.holderFactory = factory;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types outside 0–4 get the default layout in `onCreateViewHolder` and no binding.
        return ((DisplayItem) this.items.get(position)).type;
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        DisplayItem item = (DisplayItem) this.items.get(position);
        switch (item.type) {
            // The header and footer already hold their content, so there is nothing to bind.
            case 0:
                return;
            case 1: {
                return;
            }
            case 2: {
                TipViewHolder vh = (TipViewHolder) holder;
                holderFactory.bindTip(vh, item.index);
                return;
            }
            case 3: {
                TeamRowViewHolder row = (TeamRowViewHolder) holder;
                MatchRecord record = item.record;
                boolean isLive = record.active;
                // For an active record, visibility 8 (`View.GONE`) hides the names, away score,
                // time and logo. The home score shows a fixed grey string with gravity 17
                // (`Gravity.CENTER`).
                if (isLive) {
                    row.homeName.setVisibility(8);
                    row.awayName.setVisibility(8);
                    row.homeScore.setText(2131955023);
                    row.homeScore.setTextColor(Color.parseColor("#BBBBBB"));
                    TextView hs1 = row.homeScore;
                    hs1.setGravity(17);
                    row.awayScore.setVisibility(8);
                    row.time.setVisibility(8);
                    row.logo.setVisibility(8);
                } else {
                    // This branch restores visibility 0 (`View.VISIBLE`), the dark colour and
                    // gravity 8388613 (`Gravity.END`), since a recycled holder may last have shown
                    // an active record.
                    row.homeName.setVisibility(0);
                    row.homeName.setText(record.logoUrl);
                    TextView hs2 = row.awayName;
                    hs2.setVisibility(0);
                    hs2.setText(record.label);
                    String scoreStr = record.score;
                    TextView hs3 = row.homeScore;
                    hs3.setText(scoreStr);
                    hs3.setTextColor(Color.parseColor("#333333"));
                    hs3.setGravity(8388613);
                    row.awayScore.setVisibility(0);
                    TextView beautified = row.time;
                    beautified.setVisibility(0);
                    beautified.setText(record.code);
                    row.logo.setVisibility(0);
                    ImageView navIcon = row.logo;
                    // Taps on the logo go through `ClickRouter` selector 11 with this record.
                    ClickRouter nav2 = new ClickRouter(11, record);
                    navIcon.setOnClickListener(nav2);
                }
                return;
            }
            case 4: {
                View card = holder.itemView;
                // A type-4 holder is a plain `EmptyViewHolder` that caches no views, so each bind
                // looks them up again.
                ImageView avatar = (ImageView) card.findViewById(2131362986);
                TextView name = (TextView) card.findViewById(2131365921);
                TextView streak = (TextView) card.findViewById(2131365925);
                TextView hitRate = (TextView) card.findViewById(2131365924);
                TextView hitRatioLabel = (TextView) card.findViewById(2131365914);
                TextView streakLabel = (TextView) card.findViewById(2131365917);
                TextView weekLabel = (TextView) card.findViewById(2131365918);
                TextView monthLabel = (TextView) card.findViewById(2131365915);
                TextView score = (TextView) card.findViewById(2131365920);
                TextView status = (TextView) card.findViewById(2131365922);
                TextView result = (TextView) card.findViewById(2131365923);
                TextView tagCount = (TextView) card.findViewById(2131365919);

                DiscoverMatch match = item.match;
                String url = match.avatarUrl;
                if (url != null && !url.isEmpty()) {
                    // Relative avatar paths are resolved against the avatar base URL
                    String resolved = url.startsWith("http")
                            ? url : SportsHelper.getAvatarBaseUrl() + "/" + url;
                    com.bumptech.glide.RequestBuilder cropped = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide
                            .with(card.getContext())
                            .load(resolved).centerCrop();
                    // The image is centre-cropped, then cut to a circle.
                    com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) cropped.circleCrop();
                    request.into(avatar);
                } else {
                    // Clearing cancels any Glide load still pending for the item this view showed
                    // before, so it cannot overwrite the placeholder.
                    com.bumptech.glide.RequestManager mgr =
                            com.bumptech.glide.Glide.with(card.getContext());
                    mgr.clear(avatar);
                    avatar.setImageResource(2131231780);
                }
                name.setText(match.tipsterName);

                // `DiscoverLoader` leaves these texts empty when data is absent. Each view is
                // shown only for non-empty text and set to `GONE` otherwise, which also resets
                // recycled cards.
                String s = match.streakText;
                if (s != null && !s.isEmpty()) {
                    streak.setVisibility(0);
                    streak.setText(s);
                } else {
                    streak.setVisibility(8);
                }

                String s2 = match.hitsText;
                if (s2 != null && !s2.isEmpty()) {
                    hitRate.setVisibility(0);
                    hitRate.setText(s2);
                } else {
                    hitRate.setVisibility(8);
                }

                String s3 = match.hitRecord;
                if (s3 != null && !s3.isEmpty()) {
                    hitRatioLabel.setVisibility(0);
                    hitRatioLabel.setText(match.hitRecord);
                } else {
                    hitRatioLabel.setVisibility(8);
                }

                String s4 = match.streakRecord;
                if (s4 != null && !s4.isEmpty()) {
                    streakLabel.setVisibility(0);
                    streakLabel.setText(match.streakRecord);
                } else {
                    streakLabel.setVisibility(8);
                }

                String s5 = match.weekRecord;
                if (s5 != null && !s5.isEmpty()) {
                    weekLabel.setVisibility(0);
                    weekLabel.setText(match.weekRecord);
                } else {
                    weekLabel.setVisibility(8);
                }

                String s6 = match.monthRecord;
                if (s6 != null && !s6.isEmpty()) {
                    monthLabel.setVisibility(0);
                    monthLabel.setText(match.monthRecord);
                } else {
                    monthLabel.setVisibility(8);
                }

                TextView quarterLabel = (TextView) card.findViewById(2131365916);
                String s7 = match.quarterRecord;
                if (s7 != null && !s7.isEmpty()) {
                    quarterLabel.setVisibility(0);
                    quarterLabel.setText(match.quarterRecord);
                } else {
                    quarterLabel.setVisibility(8);
                }

                // `DiscoverLoader` has already mapped a literal "null" score to empty, so that
                // case is hidden here.
                String s8 = match.matchScore;
                if (s8 != null && !s8.isEmpty()) {
                    score.setVisibility(0);
                    score.setText(match.matchScore);
                } else {
                    score.setVisibility(8);
                }

                // Hidden tips (the `ho` flag) show a fixed grey text in place of the market label.
                if (match.isHidden) {
                    status.setText(2131955029);
                    status.setTextColor(Color.parseColor("#BBBBBB"));
                } else {
                    status.setText(match.marketLabel);
                    status.setTextColor(Color.parseColor("#27AE60"));
                }
                // Result 0 shows a fixed dark text; any other value shows `resultText` in orange.
                if (match.result == 0) {
                    result.setText(2131954982);
                    result.setTextColor(Color.parseColor("#333333"));
                } else {
                    result.setText(match.resultText);
                    result.setTextColor(Color.parseColor("#FF9F43"));
                }

                // Odds below 1.6 get a tag; below 1.3 the stronger one
                boolean shouldShow = false;
                boolean shouldFire = false;
                // For example, odds "1.25" set both flags and choose the stronger text, while
                // "1.45" sets only `shouldShow`. The value "1.6" sets neither, because the
                // comparison is strict. Unparseable text throws, and the tag stays hidden.
                try {
                    String od = match.odds;
                    if (od != null && !od.isEmpty()) {
                        double v = Double.parseDouble(match.odds);
                        if (Double.compare(v, 1.3) < 0) {
                            shouldShow = true;
                            shouldFire = true;
                        } else if (Double.compare(v, 1.6) < 0) {
                            shouldShow = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    // keep both false
                }

                if (shouldShow) {
                    tagCount.setVisibility(0);
                    tagCount.setText(shouldFire ? 2131955048 : 2131955021);
                } else {
                    tagCount.setVisibility(8);
                }
                // A new listener is set on every bind, so a recycled card always opens the plan
                // for its current tip.
                card.setOnClickListener(new PlanNavigationClickListener(match, 0));
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View existingHeader = this.headerView;
                // A `View` can have only one parent, and adding it while it is still attached
                // elsewhere throws `IllegalStateException`. It is therefore removed from its old
                // parent first.
                if (existingHeader.getParent() instanceof ViewGroup) {
                    ((ViewGroup) existingHeader.getParent()).removeView(existingHeader);
                }
                return new EmptyViewHolder(existingHeader);
            }
            case 1: {
                View existingFooter = this.footerView;
                if (existingFooter.getParent() instanceof ViewGroup) {
                    ((ViewGroup) existingFooter.getParent()).removeView(existingFooter);
                }
                return new EmptyViewHolder(existingFooter);
            }
            case 2: {
                // Type-2 holders come from the static `RecordAdapter` factory, matching the
                // `TipViewHolder` cast in bind.
                return RecordAdapter.createTipViewHolder(parent);
            }
            case 3: {
                // The `RecyclerView` attaches the row itself, hence `attachToRoot` is false.
                View root = inflater.inflate(2131558736, parent, false);
                TeamRowViewHolder row = new TeamRowViewHolder(root);
                row.homeName = (TextView) root.findViewById(2131365365);
                row.awayName = (TextView) root.findViewById(2131365437);
                TextView hs = (TextView) root.findViewById(2131365289);
                row.homeScore = hs;
                // The second child of the score's parent is the neighbouring text
                ViewGroup parent2 = (ViewGroup) hs.getParent();
                // This depends on the layout's child order. If the layout changes, this can yield
                // null or the wrong view type.
                row.awayScore = (TextView) parent2.getChildAt(1);
                row.time = (TextView) root.findViewById(2131364536);
                row.logo = (ImageView) root.findViewById(2131362975);
                return row;
            }
            case 4: {
                // Type-4 cards use a plain holder, and binding finds their views by id.
                View innerView = inflater.inflate(2131558762, parent, false);
                return new EmptyViewHolder(innerView);
            }
            default: {
                // A fallback layout for unknown types, which binding leaves untouched.
                View v = inflater.inflate(2131558735, parent, false);
                return new EmptyViewHolder(v);
            }
        }
    }
}
