/*
 * Holder that finds its score TextView once in the constructor, so binding code can set text
 * directly.
 */
package app.match.ui;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.sports.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ScoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView scoreText;

    public ScoreViewHolder(View itemView) {
        super(itemView);
        scoreText = itemView.findViewById(R.id.tv_score_text);
    }
}
