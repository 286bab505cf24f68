/*
 * Lets the user pick a new profile avatar from server-provided categories, shown in a four-column
 * grid under a row of category chips. onCreate wires the views and the click and tab listeners,
 * shows the current avatar with Glide, and requests the default avatar list under the job key
 * "default_avatars", which ChangeAvatarDelegate mode 0 receives. The maps and lists
 * avatarsByCategory, categoryKeys and categoryLabels are public so other classes can fill them.
 * refreshTabs then builds one chip per key, and selectCategory restyles the chips and feeds the
 * chosen list to the grid adapter. uploadAvatar sends a chosen URL under "update_avatar", and
 * onDestroy cancels every job key the screen may have open.
 */
package com.zenlanor.sports.activity;

import app.alerts.AlertUtils;
import app.alerts.ClickDispatcher;

import app.chat.holder.TabCallbackDispatcher;

import app.http.NetworkTaskManager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.UserProfileHolder;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.RequestBuilder;
import com.zenlanor.sports.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.listeners.ChangeAvatarClickListener;
import app.listeners.ChangeAvatarDelegate;
import app.listeners.ChangeAvatarResultCallback;
import app.listeners.MultiTypeAdapter2;

public class ChangeAvatarActivity extends AppCompatActivity {

    public static final int DEFAULT_TAB = 0;

    public ImageView backButton;
    public ShapeableImageView avatarPreview;
    public MaterialButton saveButton, uploadButton;
    public TabLayout tabLayout;

    public FrameLayout previewContainer;
    public LinearLayout sourceContainer;
    public LinearLayout tabContainer;
    public RecyclerView avatarGrid;

    /**
     * Both launchers are registered in onCreate, and each routes its result to
     * ChangeAvatarResultCallback, told apart by mode 0 or 1.
     */
    public ActivityResultLauncher galleryLauncher;
    public ActivityResultLauncher cameraLauncher;
    public MultiTypeAdapter2 avatarAdapter;
    public Uri photoUri = null;
    public UserProfileHolder userInfo;
    public boolean uploading = false;
    /**
     * Starts empty, so until something sets it, resolveUrl("a.png") returns "/a.png".
     */
    public String baseUrl = "";
    public String selectedCategory = null;
    public String pendingAvatarUrl = null;
    /**
     * -1 means no grid item is chosen; selectCategory resets it to -1 on every category switch.
     */
    public int selectedIndex = -1;

    /**
     * Keyed by category key; a LinkedHashMap keeps categories in insertion order. selectCategory
     * copies one category's list into the adapter rather than handing it over.
     */
    public final LinkedHashMap<String, List<String>> avatarsByCategory = new LinkedHashMap<>();
    /**
     * Defines the chip order; refreshTabs builds tabViews from it, so index i in both lists refers
     * to the same category, which selectCategory depends on.
     */
    public final ArrayList<String> categoryKeys = new ArrayList<>();
    /**
     * Display text per category key; a key with no entry gives a chip whose text is null.
     */
    public final HashMap<String, String> categoryLabels = new HashMap<>();
    public final ArrayList<TextView> tabViews = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_avatar_main);

        this.userInfo = UserProfileHolder.getProfileInstance();

        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so both launchers are created here rather than on first click.
        this.galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ChangeAvatarResultCallback(this, 0)
        );

        this.cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ChangeAvatarResultCallback(this, 1)
        );

        this.backButton = findViewById(R.id.btn_back);
        this.avatarPreview = findViewById(R.id.avatar_preview_image);
        this.saveButton = findViewById(R.id.avatar_save_btn);
        this.uploadButton = findViewById(R.id.avatar_upload_btn);
        this.tabLayout = findViewById(R.id.avatar_tab_layout);
        this.previewContainer = findViewById(R.id.avatar_preview_container);
        this.sourceContainer = findViewById(R.id.avatar_source_container);
        this.tabContainer = findViewById(R.id.avatar_tab_container);
        this.avatarGrid = findViewById(R.id.avatar_grid);

        // One listener class serves all three buttons, distinguished by mode: 0 back, 1 save, 2
        // upload.
        this.backButton.setOnClickListener(new ChangeAvatarClickListener(this, 0));
        this.saveButton.setOnClickListener(new ChangeAvatarClickListener(this, 1));
        this.uploadButton.setOnClickListener(new ChangeAvatarClickListener(this, 2));

        // Two tabs are added in order, so the first becomes position 0 in the TabLayout; selection
        // changes go to TabCallbackDispatcher mode 2.
        TabLayout tabs = this.tabLayout;
        TabLayout.Tab categoryTab = tabs.newTab();
        categoryTab.setText(R.string.avatar_prev_gallery);
        tabs.addTab(categoryTab);
        TabLayout tabs2 = this.tabLayout;
        TabLayout.Tab galleryTab = tabs2.newTab();
        galleryTab.setText(R.string.avatar_prev_category);
        tabs2.addTab(galleryTab);

        this.tabLayout.addOnTabSelectedListener(new TabCallbackDispatcher(2, this));

        this.avatarAdapter = new MultiTypeAdapter2(this);
        // Four avatars per row. The item animator is removed so the full refresh in selectCategory
        // redraws without change animations.
        this.avatarGrid.setLayoutManager(new GridLayoutManager(this, 4));
        this.avatarGrid.setItemAnimator(null);
        this.avatarGrid.setAdapter(this.avatarAdapter);

        // With a null or empty URL, no Glide request is made and the preview keeps whatever the
        // layout shows.
        String currentAvatar = this.userInfo.getAvatarUrl();
        if (currentAvatar != null && !currentAvatar.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(currentAvatar).centerCrop()).dontAnimate()).into(this.avatarPreview);
        }

        // Null params and headers make this a plain GET on the built URL.
        String url = AlertUtils.buildDefaultAvatarsUrl();
        Map<String, String> params = null;
        Map<String, String> extraHeaders = null;

        // The job key lets onDestroy cancel this request by name.
        NetworkTaskManager.getInstance().fetchWithDefaults(
                "default_avatars",
                url,
                "GET",
                params,
                extraHeaders,
                new ChangeAvatarDelegate(this, 0)
        );
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each cancelJob uses one of the string keys under which requests are submitted.
        NetworkTaskManager.getInstance().cancelJob("default_avatars");
        NetworkTaskManager.getInstance().cancelJob("upload_avatar");
        NetworkTaskManager.getInstance().cancelJob("update_avatar");
    }

    /**
     * false disables saving, switches the upload button's label to the cancel text, and disables
     * the upload button only while it is visible; true reverses all three. A hidden upload button
     * keeps its enabled state untouched.
     */
    public final void updateButtons(boolean switchCategory) {
        this.saveButton.setEnabled(switchCategory);
        if (this.uploadButton.getVisibility() == View.VISIBLE) {
            this.uploadButton.setEnabled(switchCategory);
        }

        int uploadText;
        if (!switchCategory) {
            uploadText = R.string.avatar_prev_cancel_btn;
        } else {
            uploadText = R.string.avatar_prev_upload_btn;
        }
        this.uploadButton.setText(uploadText);
    }

    public final String resolveUrl(String path) {
        if (path == null) return null;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return this.baseUrl + "/" + path;
        }
        return path;
    }

    /**
     * Rounds to the nearest pixel, for example 28dp at density 2.75 becomes 77px.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The buttons are disabled first so the user cannot start a second save while this one runs;
     * nothing in this method turns them back on.
     */
    public final void uploadAvatar(String url) {
        updateButtons(false);

        String endpoint = AlertUtils.buildProfileSetupUrl();
        // The request body holds the single pair "avatar" to the given URL, sent to the profile
        // setup endpoint under job key "update_avatar".
        HashMap params = AppHelpers.singleEntryMap("avatar", url);
        Map extraHeaders = null;

        NetworkTaskManager.getInstance().submitTask(
                "update_avatar",
                endpoint,
                extraHeaders,
                params,
                new ChangeAvatarDelegate(this, 1)
        );
    }

    /**
     * Sets the selection before the loop, because the loop compares each key against
     * selectedCategory.
     */
    public final void selectCategory(String category) {
        this.selectedCategory = category;
        this.selectedIndex = -1;

        // Walks tabViews and reads categoryKeys at the same index, so both lists must have equal
        // length, as refreshTabs produces them.
        for (int i = 0; i < this.tabViews.size(); ++i) {

            TextView tv = this.tabViews.get(i);
            String key = this.categoryKeys.get(i);

            // The selected chip gets the filled background with white text; continue skips the
            // unselected styling below.
            if (key.equals(this.selectedCategory)) {
                tv.setBackgroundResource(R.drawable.av_tab_bg_selected);
                tv.setTextColor(Color.WHITE);
                continue;
            }

            tv.setBackgroundResource(R.drawable.av_tab_bg);
            tv.setTextColor(getResources().getColor(R.color.text_secondary, getTheme()));
        }

        // For an unknown category the chips are still restyled and selectedIndex reset, but the
        // grid keeps its previous data.
        List avatarUrls = (List)this.avatarsByCategory.get(category);
        if (avatarUrls != null) {
            MultiTypeAdapter2 adapter = this.avatarAdapter;
            // A fresh copy means later changes to the adapter's list do not alter the stored
            // category list.
            adapter.data = new ArrayList<>(avatarUrls);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing both the container and tabViews first lets this run again after categories change
     * without duplicate chips.
     */
    public static void refreshTabs(ChangeAvatarActivity activityInstance) {
        activityInstance.tabContainer.removeAllViews();
        activityInstance.tabViews.clear();

        ArrayList tagList = activityInstance.categoryKeys;

        for (int i = 0; i < tagList.size(); i++) {
            String tagKey = (String) tagList.get(i);
            String tagLabel = (String) activityInstance.categoryLabels.get(tagKey);

            TextView tabView = new TextView(activityInstance);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    activityInstance.dpToPx(28.0f)
            );

            // Only chips before the last get a trailing gap; with three keys, itemCount is 2, so
            // chips 0 and 1 get 6dp and chip 2 gets none.
            int itemCount = tagList.size() - 1;
            if (i < itemCount) {
                layoutParams.setMarginEnd(activityInstance.dpToPx(6.0f));
            }

            tabView.setLayoutParams(layoutParams);
            // 17 is the value of Gravity.CENTER, centring the label within the 28dp-high chip.
            tabView.setGravity(17);

            int dpxHorizontalPadding = activityInstance.dpToPx(13.0f);
            tabView.setPadding(
                    dpxHorizontalPadding,
                    0,
                    activityInstance.dpToPx(13.0f),
                    0
            );

            tabView.setText(tagLabel);
            tabView.setTextSize(12.0f);
            tabView.setTypeface(null, Typeface.BOLD);

            // Each chip's listener carries its own category key, and the chip is added to tabViews
            // in key order to keep the index pairing.
            tabView.setOnClickListener(new ClickDispatcher(activityInstance, 7, tagKey));
            activityInstance.tabViews.add(tabView);

            activityInstance.tabContainer.addView(tabView);
        }
    }
}
