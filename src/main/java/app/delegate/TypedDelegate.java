package app.delegate;

import app.alerts.AlertSetupDialog;
import app.alerts.CompleteCallback;
import app.alerts.DispatchRunnable;
import app.alerts.LoginListener;
import app.alerts.LoginListener2;
import app.alerts.LoginManager;
import app.alerts.MultiTypeHolder;
import app.alerts.SportsHelper;
import app.alerts.ValueTriple;

import anim.CompositionFactory;
import anim.LottieResultHolder;

import callback.ResultListener;

import choice.ChoiceHolder;

import compat.ContentUriInfo;

import consumer.ValueConsumer;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.handlers.AlertsDiscoverTask;

import encode.EncodeOptions;
import encode.FileEncoder;

import engine.JobFactory;

import events.EventListener;

import executor.TaskExecutor;

import factory.InstanceFactory;

import fetch.BellClickListener;

import input.EditTextHelper;

import list.AdapterUpdate;
import app.recycler.BaseViewHolder;
import list.ItemGestureListener;
import list.ItemLayoutParams;
import list.ViewRecycler;

import loaders.MultiTypeLoader;

import com.airbnb.lottie.utils.Logger;

import menu.ChildMenu;
import androidx.appcompat.view.menu.MenuBuilder;
import menu.MenuListener;

import model.ExposureTracker;
import model.PopupCleanupListener;
import model.ResourceOpener;
import model.TimeHolder;
import model.TimeItem;

import pool.ByteArrayPool;

import reader.BufferListener;

import resource.ContextResource;

import androidx.activity.result.ActivityResultCallback;

import app.listeners.QqBindRunnable;
import app.listeners.DelayedRefresh;

import text.TextChecks;

import widget.AlertUtils;
import widget.ListAdapter2;
import widget.ValueBundle;
import widget.WidgetCallback;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.J_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.N_2;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.network.FileExtension;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.zenlanor.sports.activity.AccountSecurityActivity;
import com.zenlanor.sports.activity.LoginActivity;
import com.zenlanor.sports.activity.PlanDetailActivity;
import com.google.android.material.chip.ChipGroup;
import com.mobile.auth.gatewayauth.CustomInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.zip.ZipInputStream;

// Shared callback implementation; kind selects the behaviour where it differs and target holds the wrapped object.
public final class TypedDelegate implements CustomInterface, InstanceFactory, TimeHolder, ResourceOpener, FileEncoder, BufferListener, ResultListener, ActivityResultCallback, ChoiceHolder, WidgetCallback, EventListener, MenuListener, ListAdapter2, CompleteCallback, LoginListener, ValueConsumer {
    public final int kind;
    public final Object target;

    public TypedDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onLoginError(int i, String str) {
        ((AccountSecurityActivity) this.target).runOnUiThread(new QqBindRunnable(this, str, 0));
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder, boolean z) {
        if (menuBuilder instanceof ChildMenu) {
            ((ChildMenu) menuBuilder).parentMenu.getRootMenu().close(false);
        }
        MenuListener menuListener = ((AlertUtils) this.target).callback;
        if (menuListener != null) {
            menuListener.onMenuModeChange(menuBuilder, z);
        }
    }

    @Override
    public void onLoginSuccess(String str) {
        ((AccountSecurityActivity) this.target).runOnUiThread(new QqBindRunnable(this, str, 1));
    }

    /**
     * A null content type is treated as JSON. ZIP is chosen for any zip content type, or when the
     * part of the URL before '?' ends with ".lottie". For example "a.lottie?v=2" is checked as
     * "a.lottie".
     */
    public LottieResultHolder fetchLottieComposition(Context context, String str, InputStream inputStream, String str2, String str3) throws IOException {
        if (str2 == null) {
            str2 = "application/json";
        }
        DelegateHolder delegateHolder = (DelegateHolder) this.target;
        FileExtension fileExtension;
        LottieResultHolder f;
        if (!str2.contains("application/zip") && !str2.contains("application/x-zip")
                && !str2.contains("application/x-zip-compressed") && !str.split("\\?")[0].endsWith(".lottie")) {
            Logger.debug();
            fileExtension = FileExtension.JSON;
            // With a cache key the stream is first written to a cache file and parsed from there.
            // Without one, the stream is parsed directly and no cache key is passed on.
            if (str3 != null) {
                File writeCacheFile = delegateHolder.writeCacheFile(str, inputStream, fileExtension);
                f = CompositionFactory.fromJsonStream(new FileInputStream(writeCacheFile.getAbsolutePath()), str);
            } else {
                f = CompositionFactory.fromJsonStream(inputStream, null);
            }
        } else {
            Logger.debug();
            fileExtension = FileExtension.ZIP;
            if (str3 != null) {
                File writeCacheFile = delegateHolder.writeCacheFile(str, inputStream, fileExtension);
                f = CompositionFactory.fromZipStream(context, new ZipInputStream(new FileInputStream(writeCacheFile)), str);
            } else {
                f = CompositionFactory.fromZipStream(context, new ZipInputStream(inputStream), null);
            }
        }
        // Only a successful parse promotes the temporary cache file to the same path with ".temp"
        // removed. A failed rename is only logged, and the result is still returned.
        if (str3 != null && f.value != null) {
            File file = new File(delegateHolder.getNetworkCacheDir(), DelegateHolder.cacheFileName(str, fileExtension, true));
            File file2 = new File(file.getAbsolutePath().replace(".temp", ""));
            boolean renameTo = file.renameTo(file2);
            file2.toString();
            Logger.debug();
            if (!renameTo) {
                Logger.warning("Unable to rename cache file " + file.getAbsolutePath() + " to " + file2.getAbsolutePath() + ".");
            }
        }
        return f;
    }

    @Override
    public void onChipsChanged(ArrayList arrayList) {
        ChipGroup chipGroup = (ChipGroup) this.target;
        if (chipGroup.h.d) {
            chipGroup.getCheckedChipId();
            throw null;
        }
    }

    @Override
    public void onSuccess() {
        PlanDetailActivity.handleUnlock((PlanDetailActivity) this.target);
    }

    @Override
    public void close(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    // Reads one unsigned byte.
    @Override
    public short readByte() throws IOException {
        int read = ((InputStream) this.target).read();
        if (read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return (short) read;
    }

    @Override
    public void onComplete() {
        ((LoginActivity) this.target).contentView.postDelayed(new DelayedRefresh(1, this), 150L);
    }

    @Override
    public void onLoginCancel() {
        DispatchRunnable dispatchRunnable = new DispatchRunnable(14, this);
        ((AccountSecurityActivity) this.target).runOnUiThread(dispatchRunnable);
    }

    /**
     * Keys and values come from the same map, so strArr[i] pairs with iArr[i]. A grant maps to 0
     * and a denial to -1, as in Android's permission results.
     */
    @Override
    public void onActivityResult(Object obj) {
        Map map = (Map) obj;
        String[] strArr = (String[]) map.keySet().toArray(new String[0]);
        ArrayList arrayList = new ArrayList(map.values());
        int[] iArr = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            iArr[i] = ((Boolean) arrayList.get(i)).booleanValue() ? 0 : -1;
        }
        FragmentManager fragmentManager = (N_2) this.target;
        // Pending requests are consumed oldest first. An empty queue only logs a warning.
        J_2 requestInfo = (J_2) fragmentManager.C.pollFirst();
        if (requestInfo == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = requestInfo.a;
        if (fragmentManager.c.q(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        }
    }

    /**
     * The dialog is unlocked before anything else and is dismissed only if it is still showing.
     */
    public void onSaveSuccess() {
        AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
        alertSetupDialog.locked = false;
        BottomSheetDialog dialog = alertSetupDialog.dialog;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        FragmentActivity activity = alertSetupDialog.activity;
        Toast.makeText(activity, 2131951933, 0).show();
        if (alertSetupDialog.channels.contains("push")) {
            SportsHelper.unwrapActivity(activity);
        }
        AlertsDiscoverTask callback = alertSetupDialog.callback;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Reads until i bytes arrive or the stream ends, and returns the count, which may be short.
     * For example, asking for 10 with 4 left returns 4. It throws only when nothing was read and
     * the stream had ended. i = 0 returns 0 without reading.
     */
    @Override
    public int readFully(byte[] bArr, int i) throws IOException {
        int i2 = 0;
        int read = 0;
        for (; i2 < i; i2 += read) {
            read = ((InputStream) this.target).read(bArr, i2, i - i2);
            if (read == -1) {
                break;
            }
        }
        if (i2 == 0 && read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return i2;
    }

    /**
     * The shown flag is cleared before the page is quit. The listener is optional.
     */
    @Override
    public void onClick(Context context) {
        LoginManager loginManager = (LoginManager) this.target;
        loginManager.loginPageShown = false;
        loginManager.authHelper.quitLoginPage();
        LoginListener2 loginListener2 = loginManager.listener;
        if (loginListener2 != null) {
            loginListener2.onLoginCancel();
        }
    }

    /**
     * The root menu itself is never opened here. Any other builder must be a ChildMenu, and
     * getClass() throws if its item is null.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        AlertUtils alertUtils = (AlertUtils) this.target;
        if (menuBuilder == alertUtils.menu) {
            return false;
        }
        ((ChildMenu) menuBuilder).item.getClass();
        MenuListener menuListener = alertUtils.callback;
        if (menuListener != null) {
            return menuListener.onOpenSubMenu(menuBuilder);
        }
        return false;
    }

    @Override
    public Class getDataClass() {
        return Drawable.class;
    }

    /**
     * Returns the first non-removed holder at position i whose view is not in recyclerView.e.d. If
     * there is none, it returns null.
     */
    public BaseViewHolder findViewHolder(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int childCount = recyclerView.e.H();
        BaseViewHolder baseViewHolder = null;
        for (int i2 = 0; i2 < childCount; i2++) {
            BaseViewHolder holder = RecyclerView.K(recyclerView.e.G(i2));
            if (holder != null && !holder.isRemoved() && holder.position == i) {
                if (!((ArrayList) recyclerView.e.d).contains(holder.itemView)) {
                    return holder;
                }
                baseViewHolder = holder;
            }
        }
        if (baseViewHolder == null || ((ArrayList) recyclerView.e.d).contains(baseViewHolder.itemView)) {
            return null;
        }
        return baseViewHolder;
    }

    /**
     * Kinds 9 and 10 build an ExposureTracker. Every other kind treats target as a
     * MultiTypeHolder.
     */
    @Override
    public TimeItem build(PopupCleanupListener popupCleanupListener) {
        switch (this.kind) {
            case 9:
                return new ExposureTracker((Context) this.target, this);
            case 10:
                return new ExposureTracker((Resources) this.target, popupCleanupListener.build(Uri.class, AssetFileDescriptor.class));
            default:
                return new MultiTypeLoader((MultiTypeHolder) this.target);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954153, 0).show();
    }

    @Override
    public Object open(Resources resources, int i, Resources.Theme theme) {
        Context context = (Context) this.target;
        return com.bumptech.glide.c_2.H(context, context, i, theme);
    }

    /**
     * A negative count skips nothing. When skip() makes no progress, single-byte reads take over,
     * and the end of the stream stops the loop. For example, j = 100 with 60 bytes left returns
     * 60.
     */
    @Override
    public long skip(long j) throws IOException {
        if (j < 0L) {
            return 0L;
        }
        long remaining = j;
        while (remaining > 0L) {
            InputStream inputStream = (InputStream) this.target;
            long skipped = inputStream.skip(remaining);
            if (skipped > 0L) {
                remaining -= skipped;
                continue;
            }
            // skip() made no progress; fall back to reading a single byte
            if (inputStream.read() == -1) {
                break;
            }
            remaining -= 1L;
        }
        return j - remaining;
    }

    @Override
    public Object create() {
        ValueBundle valueBundle = (ValueBundle) this.target;
        TaskExecutor executor = (TaskExecutor) valueBundle.executor;
        com.bumptech.glide.load.engine.b_2 engine = (com.bumptech.glide.load.engine.b_2) valueBundle.engine;
        com.bumptech.glide.load.engine.b_2 secondEngine = (com.bumptech.glide.load.engine.b_2) valueBundle.secondEngine;
        TaskExecutor secondExecutor = (TaskExecutor) valueBundle.secondExecutor;
        TaskExecutor thirdExecutor = (TaskExecutor) valueBundle.thirdExecutor;
        TaskExecutor fourthExecutor = (TaskExecutor) valueBundle.fourthExecutor;
        ValueTriple pool = (ValueTriple) valueBundle.pool;
        // The constructor order differs from the read order above: the four executors, then the
        // two engines, then the pool.
        return new JobFactory(executor, secondExecutor, thirdExecutor, fourthExecutor, engine, secondEngine, pool);
    }

    // Copies the stream into the file using a pooled buffer.
    @Override
    public boolean encode(Object obj, File file, EncodeOptions encodeOptions) {
        InputStream inputStream = (InputStream) obj;
        ByteArrayPool byteArrayPool = (ByteArrayPool) this.target;
        // The 64 KiB buffer is borrowed from the pool and is returned in finally on every path.
        byte[] buffer = (byte[]) byteArrayPool.get(byte[].class, 65536);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            // Success is set only after an explicit close succeeds. The second close in finally
            // ignores errors, and any IOException yields false. The input stream is left open.
            success = true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", 3);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            byteArrayPool.put(buffer);
        }
        return success;
    }

    @Override
    public void onFailure() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954151, 0).show();
    }

    // Reads a big-endian unsigned 16-bit value.
    @Override
    public int readUnsignedShort() throws IOException {
        // The left call runs first, so the first byte is the high one: 0x12, 0x34 gives 0x1234 =
        // 4660. The end of the stream in either read throws.
        return readByte() << 8 | readByte();
    }

    @Override
    public void onError() {
        Toast.makeText((PlanDetailActivity) this.target, 2131954152, 0).show();
    }

    /**
     * Commands 1, 2, 4 and 8 each go to a different layout call. Any other command is ignored.
     */
    public void dispatchUpdate(AdapterUpdate adapterUpdate) {
        int command = adapterUpdate.command;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (command == 1) {
            recyclerView.m.j0(adapterUpdate.positionStart, adapterUpdate.itemCount);
        } else if (command == 2) {
            recyclerView.m.m0(adapterUpdate.positionStart, adapterUpdate.itemCount);
        } else if (command == 4) {
            recyclerView.m.o0(recyclerView, adapterUpdate.positionStart, adapterUpdate.itemCount);
        } else if (command == 8) {
            recyclerView.m.l0(adapterUpdate.positionStart, adapterUpdate.itemCount);
        }
    }

    /**
     * The dialog is unlocked first. If it is already closed, only a toast is shown. A code is
     * stored, and "range_limit" also shows the range limit. With no code, the message is shown, or
     * a fallback string when the message is null or empty.
     */
    public void onSaveFailure(String code, String message) {
        AlertSetupDialog alertSetupDialog = (AlertSetupDialog) this.target;
        alertSetupDialog.locked = false;
        boolean closed = alertSetupDialog.isClosed();
        Context activity = alertSetupDialog.activity;
        if (closed) {
            Toast.makeText(activity, 2131952211, 0).show();
            return;
        }
        if (TextChecks.hasText(code)) {
            alertSetupDialog.errorCode = code;
            alertSetupDialog.errorMessage = message;
            if ("range_limit".equals(code)) {
                alertSetupDialog.showRangeLimit();
            }
        } else {
            TextView view = alertSetupDialog.findView(2131364932);
            view.setText(message == null || message.isEmpty() ? activity.getString(2131952211) : message);
            view.setVisibility(0);
        }
        alertSetupDialog.updateViews();
    }

    /**
     * Marks holders in [i, i + i2), e.g. i = 3, i2 = 2 covers positions 3 and 4.
     */
    public void markViewHoldersUpdated(int i, int i2, Object obj) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int childCount = recyclerView.e.H();
        int end = i2 + i;
        for (int i3 = 0; i3 < childCount; i3++) {
            View view = recyclerView.e.G(i3);
            BaseViewHolder holder = RecyclerView.K(view);
            if (holder != null && !holder.shouldIgnore()) {
                int position = holder.position;
                if (position >= i && position < end) {
                    holder.addFlags(2);
                    // A null payload sets 1024 (0x400). Once that flag is set, later payloads are
                    // no longer added.
                    if (obj == null) {
                        holder.addFlags(1024);
                    } else if ((0x400 & holder.flags) == 0) {
                        if (holder.payloads == null) {
                            // The payload list is created lazily, together with its read-only
                            // view.
                            holder.unmodifiablePayloads = Collections.unmodifiableList(holder.payloads = new ArrayList<>());
                        }
                        holder.payloads.add(obj);
                    }
                    ((ItemLayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.b;
        ArrayList cachedViews = recycler.cachedViews;
        for (int i3 = cachedViews.size() - 1; i3 >= 0; i3--) {
            BaseViewHolder holder = (BaseViewHolder) cachedViews.get(i3);
            if (holder != null) {
                int position = holder.position;
                if (position >= i && position < end) {
                    holder.addFlags(2);
                    recycler.recycleCachedViewAt(i3);
                }
            }
        }
        recyclerView.o0 = true;
    }

    /**
     * Holders at or after i shift by i2. For example, inserting 2 at 5 moves 7 to 9 and leaves 4
     * alone. Attached holders pass false and cached ones pass true.
     */
    public void offsetPositionsForAdd(int i, int i2) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int childCount = recyclerView.e.H();
        for (int i3 = 0; i3 < childCount; i3++) {
            BaseViewHolder holder = RecyclerView.K(recyclerView.e.G(i3));
            if (holder != null && !holder.shouldIgnore() && holder.position >= i) {
                holder.offsetPosition(i2, false);
                recyclerView.k0.f = true;
            }
        }
        ArrayList cachedViews = recyclerView.b.cachedViews;
        int size = cachedViews.size();
        for (int i3 = 0; i3 < size; i3++) {
            BaseViewHolder holder = (BaseViewHolder) cachedViews.get(i3);
            if (holder != null && holder.position >= i) {
                holder.offsetPosition(i2, true);
            }
        }
        recyclerView.requestLayout();
        recyclerView.n0 = true;
    }

    /**
     * The moved item jumps by to - from, and the items in between shift one step toward from. For
     * example, from = 2, to = 5 moves 2 to 5 and 3..5 to 2..4. from = 5, to = 2 moves 5 to 2 and
     * 2..4 to 3..5. Cached views follow the same rule.
     */
    public void offsetPositionsForMove(int from, int to) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int childCount = recyclerView.e.H();
        int start;
        int end;
        int inBetweenOffset;
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            end = from;
            start = to;
            inBetweenOffset = 1;
        }
        for (int i = 0; i < childCount; i++) {
            BaseViewHolder holder = RecyclerView.K(recyclerView.e.G(i));
            if (holder != null) {
                int position = holder.position;
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(inBetweenOffset, false);
                    }
                    recyclerView.k0.f = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.b;
        int cachedStart;
        int cachedEnd;
        int cachedOffset = -1;
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedOffset = 1;
        }
        ArrayList cachedViews = recycler.cachedViews;
        int size = cachedViews.size();
        for (int i = 0; i < size; i++) {
            BaseViewHolder holder = (BaseViewHolder) cachedViews.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(cachedOffset, false);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.n0 = true;
    }

    /**
     * Kind 12 holds a MultiTypeHolder, kind 20 an ArrayList, and every other kind a LinkedHashSet,
     * which keeps insertion order.
     */
    public TypedDelegate(int i) {
        this.kind = i;
        switch (i) {
            case 12:
                this.target = new MultiTypeHolder(7);
                return;
            case 20:
                this.target = new ArrayList<>();
                return;
            default:
                this.target = new LinkedHashSet<>();
                return;
        }
    }

    public TypedDelegate(Context context) {
        this.kind = 7;
        this.target = new ContextResource(context, 0);
    }

    public TypedDelegate(DelegateHolder delegateHolder, BellClickListener bellClickListener) {
        this.kind = 0;
        this.target = delegateHolder;
    }

    /**
     * The target is the group's overlay, not the group itself.
     */
    public TypedDelegate(ViewGroup viewGroup) {
        this.kind = 29;
        this.target = viewGroup.getOverlay();
    }

    public TypedDelegate(Serializable serializable) {
        this.kind = 16;
        this.target = serializable;
    }

    public TypedDelegate(Context context, ItemGestureListener itemGestureListener) {
        this.kind = 5;
        this.target = new GestureDetector(context, itemGestureListener, null);
    }

    public TypedDelegate(EditText editText) {
        this.kind = 17;
        this.target = new EditTextHelper(editText);
    }

    public TypedDelegate(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 8;
        // SDK 25 and above use ContentUriInfo. Older versions keep the same three values in a
        // ValueTriple.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new ContentUriInfo(uri, clipDescription, linkUri);
        } else {
            this.target = new ValueTriple(uri, clipDescription, linkUri, 6);
        }
    }
}
