/*
 * View holder for one banner page; the constructor finds the banner image view once so every later
 * bind can reuse it.
 */
package app.match.ui;

import android.view.View;
import android.widget.ImageView;

import app.recycler.BaseViewHolder;
import com.zenlanor.sports.R;

public final class BannerHolder extends BaseViewHolder {
    public final ImageView bannerImage;

    public BannerHolder(View view) {
        super(view);
        this.bannerImage = (ImageView) view.findViewById(R.id.item_banner_image);
    }
}
