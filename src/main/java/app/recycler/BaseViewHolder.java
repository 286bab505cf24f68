package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView.ViewHolder base: the row view it holds. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
