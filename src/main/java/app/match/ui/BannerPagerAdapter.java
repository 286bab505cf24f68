/*
 * Feeds banner pages to a RecyclerView-based pager. Each page's image is loaded with Glide, and a
 * page is clickable only when its banner carries an action. When looping is on and there is more
 * than one banner, the item count becomes Integer.MAX_VALUE and bind positions wrap with a modulo,
 * so the banners repeat endlessly. When cornerRadius is set, it rounds item roots that are
 * CardViews.
 */
package app.match.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.zenlanor.sports.Model.ImageBanner;
import com.zenlanor.sports.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import app.recycler.BaseViewHolder;

public final class BannerPagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final ArrayList banners = new ArrayList();
    /**
     * Radius in dp. The default of -1, or any negative value, leaves the card's own radius alone.
     */
    public int cornerRadius = -1;
    public boolean looping = false;

    @Override
    public int getItemCount() {
        boolean looping = this.looping;
        ArrayList arrayList = this.banners;
        // An endless count lets the pager loop over more than one banner
        return (looping && arrayList.size() > 1) ? Integer.MAX_VALUE : arrayList.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        boolean z = this.looping;
        ArrayList arrayList = this.banners;
        if (z && !arrayList.isEmpty()) {
            // Maps the large pager position back onto the list. For example, position 7 with 3
            // banners binds banner 1. The isEmpty check prevents a modulo by zero.
            i %= arrayList.size();
        }
        ImageBanner imageBanner = (ImageBanner) arrayList.get(i);
        int i2 = this.cornerRadius;
        View view = bannerHolder.itemView;
        // Converts dp to pixels with the display density, so 8 dp at density 2.0 gives a 16 px
        // radius.
        if (i2 >= 0 && (view instanceof CardView)) {
            ((CardView) view).setRadius((view.getResources().getDisplayMetrics().density * i2));
        }
        String str = imageBanner.imageUrl;
        ImageView imageView = bannerHolder.bannerImage;
        // With no URL the image is cleared, so a recycled page does not keep the previous banner's
        // picture.
        if (str == null || str.isEmpty()) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView).load(imageBanner.imageUrl).into(imageView);
        }
        String str2 = imageBanner.actionType;
        // A banner with a null or empty action type, or "none", gets no click handling at all.
        boolean z2 = (str2 == null || str2.isEmpty() || "none".equals(str2)) ? false : true;
        view.setClickable(z2);
        view.setFocusable(z2);
        if (z2) {
            view.setOnClickListener(new ClickRouter(this, imageBanner));
        } else {
            // The listener must be cleared explicitly because a recycled view may still hold one
            // from an earlier clickable banner.
            view.setOnClickListener(null);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = com.huawei.secure.android.common.ssl.AppHelpers.inflateWithContextOf(parent, R.layout.item_banner_page, parent, false);
        return new BannerHolder(itemView);
    }
}
