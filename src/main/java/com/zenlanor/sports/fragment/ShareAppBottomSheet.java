/*
 * Shows a bottom sheet that previews a share poster decoded from a raw resource named in the
 * arguments and hands a send Intent to the host. The poster can be stamped with a referral-code
 * card. onAttach keeps the host as shareListener when it implements IntentCallback. onCreateView
 * resolves and decodes the image, draws the card when shareSource is set, and records the result
 * in posterBitmap and imageReady, and onStart opens the sheet fully expanded. share() reads those
 * two fields to choose either an image share through a cached JPEG and FileProvider or a
 * plain-text share. shareSource must be assigned before the view is created for the card to
 * appear.
 */
package com.zenlanor.sports.fragment;

import app.alerts.AlertListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.zenlanor.sports.Model.ReferralCode;
import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.PromotionActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.ui.handlers.IntentCallback;
import app.ui.handlers.ShareSheetClickListener;
import app.ui.handlers.ShareSheetTabListener;

public class ShareAppBottomSheet extends BottomSheetDialogFragment {

    /**
     * Both values go into the arguments; onCreateView reads them and keeps the default "share_app"
     * when the image name is absent or null.
     */
    public static ShareAppBottomSheet newInstance(String shareText,String imgName) {
        ShareAppBottomSheet sheet = new ShareAppBottomSheet();
        Bundle args = new Bundle();
        args.putString("share_text", shareText);
        args.putString("image_raw_name", imgName);
        sheet.setArguments(args);
        return sheet;
    }

    public String shareText = "";
    /**
     * Null when the host does not implement IntentCallback; share() then only dismisses.
     */
    public IntentCallback shareListener;
    public AlertListener shareSource;   // 提供绘制推荐码所需的页面与推荐码

    public boolean imageReady = false;
    public Bitmap posterBitmap;   // 当前海报：有推荐码来源时为叠加推荐码后的图，否则为原图
    // 分享图片资源名（raw 目录，不含扩展名）；优先从 Bundle 取，取不到用默认 share_app
    public String imageRawName = "share_app";
    /**
     * Zero means no raw resource has that name, which switches the sheet to the text fallback.
     */
    public int imageResId = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntentCallback) shareListener = (IntentCallback) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.element_share_app_bottom_sheet, container, false);

        BaseBundle args = this.getArguments();
        if (args != null) {
            shareText = args.getString("share_text", "");
            imageRawName = this.getArguments().getString("image_raw_name", imageRawName);
        }
        // getIdentifier returns 0 for an unknown name, for example a name given with its file
        // extension.
        imageResId = getResources().getIdentifier(imageRawName, "raw", requireContext().getPackageName());

        TabLayout tabLayout = root.findViewById(R.id.tabLayout);
        ImageView ivPromo   = root.findViewById(R.id.ivPromo);
        TextView  tvFallback = root.findViewById(R.id.tvFallback);
        View     btnShare   = root.findViewById(R.id.btnShare);

        tvFallback.setText(shareText);

        if (imageResId == 0) {
            // 图片资源不存在，降级为纯文本
            tabLayout.setVisibility(View.GONE);
            ivPromo.setVisibility(View.GONE);
            tvFallback.setVisibility(View.VISIBLE);
            imageReady = false;
        } else {
            // 加载并处理原始图片
            Bitmap src = BitmapFactory.decodeResource(getResources(), imageResId);
            // decodeResource returns null for data it cannot decode; no card is drawn then, and
            // the null check below takes the fallback path.
            if (shareSource != null && src != null) {
                // 在海报右上方绘制推荐码与折扣卡片
                Context context = (PromotionActivity) shareSource.extra;
                // The decoded bitmap may be immutable, so a mutable ARGB_8888 copy is made before
                // a Canvas draws on it; posterBitmap ends up as this copy.
                src = src.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(src);
                String codeLabel = context.getString(2131954300);
                // shareSource.extra must be a PromotionActivity and shareSource.host a
                // ReferralCode, otherwise these casts throw ClassCastException.
                ReferralCode referralCode = (ReferralCode) shareSource.host;
                String code = referralCode.code;
                String discountPrefix = context.getString(2131954302);
                String discountText = AppHelpers.appendAndBuild(new StringBuilder(), referralCode.discountPercent, "%");
                String discountSuffix = context.getString(2131954303);

                Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(-11184811);
                labelPaint.setTextSize(96f);
                Paint codePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                codePaint.setColor(-14778113);
                codePaint.setTextSize(150f);
                codePaint.setFakeBoldText(true);
                Paint discountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                discountPaint.setColor(-50384);
                discountPaint.setTextSize(118f);
                discountPaint.setFakeBoldText(true);
                Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setColor(-1710619);
                linePaint.setStrokeWidth(2f);
                Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                cardPaint.setColor(-1);

                // Widths are measured with the same paints used for drawing, so the card fits its
                // text: the discount line is the prefix and suffix in the label paint around the
                // value in the larger discount paint.
                float labelWidth = labelPaint.measureText(codeLabel);
                float codeWidth = codePaint.measureText(code);
                float prefixWidth = labelPaint.measureText(discountPrefix);
                float discountWidth = discountPaint.measureText(discountText);
                float discountLineWidth = prefixWidth + discountWidth + labelPaint.measureText(discountSuffix);
                Paint.FontMetrics codeMetrics = codePaint.getFontMetrics();
                Paint.FontMetrics discountMetrics = discountPaint.getFontMetrics();
                // Ascent is negative, so descent minus ascent is the full line height.
                float codeHeight = codeMetrics.descent - codeMetrics.ascent;
                float discountHeight = discountMetrics.descent - discountMetrics.ascent;

                // 卡片尺寸：左右各留 64 内边距，上下内边距 48
                int cardWidth = (int) Math.ceil(Math.max(labelWidth + 64 + codeWidth, discountLineWidth)) + 128;
                float gap = 40;
                int contentHeight = (int) Math.ceil(codeHeight + gap + discountHeight);
                // Example on a 2000 px wide poster with a 992 px card: rightSpace is 1008 and the
                // card runs from 848 to 1840, leaving 160 px on the right. Text starts at 912,
                // which is cardLeft + 64, and is right-aligned to 1776, which is cardRight - 64.
                int rightSpace = src.getWidth() - cardWidth;
                int cardLeft = rightSpace - 160;
                int cardRight = cardLeft + cardWidth;
                // The card top is fixed at 160 px and its height is contentHeight plus 96, giving
                // 48 px of padding above and below, since 256 = 160 + 96.
                RectF cardRect = new RectF(cardLeft, 160, cardRight, contentHeight + 256);
                float cornerRadius = 48;
                canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint);

                // 第一行：标签居左，推荐码居右
                float codeBaseline = 208 - codeMetrics.ascent;
                float textLeft = rightSpace - 96;
                // Label and code share a baseline 48 px under the card top minus the code ascent,
                // so the taller code glyphs start right at the top padding.
                canvas.drawText(codeLabel, textLeft, codeBaseline, labelPaint);
                float textRight = cardRight - 64;
                canvas.drawText(code, textRight - codeWidth, codeBaseline, codePaint);

                // 分隔线
                float lineY = codeBaseline + codeMetrics.descent + gap / 2.0f;
                // The separator sits half a gap below the code's descent, and the discount ascent
                // starts half a gap further down, which splits the 40 px gap evenly.
                canvas.drawLine(textLeft, lineY, textRight, lineY, linePaint);

                // 第二行：折扣文字水平居中
                float discountBaseline = lineY + gap / 2.0f - discountMetrics.ascent;
                // Centers the whole discount line in the card: a 992 px card with a 600 px line
                // starts 196 px right of cardLeft.
                float discountLeft = (cardWidth - discountLineWidth) / 2.0f + cardLeft;
                canvas.drawText(discountPrefix, discountLeft, discountBaseline, labelPaint);
                float discountX = discountLeft + prefixWidth;
                canvas.drawText(discountText, discountX, discountBaseline, discountPaint);
                canvas.drawText(discountSuffix, discountX + discountWidth, discountBaseline, labelPaint);
            }
            posterBitmap = src;
            // 处理完成后判断是否可用
            if (posterBitmap == null) {
                tabLayout.setVisibility(View.GONE);
                ivPromo.setVisibility(View.GONE);
                tvFallback.setVisibility(View.VISIBLE);
                imageReady = false;
                // This early return leaves the share button on code 0; every other path, the
                // missing-resource case included, reaches the code 1 listener below.
                btnShare.setOnClickListener(new ShareSheetClickListener(ShareAppBottomSheet.this, 0));
                return root;
            } else {
                // 显示图片
                ivPromo.setImageBitmap(posterBitmap);
                imageReady = true;
                ivPromo.setVisibility(View.VISIBLE);

                tvFallback.setVisibility(View.GONE);
                tabLayout.addOnTabSelectedListener(new ShareSheetTabListener(ShareAppBottomSheet.this, ivPromo, tvFallback));
            }
        }

        btnShare.setOnClickListener(new ShareSheetClickListener(ShareAppBottomSheet.this, 1));

        return root;
    }


    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bsd = (BottomSheetDialog) dialog;
            // The Material BottomSheetDialog hosts the content in the view with this ID, so
            // resizing that view sets the sheet height.
            View bottomSheet = bsd.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // 75% of screen height, for example 1800 px on a 2400 px screen. Using it as the
                // peek height and skipping the collapsed state makes the sheet open at full height
                // rather than stopping part-way.
                int bottomSheetHeight = (int) (screenHeight * 0.75f);
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = bottomSheetHeight;
                bottomSheet.setLayoutParams(layoutParams);

                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setSkipCollapsed(true);
                behavior.setPeekHeight(bottomSheetHeight);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    public final void share() {
        // Without a host callback nothing is shared and the sheet just closes.
        if (shareListener == null) { dismiss(); return; }

        if (imageReady && posterBitmap != null) {
            // 将 Bitmap 写入 cacheDir/images/ 供 FileProvider 分享
            Uri bitmapUri = null;
            try {
                File imagesDir = new File(requireContext().getCacheDir(), "images");
                // mkdirs runs only when the folder is missing; if it cannot be created, the URI
                // stays null.
                if (imagesDir.exists() || imagesDir.mkdirs()) {
                    // The file name reuses imageRawName, so each share of the same image
                    // overwrites the previous JPEG.
                    File file = new File(imagesDir, imageRawName + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        // JPEG at quality 90 drops any transparency in the poster.
                        posterBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    String authority = requireContext().getPackageName() + ".fileprovider";
                    // The authority must match a FileProvider declared for this package, otherwise
                    // getUriForFile throws; the catch below turns that, like any I/O error, into a
                    // null URI.
                    bitmapUri = FileProvider.getUriForFile(requireContext(), authority, file);
                }
            } catch (Exception ignored) {}

            if (bitmapUri != null) {
                Intent imageIntent = new Intent(Intent.ACTION_SEND);
                imageIntent.setType("image/*");
                imageIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                // Read permission on the URI lets the receiving app open the cached file.
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareListener.onResult(imageIntent);
                dismiss();
                return;
            }
            // 文件写入失败时不退化为文字分享
            Toast.makeText(getContext(), "图片准备失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 图片不可用时仅分享文字
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        shareListener.onResult(textIntent);
        dismiss();
    }
}
