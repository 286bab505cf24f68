/*
 * Shows the fragment's listItems in a RecyclerView as a mix of text rows and alert cards. Each
 * item's index doubles as its view type: onCreateViewHolder inflates a card for type 2 and a text
 * row for any other type, and onBindViewHolder tells the two apart by holder class. The adapter
 * keeps no list of its own, so the fragment's list and showEnded flag are the shared state. Every
 * listener it attaches reaches the fragment back through the adapter or the subscription.
 */
package app.ui.handlers;

import com.zenlanor.sports.fragment.FragmentAlertsMine;

final public class AlertsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<app.recycler.BaseViewHolder> {

    final public com.zenlanor.sports.fragment.FragmentAlertsMine fragment;

    public AlertsAdapter(com.zenlanor.sports.fragment.FragmentAlertsMine fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    final public int getItemCount() {
        return this.fragment.listItems.size();
    }

    @Override
    final public int getItemViewType(int position) {
        // The cast assumes every entry in listItems is an AlertSubscriptionItem. Its index decides
        // the layout: 2 means a card, any other value a text row.
        return ((AlertSubscriptionItem) this.fragment.listItems.get(position)).index;
    }

    @Override
    final public void onBindViewHolder(app.recycler.BaseViewHolder holder, int position) {
        com.zenlanor.sports.fragment.FragmentAlertsMine fragment = this.fragment;
        AlertSubscriptionItem item = (AlertSubscriptionItem) fragment.listItems.get(position);

        // Text rows cover two cases. Index 0 is a plain label with both action texts hidden; any
        // other text-row index may show the two actions.
        if (holder instanceof TextRowViewHolder) {
            TextRowViewHolder trh = (TextRowViewHolder) holder;
            trh.firstText.setText(item.label);
            if (item.index == 0) {
                trh.firstText.setTextColor(0xFF6B7280);
                trh.secondText.setVisibility(android.view.View.GONE);
                trh.thirdText.setVisibility(android.view.View.GONE);
                return;
            }
            // The colour and both visibilities are set on every bind because a recycled holder may
            // still carry the other case's state.
            trh.firstText.setTextColor(0xFF9CA3AF);
            trh.secondText.setVisibility(item.hasActions ? android.view.View.VISIBLE : android.view.View.GONE);
            trh.thirdText.setVisibility(item.hasActions ? android.view.View.VISIBLE : android.view.View.GONE);
            if (item.hasActions) {
                // The label is the inverse of the current showEnded value, and the mode-0 listener
                // flips that value.
                trh.secondText.setText(fragment.showEnded
                        ? com.zenlanor.sports.R.string.alerts_mine_show_active
                        : com.zenlanor.sports.R.string.alerts_mine_show_ended);

                // Mode 0 flips showEnded and rebuilds the list. Mode 1 gathers the ended
                // subscriptions and asks for confirmation before handing them on.
                trh.secondText.setOnClickListener(new AlertsMineClickListener2(this, 0));

                trh.thirdText.setOnClickListener(new AlertsMineClickListener2(this, 1));
            }
            return;
        }

        // Any holder that is not a text row is taken to be a card. This holds because
        // onCreateViewHolder builds only these two classes.
        AlertViewHolder2 avh = (AlertViewHolder2) holder;
        com.zenlanor.sports.Model.AlertSubscription sub = item.subscription;
        android.content.Context context = avh.itemView.getContext();

        // The phase is compared against the literal live, so any other or null phase is shown as
        // future.
        boolean isLive = "live".equals(sub.phase);
        boolean isMatch = sub.isMatch();
        boolean isActive = sub.isActive();

        // Match alerts with match data show the two team names. Other alerts, and match alerts
        // whose match is null, fall back to the fragment's scope label.
        String scopeText = isMatch && sub.match != null ? sub.match.home + " vs " + sub.match.away : FragmentAlertsMine.scopeLabel(context, sub);
        avh.titleText.setText(scopeText);

        avh.typeText.setVisibility(isMatch ? android.view.View.VISIBLE : android.view.View.GONE);

        avh.phaseText.setText(isLive ? com.zenlanor.sports.R.string.alerts_status_live : com.zenlanor.sports.R.string.alerts_status_future);
        avh.phaseText.setBackgroundResource(isLive ? com.zenlanor.sports.R.drawable.bg_tag_live : com.zenlanor.sports.R.drawable.bg_tag_future);
        avh.phaseText.setTextColor(isLive ? 0xFFDC2626 : 0xFF2563EB);

        // The subtitle uses the same fallback, so a non-match card shows the scope label twice.
        // For a match it shows the league, with a separator and the local start time added only
        // when startLocal is non-empty.
        String groupText = isMatch && sub.match != null ? sub.match.league + (sub.match.startLocal.isEmpty() ? "" : " · " + sub.match.startLocal) : FragmentAlertsMine.scopeLabel(context, sub);
        avh.subtitleText.setText(groupText);

        avh.ruleText.setText(sub.text);

        String channelText = app.alerts.SportsHelper.describeChannels(context, sub.channels);

        // Only non-match alerts get a delivery-mode prefix. With mode digest and a non-empty
        // digest display, the line reads: digest label, a space, that display, a separator, then
        // the channel description. Any other mode uses the direct label with no suffix.
        if (!isMatch) {
            boolean isDigest = "digest".equals(sub.mode);
            String digestSuffix = isDigest && !app.alerts.AlertDigest.getDigestDisplay().isEmpty() ? " " + app.alerts.AlertDigest.getDigestDisplay() : "";

            channelText = fragment.getString(isDigest ? com.zenlanor.sports.R.string.alerts_channel_mode_digest : com.zenlanor.sports.R.string.alerts_channel_mode_direct) + digestSuffix + " · " + channelText;
        }

        avh.channelText.setText(channelText);

        // The status line joins up to three parts with a separator: a state word, the creation age
        // and the fire count. An alert that is active and not ended adds no state word, so its
        // line can start with the age.
        StringBuilder statusSb = new StringBuilder();
        int statusColor;
        // Ended is checked before active. Ended and inactive alerts share one indicator colour,
        // while active ones get a colour chosen by isLive.
        if (sub.isEnded()) {
            statusSb.append(fragment.getString(com.zenlanor.sports.R.string.alerts_state_ended));
            statusColor = 0xFFD1D5DB;
        } else {
            if (sub.isActive()) {
                statusColor = isLive ? 0xFFDC2626 : 0xFF22C55E;
            } else {
                // An inactive alert is shown as expired only when endReason is exactly plan. Any
                // other reason, including null, shows it as disabled.
                statusSb.append(fragment.getString("plan".equals(sub.endReason)
                        ? com.zenlanor.sports.R.string.alerts_state_expired
                        : com.zenlanor.sports.R.string.alerts_state_disabled));
                statusColor = 0xFFD1D5DB;
            }
        }

        // A negative ageSeconds leaves the age part out entirely.
        if (sub.ageSeconds >= 0) {
            if (statusSb.length() > 0) statusSb.append(" · ");
            long ageSeconds = sub.ageSeconds;
            String ageLabel;
            // Pick the largest unit that fits the alert's age
            if (ageSeconds < 60L) {
                ageLabel = context.getString(2131951798);
            } else {
                // Each step floors by integer division. For example, 200000 seconds gives 3333
                // minutes, then 55 hours, then 2 days; 2 is under 7, so it is formatted as a day
                // count of 2.
                long minutes = ageSeconds / 60L;
                if (minutes < 60L) {
                    ageLabel = context.getString(2131951796, (int) minutes);
                } else {
                    long hours = minutes / 60L;
                    if (hours < 24L) {
                        ageLabel = context.getString(2131951795, (int) hours);
                    } else {
                        long days = hours / 24L;
                        if (days < 7L) {
                            ageLabel = context.getString(2131951794, (int) days);
                        } else if (days < 30L) {
                            // Weeks, months and years are fixed divisions by 7, 30 and 365 days.
                            // So 29 days shows 4 weeks, 100 days shows 3 months, and 364 days
                            // shows 12 months.
                            ageLabel = context.getString(2131951799, (int) (days / 7L));
                        } else if (days < 365L) {
                            ageLabel = context.getString(2131951797, (int) (days / 30L));
                        } else {
                            ageLabel = context.getString(2131951800, (int) (days / 365L));
                        }
                    }
                }
            }
            statusSb.append(fragment.getString(com.zenlanor.sports.R.string.alerts_state_created, ageLabel));
        }

        // The fire count is added only when positive, after the age part.
        if (sub.firedCount > 0) {
            if (statusSb.length() > 0) statusSb.append(" · ");
            statusSb.append(fragment.getString(com.zenlanor.sports.R.string.alerts_state_fired, sub.firedCount));
        }

        avh.statusText.setText(statusSb.toString());
        // mutate() gives this view its own drawable state, so tinting one card's indicator does
        // not recolour other cards that share the same background drawable.
        avh.statusIndicator.getBackground().mutate().setTint(statusColor);
        // Cards whose alert is not active are drawn partly transparent.
        avh.itemView.setAlpha(isActive ? 1.0f : 0.7f);

        // The old listener is removed before setChecked. Otherwise, setting a recycled switch to
        // this alert's state would fire the previous alert's dispatcher. The new listener is
        // attached only after the state is set.
        avh.enableSwitch.setOnCheckedChangeListener(null);
        avh.enableSwitch.setVisibility(sub.isEnded() ? android.view.View.GONE : android.view.View.VISIBLE);
        avh.enableSwitch.setChecked(sub.isActive());
        avh.enableSwitch.setOnCheckedChangeListener(new app.alerts.CheckedChangeDispatcher(this, 2, sub));

        avh.deleteButton.setOnClickListener(new app.listeners.ActionClickListener2(this, 22, sub));

        // Tapping the card opens the editor only for alerts that are not ended and whose raw JSON
        // holds a trigger object. raw is null-checked first because optJSONObject is called on it.
        if (!sub.isEnded() && sub.raw != null && sub.raw.optJSONObject("trigger") != null) {
            avh.itemView.setOnClickListener(new AlertClickListener2(context, sub, 0));
        } else {
            // setOnClickListener makes a view clickable even when passed null, so clickable is
            // switched off explicitly. This stops a recycled card from reacting to taps.
            avh.itemView.setOnClickListener(null);
            avh.itemView.setClickable(false);
        }

        // The title links to match detail only for match alerts with a positive matchId, because
        // that id is all the detail screen receives.
        if (isMatch && sub.matchId > 0) {
            avh.titleText.setOnClickListener(new AlertClickListener2(context, sub, 1));
        } else {
            avh.titleText.setOnClickListener(null);
            avh.titleText.setClickable(false);
        }
    }

    @Override
    final public app.recycler.BaseViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(parent.getContext());
        // Type 2 gets the card layout. Every other view type, including header index 0, gets the
        // three-text row layout.
        if (viewType == 2) {
            android.view.View view = inflater.inflate(com.zenlanor.sports.R.layout.alerts_item_card, parent, false);
            AlertViewHolder2 avh = new AlertViewHolder2(view);
            avh.titleText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_scope);
            avh.typeText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_module);
            avh.phaseText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_phase);
            avh.subtitleText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_match);
            avh.ruleText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_rule);
            avh.channelText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_channels);
            avh.statusText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.alerts_item_time);
            avh.statusIndicator = view.findViewById(com.zenlanor.sports.R.id.alerts_item_status_bar);
            avh.deleteButton = (android.widget.ImageView) view.findViewById(com.zenlanor.sports.R.id.alert_delete_button);
            avh.enableSwitch = (com.google.android.material.switchmaterial.SwitchMaterial) view.findViewById(com.zenlanor.sports.R.id.alert_toggle_switch);
            return avh;
        }
        android.view.View view = inflater.inflate(com.zenlanor.sports.R.layout.alerts_item_date, parent, false);
        TextRowViewHolder trh = new TextRowViewHolder(view);
        trh.firstText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.first_text);
        trh.secondText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.second_text);
        trh.thirdText = (android.widget.TextView) view.findViewById(com.zenlanor.sports.R.id.third_text);
        return trh;
    }
}
