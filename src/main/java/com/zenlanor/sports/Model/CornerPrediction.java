/*
 * Holds a corner over/under prediction read from a JSON object with short keys, and turns it into
 * display values: a Chinese label for the chosen side, the expected return as a percent edge, and
 * the over and under probabilities as whole percents. fromJson maps a null object to null, and
 * missing numbers read as 0.
 */
package com.zenlanor.sports.Model;

import org.json.JSONObject;

public class CornerPrediction {
    private String pred;        // over/under/empty
    private double expectation;  // expected return multiplier
    private double prob;         // probability
    private double underProb;    // under probability
    private double overProb;     // over probability
    private String cornerLine;   // corner line
    private double avgCorner;    // avg corners

    public static CornerPrediction fromJson(JSONObject obj) {
        if (obj == null) return null;
        CornerPrediction cp = new CornerPrediction();
        // The null fallback leaves pred null when p is missing, which isValid then reports as
        // false.
        cp.pred = obj.optString("p", null);
        cp.expectation = obj.optDouble("e", 0);
        cp.prob = obj.optDouble("pr", 0);
        cp.underProb = obj.optDouble("up", 0);
        cp.overProb = obj.optDouble("op", 0);
        cp.cornerLine = obj.optString("cl", null);
        cp.avgCorner = obj.optDouble("av", 0);
        return cp;
    }

    public String getPred() {
        return pred;
    }

    public void setPred(String pred) {
        this.pred = pred;
    }

    public double getExpectation() {
        return expectation;
    }

    public void setExpectation(double expectation) {
        this.expectation = expectation;
    }

    public double getProb() {
        return prob;
    }

    public void setProb(double prob) {
        this.prob = prob;
    }

    public double getUnderProb() {
        return underProb;
    }

    public void setUnderProb(double underProb) {
        this.underProb = underProb;
    }

    public double getOverProb() {
        return overProb;
    }

    public void setOverProb(double overProb) {
        this.overProb = overProb;
    }

    public String getCornerLine() {
        return cornerLine;
    }

    public void setCornerLine(String cornerLine) {
        this.cornerLine = cornerLine;
    }

    public double getAvgCorner() {
        return avgCorner;
    }

    public void setAvgCorner(double avgCorner) {
        this.avgCorner = avgCorner;
    }

    // Helper methods
    public boolean isValid() {
        return pred != null && !pred.isEmpty();
    }

    public boolean isOverPrediction() {
        // Case-insensitive, so OVER also matches; a null pred simply returns false.
        return "over".equalsIgnoreCase(pred);
    }

    public boolean isUnderPrediction() {
        return "under".equalsIgnoreCase(pred);
    }

    /**
     * Get prediction display text
     */
    public String getPredDisplayText() {
        // Any pred other than over or under, including null or empty, yields an empty string.
        if (isOverPrediction()) {
            return "大角";
        } else if (isUnderPrediction()) {
            return "小角";
        }
        return "";
    }

    /**
     * Get expectation percentage (for EX display)
     * e.g., expectation=1.12 -> 12%
     */
    public String getExpectationPercent() {
        // Subtracting 1 turns the multiplier into the edge over even stakes: 1.12 gives 0.12,
        // times 100 is 12; 0.95 gives -5%, and a defaulted expectation of 0 gives -100%.
        int percent = (int) Math.round((expectation - 1) * 100);
        return percent + "%";
    }

    /**
     * Get probability percentage for over
     */
    public int getOverProbPercent() {
        // overProb is a fraction, so 0.634 times 100 is 63.4, which rounds to 63.
        return (int) Math.round(overProb * 100);
    }

    /**
     * Get probability percentage for under
     */
    public int getUnderProbPercent() {
        // Same scaling as the over value: 0.366 becomes 37.
        return (int) Math.round(underProb * 100);
    }
}
