// Stand-in for MPAndroidChart (not served on Maven Central): a bar, plain or stacked from several values.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** A stacked bar: positive values stack up from zero, negative ones down. */
    public BarEntry(float x, float[] vals) {
        super(x, calcSum(vals));
        mYVals = vals;
        calcPosNegSum();
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public void setVals(float[] vals) {
        setY(calcSum(vals));
        mYVals = vals;
        calcPosNegSum();
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    private void calcPosNegSum() {
        float sumNeg = 0f;
        float sumPos = 0f;
        if (mYVals != null) {
            for (float f : mYVals) {
                if (f <= 0f) sumNeg += Math.abs(f);
                else sumPos += f;
            }
        }
        mNegativeSum = sumNeg;
        mPositiveSum = sumPos;
    }

    private static float calcSum(float[] vals) {
        if (vals == null) return 0f;
        float sum = 0f;
        for (float f : vals) sum += f;
        return sum;
    }
}
