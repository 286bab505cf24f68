/*
 * Builds an avatar picker screen from the static tables in EmojiData: category tabs, a four-column
 * emoji grid, a row of color swatches, style chips and three action buttons. The selection lives
 * in the public fields selectedCategory, selectedColor and initialText, and the update methods
 * redraw tabs, swatches and preview from them. onCreate must run before any update method, because
 * those methods read views and arrays that onCreate fills in. renderAvatar draws text centered on
 * a square of solid color, and saveToGallery writes a bitmap as WebP into the shared image
 * collection.
 */
package com.zenlanor.sports.activity;

import app.alerts.ClickActionHandler;
import app.alerts.ClickDispatcher;

import app.colors.EmojiData;

import app.listeners.AvatarActionListener;
import app.listeners.MultiTypeAdapter2;

import ui.listener.CallbackDispatcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanor.sports.R;

import com.google.android.material.chip.ChipGroup;

import java.io.IOException;
import java.io.OutputStream;

public class AvatarGeneratorActivity extends AppCompatActivity {
    public RecyclerView avatarGrid;
    public MultiTypeAdapter2 avatarAdapter;
    public LinearLayout categoryRow, colorRow;
    public View previewView;
    public TextView previewLabel;
    public TextView errorView;
    public ChipGroup styleChips;

    /**
     * Must equal one of EmojiData.categoryKeys for a tab to start highlighted.
     */
    public String selectedCategory = "animals";
    /**
     * Starts as the first dark color; swatches are matched by value, so only a swatch whose color
     * equals this field gets the outline.
     */
    public int selectedColor = EmojiData.darkColors[0];
    /**
     * While null, the preview shows "?" instead of text.
     */
    public String initialText = null;

    /**
     * Index i matches EmojiData.categoryKeys[i]; onCreate sizes and fills it.
     */
    public TextView[] categoryTabs;
    /**
     * Index i matches EmojiData.darkColors[i]; onCreate sizes and fills it.
     */
    public View[] colorSwatches;

	public static final int DEFAULT_POSITION = 0;

	public static Bitmap renderAvatar(int bgColor, int size, String text) {
        	Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        	Canvas canvas = new Canvas(bmp);
        	canvas.drawColor(bgColor);
        	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        	paint.setTextSize(size * 0.55f);
        	paint.setTextAlign(Paint.Align.CENTER);
        	float x = size / 2f;
        	// Ascent is negative and descent positive, so this moves the baseline to put the
        	// glyph's middle at the center; for example, with size 512, ascent -260 and descent
        	// 70, y = 256 - (-190 / 2) = 351.
        	float y = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        	canvas.drawText(text, x, y, paint);
        return bmp;
    	}
    
    public int exportSize = 512;

	 /**
	  * Rounds to the nearest pixel; at density 2.75, 6 dp gives 16.5, which rounds to 17.
	  */
	 public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
   
    /**
     * Returns null if the MediaStore insert gives no URI or the stream cannot be opened; an
     * IOException from opening or closing the stream reaches the caller.
     */
    public final Uri saveToGallery(Bitmap bmp, String fileName) throws IOException {
        // RELATIVE_PATH in MediaStore needs API 29, so older devices get an exception instead of a
        // file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            throw new UnsupportedOperationException("Save to gallery requires Android 10+");
        

	Bitmap.CompressFormat format;
	 // On API 30 and later the plain WEBP constant is deprecated, so the lossy variant is used
	 // there; both paths use quality 90.
	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        	format = Bitmap.CompressFormat.WEBP_LOSSY;
    	} 
	else {
    	format = Bitmap.CompressFormat.WEBP;  
    	}
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");  
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/AvatarExport");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    bmp.compress(format, 90, out);
                    return uri;
                }
            }
        }
        return null;
    }

    /**
     * Needs errorView from onCreate; shows the message both in the layout and as a short toast.
     */
    public final void showError(String msg) {
        errorView.setText("Error: " + msg);
        errorView.setTextColor(0xFFEA4335);
        errorView.setVisibility(View.VISIBLE);
        Toast.makeText(this, "保存失败: " + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new drawable for each swatch, so a swatch that is no longer selected loses its
     * stroke; if darkColors held duplicates, each match would be outlined.
     */
    public final void updateColorSwatches() {
        for (int i = 0; i < EmojiData.darkColors.length; i++) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(EmojiData.darkColors[i]);
            if (EmojiData.darkColors[i] == selectedColor) {
                gd.setStroke(dpToPx(2), 0xFF4F6EF7);
            }
            colorSwatches[i].setBackground(gd);
        }
    }

    public final void updatePreview() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(dpToPx(8));
        gd.setColor(selectedColor);
        previewView.setBackground(gd);
        // A null initialText shows "?".
        previewLabel.setText(initialText != null ? initialText : "?");
    }

    public final void updateCategoryTabs() {
        for (int i = 0; i < categoryTabs.length; i++) {
            // Compares by key string; if selectedCategory matches no key, every tab is drawn
            // unselected.
            boolean selected = EmojiData.categoryKeys[i].equals(selectedCategory);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(dpToPx(14));
            if (selected) {
                gd.setColor(0xFF4F6EF7);
                categoryTabs[i].setTextColor(0xFFFFFFFF);
            } else {
                gd.setColor(0xFFF2F4F8);
                categoryTabs[i].setTextColor(0xFF8A94A6);
            }
            categoryTabs[i].setBackground(gd);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // Must come before findViewById, or the lookups return null.
        setContentView(R.layout.activity_avatar_generator);

			
        avatarGrid = (RecyclerView) findViewById(R.id.avatar_grid);
        categoryRow = (LinearLayout) findViewById(R.id.category_row);
        colorRow = (LinearLayout) findViewById(R.id.color_row);
        previewView = findViewById(R.id.preview_avatar);
        previewLabel = (TextView) findViewById(R.id.preview_label);
        errorView = (TextView) findViewById(R.id.error_text);
        styleChips = (ChipGroup) findViewById(R.id.style_chips);

        // Runs only after previewView and previewLabel are set.
        updatePreview();

        // Category tabs
        categoryTabs = new TextView[EmojiData.categoryKeys.length];
        for (int i = 0; i < EmojiData.categoryKeys.length; i++) {
            TextView tab = new TextView(this);
            // Assumes categoryLabels is at least as long as categoryKeys.
            tab.setText(EmojiData.categoryLabels[i]);
            tab.setTextSize(13);
            tab.setPadding(dpToPx(14), dpToPx(6), dpToPx(14), dpToPx(6));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin goes only between tabs, so the first tab sits flush with the row start.
            if (i > 0) lp.setMarginStart(dpToPx(6));
            tab.setLayoutParams(lp);
            // Copied into a local so that each listener keeps its own key.
            final String cat = EmojiData.categoryKeys[i];
            tab.setOnClickListener(new ClickDispatcher(this, 5, cat));
            categoryTabs[i] = tab;
            categoryRow.addView(tab);
        }
        // Called only after every tab exists, since it reads every slot of categoryTabs.
        updateCategoryTabs();

        // Emoji grid
        avatarGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid starts with the emojis of the initial category.
        avatarAdapter = new MultiTypeAdapter2(this, EmojiData.getEmojis(selectedCategory), 0);
        avatarGrid.setAdapter(avatarAdapter);

        // Color swatches
        colorRow.removeAllViews();
        colorSwatches = new View[EmojiData.darkColors.length];
        int swatchSize = dpToPx(24);
        for (int i = 0; i < EmojiData.darkColors.length; i++) {
            final int c = EmojiData.darkColors[i];
            View swatch = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            if (i > 0) lp.setMarginStart(dpToPx(6));
            swatch.setLayoutParams(lp);
            swatch.setOnClickListener(new ClickActionHandler(c, 5, this));
            colorSwatches[i] = swatch;
            colorRow.addView(swatch);
        }
        // Draws the swatch backgrounds only after every slot is filled, because the update touches
        // each index.
        updateColorSwatches();

        // Style chips
        styleChips.setOnCheckedStateChangeListener(new CallbackDispatcher(5, this));

        // Action buttons
        findViewById(R.id.btn_generate).setOnClickListener(new AvatarActionListener(this, 0));
        findViewById(R.id.btn_export).setOnClickListener(new AvatarActionListener(this, 1));
        findViewById(R.id.btn_copy).setOnClickListener(new AvatarActionListener(this, 2));

    }

    public int selectedIndex = -1;
}
