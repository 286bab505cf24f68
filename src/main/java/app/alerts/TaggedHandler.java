/*
 * One class serves several unrelated roles, chosen by constructor and kind. It tints an ImageView
 * (kind 5) and holds a parsed complex color as a Shader or a ColorStateList (kind 1, from
 * createFromXml). It also handles update-prompt buttons and HTTP callbacks for payment polling,
 * promotion toggles and notification read marks, and formats status or error text in toString
 * (kinds 2 and 4). target, value and code are untyped slots that each role casts to its own types,
 * so calling a method meant for another role can throw ClassCastException.
 */
package app.alerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageView;
import android.widget.Toast;

import app.delegate.DelegateHolder;
import app.http.NetworkTaskManager;
import app.listeners.NotificationMessage2;
import app.ui.handlers.AsianOddsCallback;

import com.zenlanor.sports.R;
import com.zenlanor.sports.activity.ExpertModelDetailActivity;
import com.zenlanor.sports.activity.MainActivity;
import com.zenlanor.sports.activity.NotificationListActivity;
import com.zenlanor.sports.activity.PromotionActivity;
import com.zenlanor.sports.activity.VipPaymentActivity;
import com.zenlanor.sports.wb.HttpTaskDelegate;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Protocol;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.content.res.TypedArrayUtils;
import androidx.core.util.Pools;
import androidx.core.widget.ImageViewCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.DrawableUtils;

public final class TaggedHandler
  implements AsianOddsCallback, HttpTaskDelegate
{
  /**
   * kind selects the branch in onHttpTaskError, onHttpTaskSuccess and toString. The other methods
   * assume the matching constructor was used.
   */
  public final int kind;
  public final Object target;
  public Object value;
  public int code;

  private final void trackError(String msg) {}

  private final void trackFailure(String msg) {}

  private final void trackWarning(String msg) {}

  private final void trackInfo(String msg) {}

  private final void trackPair(String name, String value) {}

  /**
   * The drawable is fixed before tinting so the tint lands on the prepared drawable. With no
   * tint list in value, the drawable is left untinted.
   */
  public void applyTint () {
    ImageView imageView = (ImageView)this.target;
    Drawable drawable = imageView.getDrawable();
    if (drawable != null && (ColorStateList)this.value != null) {
      DrawableCompat.setTintList(drawable, (ColorStateList)this.value);
    }
  }

  public boolean hasStatefulColor() {
    // True only for a color-state-list result: no shader, plus a list whose color changes with
    // view state. A gradient or a non-stateful list gives false.
    if ((Shader)this.target == null && (ColorStateList)this.value != null && ((ColorStateList)this.value).isStateful()) {
      return true;
    }
    return false;
  }

  /**
   * Reads the AppCompatImageView attributes for the view. If no drawable is set yet, it loads the
   * one at index 1. It then applies the tint list at index 2 and the tint mode at index 3, each
   * only when present.
   */
  public void loadFromAttributes (AttributeSet attrs, int defStyleAttr) {
    ImageView iv = (ImageView)target;
    Context ctx = iv.getContext();


    CompanyFilterPrefs tintArray = CompanyFilterPrefs.obtain(   ctx,
      attrs,
      androidx.appcompat.R.styleable.AppCompatImageView,
      defStyleAttr);
    androidx.core.view.ViewCompat.saveAttributeDataForStyleable(iv,iv.getContext(),androidx.appcompat.R.styleable.AppCompatImageView,attrs, (TypedArray)tintArray.array, defStyleAttr, 0);
    // The finally block recycles the array even if a drawable or tint lookup throws, so the array
    // must not be read after this block.
    try {
      Drawable drawable = iv.getDrawable();
      TypedArray typedArray = (TypedArray) tintArray.array;
      if (drawable == null) {
        int resourceId = typedArray.getResourceId(1, -1);
        // -1 is the default for an absent attribute, so no drawable is loaded in that case.
        if (resourceId != -1) {
          drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(iv.getContext(), resourceId);
          if (drawable != null) {
            iv.setImageDrawable(drawable);

          }
        }
      }

      if (typedArray.hasValue(2)) {
        ImageViewCompat.setImageTintList(iv, tintArray.getColorList(2));
      }
      if(typedArray.hasValue(3)) {
        // parseTintMode returns the given default, null here, for a value it does not recognise.
        ImageViewCompat.setImageTintMode(iv, DrawableUtils.parseTintMode(typedArray.getInt(3,-1), null));
      }
    } finally {
      tintArray.recycle();
    }


  }

  @Override
  public void onLoaded() {
    SportsHelper.logUpdatePrompt("accepted", false);
    SportsHelper.openUrl((MainActivity)this.target, (String)this.value);
  }

  @Override
  public void onFailed() {
    SportsHelper.logUpdatePrompt("dismissed", false);
    SharedPreferences sp = ((MainActivity)this.target).getSharedPreferences("UserConfig", 0);
    sp.edit().putInt("pref_app_update_skipped_version_code", this.code).apply();
  }

  public void setImageResourceId (int resId) {
    ImageView iv = (ImageView)target;
    // Resource id 0 clears the image. Any other id loads through AppCompatResources, which also
    // handles vector resources. The stored tint is then reapplied to the new drawable.
    if (resId != 0){
      Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(iv.getContext(), resId);
      iv.setImageDrawable(drawable);
    } else {
      iv.setImageDrawable(null);
    }

    applyTint();
  }

  @Override
  public void onBeginTask (String taskName) {
    switch (this.kind) {
      default:
        break;
    }
  }

  @Override
  public boolean onHttpTaskError (Exception e, String message, String result) {
    // Every branch returns true. The default branch retries the payment status check, and kind 6
    // retries the expert-model check, each with attempt number code + 1. Kind 8 shows a toast
    // built from value and the result.
    switch (this.kind) {
      default:
        VipPaymentActivity.retryOrderStatus((VipPaymentActivity)this.target, ((String)this.value), (this.code + 1));
        return true;
      case 8:
        Object[] objects = {(String)this.value, result};
        Context context = (PromotionActivity)this.target;
        Toast.makeText(context, context.getString(R.string.update_toast, objects),0).show();
        return true;
      case 7:
        com.huawei.secure.android.common.ssl.AppHelpers.logError("markRead failed: ", result, "NotificationList", e);
        ((NotificationMessage2)this.target).isRead = 0;
        NotificationListActivity listActivity = (NotificationListActivity)this.value;
        // The position is copied now, so a later change to code cannot redirect the redraw.
        int position = this.code;
        listActivity.runOnUiThread(() -> listActivity.adapter.notifyItemChanged(position));
        return true;
      case 6:
        ExpertModelDetailActivity.scheduleRetry((ExpertModelDetailActivity)this.target, ((String)this.value), (this.code + 1));
        return true;
    }
  }

  @Override
  public void onHttpTaskSuccess (String result, String endpoint) {
    Object obj = this.target;
    switch (this.kind) {
      default:
        // Payment branch: only success 1 with data.paid true refreshes the profile and stops. Any
        // other reply, including unparsable JSON, schedules another check; for example, code 2
        // retries as attempt 3.
        try {
          JSONObject res = new JSONObject(result);
          int success = res.optInt("success", 0);
          if (success == 1) {
            JSONObject data = res.optJSONObject("data");
            if (data != null && data.optBoolean("paid", false)) {
              VipPaymentActivity.refreshProfile((VipPaymentActivity)obj);
              return;
            }
          }
        } catch (Exception e) {
          Log.e("VipPaymentActivity", "Failed to parse order status", e);
        }
        VipPaymentActivity.retryOrderStatus((VipPaymentActivity)obj, (String)this.value, (this.code + 1));
        return;
      case 8:
        int result2;
        // Success other than 1 shows the failure toast naming value. Success 1 shows the activated
        // message when code is 1 and the deactivated one otherwise, then reloads the promotion
        // info. A parse failure is only logged.
        try {
          result2 = new JSONObject(result).optInt("success");
          PromotionActivity promotionActivity = (PromotionActivity) obj;
          if (result2 != 1) {
            Toast.makeText(promotionActivity, promotionActivity.getString(R.string.update_fail_toast, (String)this.value), 0).show();
          } else {
            Toast.makeText(promotionActivity, (this.code == 1 ? R.string.promotion_activated : R.string.promotion_deactivated), 0).show();
            int zero = PromotionActivity.ZERO;
            promotionActivity.loadPromotionInfo();
          }
          return;
        } catch (Exception e) {
          Log.e("PromotionActivity", "Failed to parse update response", e);
          return;
        }
      case 7:
        // Kind 7 does nothing on success; only its error path changes state.
        return;
      case 6:
        // A paid reply shows a success toast and requests the expert plans again, passing the
        // activity in both callback slots. An unpaid or unparsable reply retries with code + 1.
        try {
          JSONObject json = new JSONObject(result);
          int success = json.optInt("success", 0);
          if (success == 1) {
            JSONObject data = json.optJSONObject("data");
            if (data != null && data.optBoolean("paid", false)) {
              ExpertModelDetailActivity act = (ExpertModelDetailActivity) obj;
              int defaultIndex = ExpertModelDetailActivity.DEFAULT_INDEX;
              Toast.makeText(act, (int)R.string.expert_model_purchase_success, 0).show();
              String url = SportsHelper.buildPlansUrl();
              NetworkTaskManager.getInstance().executeRequestAsync("expert_plans", url, "GET", null, null, act, act, false);
              return;
            }
          }
        } catch (Exception e) {
          Log.e("ExpertModelDetail", "parse order status failed", e);
        }
        ExpertModelDetailActivity.scheduleRetry((ExpertModelDetailActivity)obj, (String)this.value, (this.code + 1));
        return;
    }
  }

  @Override
  public String toString() {
    // Kind 4 gives, for example, "errorCode: 500, errorMsg: x, errorDetail: y", and a null string
    // prints as "null". Kind 2 builds a status line: HTTP_1_0 with 404 and "Not Found" gives
    // "HTTP/1.0 404 Not Found", and any other protocol is written as HTTP/1.1. Other kinds use
    // Object's default.
    switch (this.kind) {
      case 4:
          return "errorCode: " + (this.code) + ", errorMsg: " + String.valueOf((String)this.value) + ", errorDetail: " + String.valueOf(((String)this.target));
      default:
        return super.toString();
      case 2:
        StringBuilder sb = new StringBuilder();
        if ((okhttp3.Protocol)this.target == okhttp3.Protocol.HTTP_1_0) {
          sb.append("HTTP/1.0");
        } else {
          sb.append("HTTP/1.1");
        }
        sb.append(' ').append(this.code).append(' ').append((String)this.value);
        return sb.toString();
    }

  }

  /**
   * Value starts null, so applyTint does nothing until a tint list is stored.
   */
  public TaggedHandler (ImageView iv) {
    this.kind=5;
    this.code = 0;
    this.target = iv;

  }

  public TaggedHandler(okhttp3.Protocol p, int code, String message) {
    this.kind=2;
    this.target = p;
    this.code = code;
    this.value = message;
  }

  public TaggedHandler(int code, String errorMsg, String errorDetail) {
    this.kind=4;
    this.value = errorMsg;
    this.code=code;
    this.target = errorDetail;
  }

  /**
   * General constructor used by createFromXml and by the HTTP and update-prompt roles. Its first
   * argument is code and its second is kind.
   */
  public TaggedHandler(int errorCode, int kind, Object target, Object value) {
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.code = errorCode;
  }



  public TaggedHandler(Object creator) {
    this.kind=3;
    // Value holds a thread-safe pool of up to 150 instances.
    this.value = new Pools.SynchronizedPool(150);
    this.target = creator;
  }

  /**
   * Kind 7 stores the activity in value and the message in target. position is the adapter row
   * redrawn when marking as read fails.
   */
  public TaggedHandler(NotificationListActivity listActivity,NotificationMessage2 messages, int position) {
    this.kind=7;
    this.value = listActivity;
    this.target = messages;
    this.code = position;
  }

  /**
   * Parses a complex color resource into a kind 1 handler. A gradient root gives a Shader in
   * target, with value null and code 0. A selector root gives the ColorStateList in value, with
   * its default color in code. Any other root tag, or a document with no start tag, throws
   * XmlPullParserException.
   */
  public static TaggedHandler createFromXml (Resources res, int resId, Resources.Theme theme)
      throws IOException, XmlPullParserException
    {
      XmlResourceParser parser = res.getXml(resId);
      AttributeSet attrs = Xml.asAttributeSet(parser);

      int type;
      // Advances to the root element's start tag. Reaching the document end first means there is
      // no root to parse.
      while ((type = parser.next()) != XmlPullParser.START_TAG
          && type != XmlPullParser.END_DOCUMENT) {
        // Empty loop
      }

      if (type != XmlPullParser.START_TAG) {
        throw new XmlPullParserException("No start tag found");
      }

      String tag = parser.getName();

      switch (tag) {
        case "gradient": {
          String gradientTag = parser.getName();
          if (!gradientTag.equals("gradient")) {
            throw new XmlPullParserException(
                parser.getPositionDescription() + ": invalid gradient color tag " + gradientTag);
          }
          TypedArray typedArray = TypedArrayUtils.obtainAttributes(res, theme, attrs, androidx.core.R.styleable.GradientColor);
          // Each attribute is read from the typed array only when the raw XML sets it, so a
          // missing one is 0 rather than any theme or style value.
          float startX = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null
              ? typedArray.getFloat(8, 0.0F) : 0.0F;
          float startY = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null
              ? typedArray.getFloat(9, 0.0F) : 0.0F;
          float endX = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null
              ? typedArray.getFloat(10, 0.0F) : 0.0F;
          float endY = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null
              ? typedArray.getFloat(11, 0.0F) : 0.0F;
          float centerX = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null
              ? typedArray.getFloat(3, 0.0F) : 0.0F;
          float centerY = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null
              ? typedArray.getFloat(4, 0.0F) : 0.0F;
          int gradientType = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null
              ? typedArray.getInt(2, 0) : 0;
          int startColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null
              ? typedArray.getColor(0, 0) : 0;
          // The center-color flag is kept because it changes the fallback stops from two to three.
          boolean hasCenterColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
          int centerColor = hasCenterColor ? typedArray.getColor(7, 0) : 0;
          int endColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null
              ? typedArray.getColor(1, 0) : 0;
          int tileMode = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null
              ? typedArray.getInt(6, 0) : 0;
          float gradientRadius = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null
              ? typedArray.getFloat(5, 0.0F) : 0.0F;
          typedArray.recycle();

          // Collect the <item> color stops nested directly in the gradient
          int innerDepth = parser.getDepth() + 1;
          ArrayList<Float> offsets = new ArrayList<>(20);
          ArrayList<Integer> colors = new ArrayList<>(20);
          int itemType;
          while ((itemType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            int depth = parser.getDepth();
            if (depth < innerDepth && itemType == XmlPullParser.END_TAG) {
              break;
            }
            if (itemType == XmlPullParser.START_TAG && depth <= innerDepth && parser.getName().equals("item")) {
              TypedArray item = TypedArrayUtils.obtainAttributes(res, theme, attrs, androidx.core.R.styleable.GradientColorItem);
              boolean hasColor = item.hasValue(0);
              boolean hasOffset = item.hasValue(1);
              // A stop missing either color or offset aborts the whole parse.
              if (!hasColor || !hasOffset) {
                throw new XmlPullParserException(parser.getPositionDescription()
                    + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
              }
              int color = item.getColor(0, 0);
              float offset = item.getFloat(1, 0.0F);
              item.recycle();
              colors.add(Integer.valueOf(color));
              offsets.add(Float.valueOf(offset));
            }
          }

          int[] stopColors;
          float[] stopOffsets;
          // Explicit items take precedence over start, center and end colors. Without items, a
          // center color gives stops at 0, 0.5 and 1; otherwise the stops are start at 0 and end
          // at 1.
          if (colors.size() > 0) {
            stopColors = new int[colors.size()];
            stopOffsets = new float[colors.size()];
            for (int i = 0; i < stopColors.length; i++) {
              stopColors[i] = colors.get(i);
              stopOffsets[i] = offsets.get(i);
            }
          } else if (hasCenterColor) {
            stopColors = new int[] {startColor, centerColor, endColor};
            stopOffsets = new float[] {0.0F, 0.5F, 1.0F};
          } else {
            stopColors = new int[] {startColor, endColor};
            stopOffsets = new float[] {0.0F, 1.0F};
          }

          // tileMode 1 maps to REPEAT, 2 to MIRROR, and any other value, including the default 0,
          // to CLAMP.
          Shader.TileMode mode = tileMode == 1 ? Shader.TileMode.REPEAT
              : tileMode == 2 ? Shader.TileMode.MIRROR : Shader.TileMode.CLAMP;
          Shader gradient;
          // Type 1 is radial and requires a radius above 0. Type 2 is a sweep, which takes no tile
          // mode. Any other type is linear from the start point to the end point.
          if (gradientType == 1) {
            if (gradientRadius <= 0.0F) {
              throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            gradient = new RadialGradient(centerX, centerY, gradientRadius, stopColors, stopOffsets, mode);
          } else if (gradientType == 2) {
            gradient = new SweepGradient(centerX, centerY, stopColors, stopOffsets);
          } else {
            gradient = new LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, mode);
          }
          return new TaggedHandler(0, 1, gradient, null);
        }

        case "selector":
          ColorStateList colorStateList = ColorStateListInflaterCompat.createFromXmlInner(res, parser, attrs, theme);
          return new TaggedHandler(colorStateList.getDefaultColor(), 1, null, colorStateList);
      }

      throw new XmlPullParserException(
          parser.getPositionDescription() + ": unsupported complex color tag " + tag);
    }

}
