/*
 * Builds one plain TextView per grid cell in code and binds each entry of counts to it. Binding
 * reads the sheet's vipRestricted and maxFreeCount and the current user profile, so locking is
 * decided again on each bind. A blank filler gets no click listener; a locked count gets a
 * ChoiceHolder of kind 0; any other count gets a ClickActionHandler with the count, kind 11 and
 * this adapter.
 */
package sheets;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.ClickActionHandler;
import app.prefs.UserProfileHolder;

import com.zenlanor.sports.R;
import com.zenlanor.sports.dialog.MatchCountBottomSheet;

import java.util.List;

/**
 * The grid of match counts in MatchCountBottomSheet. -1 entries are blank fillers; the current count
 * is shown selected; counts above the free maximum are locked on a restricted sheet for users below
 * type two. A tap on a count goes to ClickActionHandler 11.
 */
public final class MatchCountAdapter extends RecyclerView.Adapter<MatchCountAdapter.CountHolder> {

    public final MatchCountBottomSheet bottomSheet;
    public final List<Integer> counts;
    public final int currentCount;

    public MatchCountAdapter(MatchCountBottomSheet bottomSheet, List<Integer> counts, int currentCount) {
        this.bottomSheet = bottomSheet;
        this.counts = counts;
        this.currentCount = currentCount;
    }

    public static final class CountHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public CountHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @NonNull
    @Override
    public CountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // This is 10dp in pixels: at density 2.0 the padding is 20 px on every side.
        int pad = (int) (parent.getResources().getDisplayMetrics().density * 10);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CountHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull CountHolder holder, int position) {
        int count = this.counts.get(position);
        // Recycled views may carry an earlier count, so the filler clears the text, background and
        // click listener.
        if (count < 0) {
            holder.textView.setText("");
            holder.textView.setBackground(null);
            holder.textView.setOnClickListener(null);
            return;
        }
        // Example: with vipRestricted set, maxFreeCount 5 and a user below type two, count 8 is
        // locked and drawn at 40% alpha, while count 5 is not.
        boolean locked = this.bottomSheet.vipRestricted && count > this.bottomSheet.maxFreeCount
                && !UserProfileHolder.getProfileInstance().isUserTypeTwoOrAbove();
        holder.textView.setText(String.valueOf(count));
        // The selected state and the background both follow currentCount.
        holder.textView.setSelected(count == this.currentCount);
        holder.textView.setBackgroundResource(count == this.currentCount ? R.drawable.bg_match_count_selected : R.drawable.bg_match_count_normal);
        holder.textView.setAlpha(locked ? 0.4f : 1.0f);
        // A locked count opens the VIP page, like the sheet's lock tip.
        holder.textView.setOnClickListener(locked ? new ChoiceHolder(this.bottomSheet, 0) : new ClickActionHandler(count, 11, this));
    }

    @Override
    public int getItemCount() {
        // Fillers are counted, so the size is the number of cells.
        return this.counts.size();
    }
}
