/*
 * Draws a match momentum chart in which each point's home value sets its height. Values above 0.5
 * fall in the upper home band and values below it in the lower away band. setData stores a
 * MomentumData and invalidates; onDraw does all the work. It trims trailing even points, places
 * points by minute or by percent, fills the regions between the curve and the center line, and
 * draws each curve segment in the colour of its side. It also adds the halftime line, minute grid
 * lines and time labels. Paints and paddings are built once in the constructor and reused on every
 * draw.
 */
package com.zenlanor.sports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.sports.Model.MomentumData;
import com.zenlanor.sports.Model.MomentumPoint;
import com.huawei.secure.android.common.ssl.AppHelpers;

import java.util.List;

/**
 * 登山图 View — 上半区红色攻势，下半区蓝色攻势
 *
 * X 轴：时间分钟；事件模式下按百分比位置绘制。
 * Y 轴：(1 - home) * h + top。
 *
 * 颜色：
 *   - 上半（home 攻势）：红色填充 + 红色线
 *   - 下半（away 攻势）：蓝色填充 + 蓝色线
 *   - 灰色虚线：均势基准线
 *   - 半场竖线：半场分界线
 */
public class MomentumChartView extends View {

    public static final int HOME_COLOR      = Color.parseColor("#E53935");
    public static final int HOME_FILL_COLOR = Color.parseColor("#FFCDD2");
    public static final int AWAY_COLOR      = Color.parseColor("#1E88E5");
    public static final int AWAY_FILL_COLOR = Color.parseColor("#BBDEFB");
    public static final int DASH_COLOR      = Color.parseColor("#BDBDBD");
    public static final int GRID_COLOR      = Color.parseColor("#E0E0E0");
    public static final int LABEL_COLOR     = Color.parseColor("#999999");
    public static final int MINOR_GRID_COLOR = Color.parseColor("#F0F0F0");

    public final Paint homeFillPaint;
    public final Paint awayFillPaint;
    public final Paint homeLinePaint;
    public final Paint awayLinePaint;
    public final Paint dashPaint;
    public final Paint gridPaint;
    public final Paint labelPaint;
    public final Paint minorGridPaint;
    public final Paint homeAreaPaint;
    public final Paint awayAreaPaint;

    public MomentumData data;

    public final float topPadding;
    public final float bottomPadding;
    public final float leftPadding;
    public final float rightPadding;

    /**
     * Finds where a segment crosses the horizontal line y = threshold; it is called with centerY
     * to split fills and strokes at the crossing. ratio is the share of the segment's height
     * change needed to reach the threshold: from y0=10 to y1=30 with threshold 20 it is 0.5. The x
     * value then comes from AppHelpers.lerp. A segment whose heights differ by less than 0.001
     * returns x0, avoiding a division by nearly zero.
     */
    public static float interpolateX(float x0, float y0, float x1, float y1, float threshold) {
        float yRange = y1 - y0;
        if (Math.abs(yRange) < 0.001f) {
            return x0;
        }
        float ratio = (threshold - y0) / yRange;
        return AppHelpers.lerp(x1, x0, ratio, x0);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 8dp at density 3 is 24px.
     */
    public final float toPx(float dp) { return dp * getResources().getDisplayMetrics().density; }

    public MomentumChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        homeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        homeFillPaint.setStyle(Paint.Style.FILL);
        homeFillPaint.setColor(HOME_COLOR);
        // Alpha 160 of 255 keeps the curve fills partly transparent over the area tints.
        homeFillPaint.setAlpha(160);

        awayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayFillPaint.setStyle(Paint.Style.FILL);
        awayFillPaint.setColor(AWAY_COLOR);
        awayFillPaint.setAlpha(160);

        homeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        homeLinePaint.setStyle(Paint.Style.STROKE);
        homeLinePaint.setColor(HOME_COLOR);
        homeLinePaint.setStrokeWidth(toPx(1f));

        awayLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayLinePaint.setStyle(Paint.Style.STROKE);
        awayLinePaint.setColor(AWAY_COLOR);
        awayLinePaint.setStrokeWidth(toPx(1f));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(DASH_COLOR);
        dashPaint.setStrokeWidth(toPx(1f));
        // Dashes are 6dp drawn and 3dp gap; this paint is used only for the center baseline.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{ toPx(6f), toPx(3f) }, 0));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(toPx(1f));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(toPx(11f));
        labelPaint.setColor(LABEL_COLOR);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        minorGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorGridPaint.setStyle(Paint.Style.STROKE);
        minorGridPaint.setColor(MINOR_GRID_COLOR);
        minorGridPaint.setStrokeWidth(toPx(0.5f));

        homeAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        homeAreaPaint.setStyle(Paint.Style.FILL);
        homeAreaPaint.setColor(HOME_FILL_COLOR);
        // The area paints tint the full-width half bands lightly, at alpha 60.
        homeAreaPaint.setAlpha(60);

        awayAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        awayAreaPaint.setStyle(Paint.Style.FILL);
        awayAreaPaint.setColor(AWAY_FILL_COLOR);
        awayAreaPaint.setAlpha(60);

        // The 20dp top padding leaves room for the time labels, which are drawn 4dp above the
        // plot's top edge.
        topPadding = toPx(20f);
        bottomPadding = toPx(4f);
        leftPadding = toPx(8f);
        rightPadding = toPx(8f);
    }

    public void setData(MomentumData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Default height is 70dp. An exact spec replaces it, an at-most spec can only shrink it,
        // and an unspecified spec keeps it. Width always comes from the spec.
        int height = (int) toPx(70f);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied non-empty data.
        if (data == null || data.isEmpty()) return;

        float width = getWidth();
        float height = getHeight();
        float left = leftPadding;
        float right = width - rightPadding;
        float top = topPadding;
        float bottom = height - bottomPadding;
        float usableW = right - left;
        float usableH = bottom - top;
        // centerY is the even (0.5) line. With a 70px height at density 1, top is 20, bottom 66,
        // usableH 46 and centerY 43.
        float centerY = top + usableH / 2f;

        List<MomentumPoint> rawPoints = data.getPoints();
        int totalMinutes = data.getMatchPeriod();
        // 去掉尾部处于均势（0.5）的点
        int pointEnd = rawPoints.size();
        // At least one point is kept, so a series that is even throughout still keeps its first
        // point. subList is a view of the data's list, not a copy.
        while (pointEnd > 1 && Math.abs(rawPoints.get(pointEnd - 1).getHome() - 0.5f) < 0.001f) {
            pointEnd--;
        }
        List<MomentumPoint> points = pointEnd < rawPoints.size()
                ? rawPoints.subList(0, pointEnd)
                : rawPoints;
        if (points.isEmpty()) return;

        // Pixels per match minute: usableW 300 over a 90-minute period gives 3.33px, which places
        // halftime at 45 minutes 150px right of left.
        float xPerMin = usableW / totalMinutes;

        // Tints the whole upper half for home and the lower half for away. These are drawn first
        // so everything else sits on top.
        canvas.drawRect(left, top, right, centerY, homeAreaPaint);
        canvas.drawRect(left, centerY, right, bottom, awayAreaPaint);

        float halftimeMin = data.getHalfTime();
        float htX = left + halftimeMin * xPerMin;
        canvas.drawLine(htX, top, htX, bottom, gridPaint);

        List<Integer> labelMinutes = data.getTimeLabelMinutes();
        // A light vertical line at each label minute; the labels are drawn last at the same x.
        for (Integer minute : labelMinutes) {
            float x = left + minute * xPerMin;
            canvas.drawLine(x, top, x, bottom, minorGridPaint);
        }

        boolean eventBased = data.isEventBased();

        float[] px = new float[points.size()];
        float[] py = new float[points.size()];

        for (int i = 0; i < points.size(); i++) {
            MomentumPoint pt = points.get(i);
            // In event mode a point with a percent is placed by its share of the width, so 50
            // means the middle. Other points still use their minute, so both kinds can mix in one
            // series.
            if (eventBased && pt.hasPercent()) {
                px[i] = left + (pt.getPercent() / 100f) * usableW;
            } else {
                px[i] = left + pt.getMinute() * xPerMin;
            }
            // Higher home values sit higher. With top 20 and usableH 46, home 0.75 gives y 31.5,
            // above centerY 43, and home 0.25 gives 54.5, below it.
            py[i] = top + (1f - pt.getHome()) * usableH;
        }

        // Builds one closed polygon per run of points above the center line, all as subpaths of
        // one Path. A run starts on the center line at the crossing interpolated from the previous
        // point. It ends at the crossing when a point falls below, at the point's x when a point
        // lies exactly on the line, or at the last point's x when the data ends inside a run.
        Path homeSeg = new Path();
        boolean inHome = false;
        for (int i = 0; i < points.size(); i++) {
            float x = px[i];
            float y = py[i];
            float curEdgeY = Math.min(y, centerY);
            if (y < centerY) {
                if (!inHome) {
                    if (i > 0 && py[i - 1] >= centerY) {
                        homeSeg.moveTo(interpolateX(px[i - 1], py[i - 1], x, y, centerY), centerY);
                    } else {
                        // Reached only for the first point: any later point that starts a run has
                        // a predecessor on or below the line, otherwise the run would still be
                        // open.
                        homeSeg.moveTo(x, centerY);
                    }
                    inHome = true;
                }
                homeSeg.lineTo(x, curEdgeY);
            } else if (y > centerY) {
                if (inHome) {
                    homeSeg.lineTo(interpolateX(px[i - 1], py[i - 1], x, y, centerY), centerY);
                    homeSeg.close();
                    inHome = false;
                }
            } else {
                if (inHome) {
                    homeSeg.lineTo(x, centerY);
                    homeSeg.close();
                    inHome = false;
                }
            }
        }
        if (inHome) {
            homeSeg.lineTo(px[points.size() - 1], centerY);
            homeSeg.close();
        }

        // Mirrors the home pass for points below the center line, with the comparisons reversed.
        Path awaySeg = new Path();
        boolean inAway = false;
        for (int i = 0; i < points.size(); i++) {
            float x = px[i];
            float y = py[i];
            float curEdgeY = Math.max(y, centerY);
            if (y > centerY) {
                if (!inAway) {
                    if (i > 0 && py[i - 1] <= centerY) {
                        awaySeg.moveTo(interpolateX(px[i - 1], py[i - 1], x, y, centerY), centerY);
                    } else {
                        awaySeg.moveTo(x, centerY);
                    }
                    inAway = true;
                }
                awaySeg.lineTo(x, curEdgeY);
            } else if (y < centerY) {
                if (inAway) {
                    awaySeg.lineTo(interpolateX(px[i - 1], py[i - 1], x, y, centerY), centerY);
                    awaySeg.close();
                    inAway = false;
                }
            } else {
                if (inAway) {
                    awaySeg.lineTo(x, centerY);
                    awaySeg.close();
                    inAway = false;
                }
            }
        }
        if (inAway) {
            awaySeg.lineTo(px[points.size() - 1], centerY);
            awaySeg.close();
        }

        // Fills are drawn before the curve lines so the lines stay visible on top.
        canvas.drawPath(homeSeg, homeFillPaint);
        canvas.drawPath(awaySeg, awayFillPaint);

        for (int i = 1; i < points.size(); i++) {
            float x0 = px[i - 1];
            float y0 = py[i - 1];
            float x1 = px[i];
            float y1 = py[i];

            // Each segment takes the colour of its side. A segment lying exactly on the center
            // line counts as home because this test comes first. A segment that crosses is split
            // at the interpolated crossing and drawn in two colours.
            if (y0 <= centerY && y1 <= centerY) {
                canvas.drawLine(x0, y0, x1, y1, homeLinePaint);
            } else if (y0 >= centerY && y1 >= centerY) {
                canvas.drawLine(x0, y0, x1, y1, awayLinePaint);
            } else {
                float intersectX = interpolateX(x0, y0, x1, y1, centerY);
                if (y0 < centerY) {
                    canvas.drawLine(x0, y0, intersectX, centerY, homeLinePaint);
                    canvas.drawLine(intersectX, centerY, x1, y1, awayLinePaint);
                } else {
                    canvas.drawLine(x0, y0, intersectX, centerY, awayLinePaint);
                    canvas.drawLine(intersectX, centerY, x1, y1, homeLinePaint);
                }
            }
        }

        // The dashed even line is drawn after the fills and curve, so it shows over them.
        canvas.drawLine(left, centerY, right, centerY, dashPaint);

        List<String> labels = data.getTimeLabels();
        // Labels sit 4dp above the plot, inside the 20dp top padding.
        float labelY = top - toPx(4f);
        // The loop is bounded by both lists, so extra labels or extra minutes are not drawn. The
        // first label is left-aligned and the last right-aligned so their text extends inward.
        // Alignment is set on every pass because labelPaint is shared and changed here.
        for (int i = 0; i < labels.size() && i < labelMinutes.size(); i++) {
            int minute = labelMinutes.get(i);
            float x = left + minute * xPerMin;
            if (i == 0) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == labels.size() - 1) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(labels.get(i), x, labelY, labelPaint);
        }
    }
}
