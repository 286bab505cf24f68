/*
 * Animated stroke for an animation layer: the base stroke class receives cap, join, miter,
 * opacity, width and dash, and this class adds the color. The constructor maps the model's cap and
 * join types to Paint values and registers the color animation with the layer so that updates
 * reach this object. addValueCallback lets callers override the color or add a color filter. draw
 * applies both to the paint just before delegating to the base draw.
 */
package app.lottie.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import keyframe.BaseKeyframeAnimation;
import keyframe.ColorKeyframeAnimation;
import keyframe.ValueCallbackAnimation;
import layer.BaseLayer;
import model.ShapeStrokeData;
import property.AnimationProperties;
import value.ValueCallback;

public final class ShapeStrokeContent extends BaseStrokeContent {
    /**
     * Keyframed stroke color, read again on every draw.
     */
    public final ColorKeyframeAnimation colorAnimation;
    public final BaseLayer baseLayer;
    public final String name;
    public final boolean hidden;
    /**
     * Null until a color filter callback is added; at most one is registered with the layer at a
     * time.
     */
    public ValueCallbackAnimation colorFilterAnimation;

    public ShapeStrokeContent(com.airbnb.lottie.LottieDrawable lottieDrawable, BaseLayer baseLayer, ShapeStrokeData shapeStrokeData) {
        super(lottieDrawable, baseLayer, capFor(shapeStrokeData), joinFor(shapeStrokeData), shapeStrokeData.miterLimit, shapeStrokeData.opacity, shapeStrokeData.width, shapeStrokeData.dashPattern, shapeStrokeData.dashOffset);
        this.baseLayer = baseLayer;
        this.name = shapeStrokeData.name;
        this.hidden = shapeStrokeData.hidden;
        BaseKeyframeAnimation animation = shapeStrokeData.color.createAnimation();
        this.colorAnimation = (ColorKeyframeAnimation) animation;
        animation.addUpdateListener(this);
        baseLayer.addAnimation(animation);
    }

    /**
     * Ordinal 0 maps to BUTT, 1 to ROUND and any other ordinal to SQUARE.
     */
    private static Paint.Cap capFor(ShapeStrokeData shapeStrokeData) {
        Paint.Cap cap;
        int ordinal = shapeStrokeData.capType.ordinal();
        if (ordinal == 0) {
            cap = Paint.Cap.BUTT;
        } else if (ordinal != 1) {
            cap = Paint.Cap.SQUARE;
        } else {
            cap = Paint.Cap.ROUND;
        }
        return cap;
    }

    /**
     * Ordinals 0, 1 and 2 map to MITER, ROUND and BEVEL. Any other ordinal yields null, which is
     * passed to the base constructor.
     */
    private static Paint.Join joinFor(ShapeStrokeData shapeStrokeData) {
        Paint.Join join;
        int ordinal2 = shapeStrokeData.joinType.ordinal();
        if (ordinal2 == 0) {
            join = Paint.Join.MITER;
        } else if (ordinal2 == 1) {
            join = Paint.Join.ROUND;
        } else if (ordinal2 != 2) {
            join = null;
        } else {
            join = Paint.Join.BEVEL;
        }
        return join;
    }

    @Override
    public final void addValueCallback(Object property, ValueCallback callback) {
        super.addValueCallback(property, callback);
        // Property key for the stroke color
        Integer strokeColor = 2;
        BaseKeyframeAnimation colorKeyframeAnimation = this.colorAnimation;
        // Compares the key by identity with a boxed 2. Any other key goes to the color filter
        // check, or is handled only by super.
        if (property == strokeColor) {
            colorKeyframeAnimation.setValueCallback(callback);
        } else if (property == AnimationProperties.COLOR_FILTER) {
            ValueCallbackAnimation previousAnimation = this.colorFilterAnimation;
            BaseLayer baseLayer = this.baseLayer;
            // Removing the previous filter animation first stops a second callback from leaving
            // two on the layer.
            if (previousAnimation != null) {
                baseLayer.removeAnimation(previousAnimation);
            }
            ValueCallbackAnimation valueCallbackAnimation = new ValueCallbackAnimation(callback, null);
            this.colorFilterAnimation = valueCallbackAnimation;
            valueCallbackAnimation.addUpdateListener(this);
            baseLayer.addAnimation(valueCallbackAnimation);
        }
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        // A hidden stroke skips both the paint setup and the base drawing.
        if (this.hidden) {
            return;
        }
        ColorKeyframeAnimation colorKeyframeAnimation = this.colorAnimation;
        // Color comes from the current keyframe at the interpolated progress.
        int color = colorKeyframeAnimation.getIntValue(colorKeyframeAnimation.keyframes.getCurrentKeyframe(), colorKeyframeAnimation.getInterpolatedProgress());
        Paint paint = this.paint;
        paint.setColor(color);
        ValueCallbackAnimation valueCallbackAnimation = this.colorFilterAnimation;
        if (valueCallbackAnimation != null) {
            // The filter value is read again from the callback animation on every draw.
            paint.setColorFilter((ColorFilter) valueCallbackAnimation.getValue());
        }
        super.draw(canvas, matrix, i);
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
