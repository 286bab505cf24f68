/*
 * Holds the opening and closing prices for the win, draw and lose outcomes, each with its own drop
 * value, plus an integer maxDrop. Only the setters fill these fields. The Str getters render a
 * price with two decimals for display, and isValid reports whether any opening price was supplied.
 */
package com.zenlanor.sports.Model;

import java.io.Serializable;

public class OddsMovement implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private double winOpen;
	private double winClose;
	/**
	 * Drop values are stored exactly as given; nothing in this class derives them from the open
	 * and close prices.
	 */
	private double winDrop;
	private double drawOpen;
	private double drawClose;
	private double drawDrop;
	private double loseOpen;
	private double loseClose;
	private double loseDrop;
	private int maxDrop;
	
	public double getDrawClose() {
		return drawClose;
	}
	public String getDrawCloseStr() {
		// String.format without a Locale uses the device default, so the decimal separator can be
		// a comma in some locales; 1.5 becomes "1.50" or "1,50".
		return String.format("%.2f", drawClose);
	}
	public double getDrawDrop() {
		return drawDrop;
	}
	public double getDrawOpen() {
		return drawOpen;
	}
	public String getDrawOpenStr() {
		return String.format("%.2f", drawOpen);
	}
	public double getLoseClose() {
		return loseClose;
	}
	public String getLoseCloseStr() {
		return String.format("%.2f", loseClose);
	}
	public double getLoseDrop() {
		return loseDrop;
	}
	public double getLoseOpen() {
		return loseOpen;
	}
	public String getLoseOpenStr() {
		return String.format("%.2f", loseOpen);
	}
	public int getMaxDrop() {
		return maxDrop;
	}
	public double getWinClose() {
		return winClose;
	}
	public String getWinCloseStr() {
		return String.format("%.2f", winClose);
	}
	public double getWinDrop() {
		return winDrop;
	}
	public double getWinOpen() {
		return winOpen;
	}
	public String getWinOpenStr() {
		return String.format("%.2f", winOpen);
	}
	
	/**
	 * True when at least one opening price is positive; close prices are not checked, so a record
	 * with only close prices counts as invalid.
	 */
	public boolean isValid(){
		return winOpen > 0 || drawOpen > 0 || loseOpen > 0;
	}

	public void setDrawClose(double drawClose) {
		this.drawClose = drawClose;
	}
	public void setDrawDrop(double drawDrop) {
		this.drawDrop = drawDrop;
	}
	public void setDrawOpen(double drawOpen) {
		this.drawOpen = drawOpen;
	}
	public void setLoseClose(double loseClose) {
		this.loseClose = loseClose;
	}
	public void setLoseDrop(double loseDrop) {
		this.loseDrop = loseDrop;
	}
	public void setLoseOpen(double loseOpen) {
		this.loseOpen = loseOpen;
	}
	public void setMaxDrop(int maxDrop) {
		this.maxDrop = maxDrop;
	}
	public void setWinClose(double winClose) {
		this.winClose = winClose;
	}
	public void setWinDrop(double winDrop) {
		this.winDrop = winDrop;
	}
	public void setWinOpen(double winOpen) {
		this.winOpen = winOpen;
	}
	
}
