/*
 * Holds the animated start, end and offset of a trim-path shape and passes their changes on. The
 * constructor creates all three animations, adds them to the layer and subscribes itself to each.
 * Every change is forwarded to each listener added through addListener. It draws nothing itself
 * and ignores sibling contents.
 */
package app.lottie.content;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation.AnimationListener;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class TrimPathContent implements Content, AnimationListener {
    public final String name;
    public final boolean hidden;
    public final ShapeTrimPath.Type type;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final FloatKeyframeAnimation offset;
    /**
     * Listeners in the order they were added. Each entry must be an AnimationListener, or
     * onValueChanged fails on the cast.
     */
    public final ArrayList listeners = new ArrayList();

    public TrimPathContent(BaseLayer baseLayer, ShapeTrimPath shapeTrimPathData) {
        this.name = shapeTrimPathData.getName();
        this.hidden = shapeTrimPathData.isHidden();
        this.type = (ShapeTrimPath.Type) shapeTrimPathData.getType();
        BaseKeyframeAnimation startAnimation = shapeTrimPathData.getStart().createAnimation();
        this.start = (FloatKeyframeAnimation) startAnimation;
        BaseKeyframeAnimation endAnimation = ((AnimatableFloatValue) shapeTrimPathData.getEnd()).createAnimation();
        this.end = (FloatKeyframeAnimation) endAnimation;
        BaseKeyframeAnimation offsetAnimation = ((AnimatableFloatValue) shapeTrimPathData.getOffset()).createAnimation();
        this.offset = (FloatKeyframeAnimation) offsetAnimation;
        baseLayer.addAnimation(startAnimation);
        baseLayer.addAnimation(endAnimation);
        baseLayer.addAnimation(offsetAnimation);
        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }

    @Override
    public final void onValueChanged() {
        // The index loop reads the live list size on each pass, so a listener added during
        // dispatch is also called in the same pass.
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per change.
     */
    public final void addListener(AnimationListener animationListener) {
        this.listeners.add(animationListener);
    }

    @Override
    public final void setContents(List list, List list2) {
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
