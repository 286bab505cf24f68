/*
 * Declares one callback that receives an integer index when an item is selected.
 */
package app.alerts;

public interface IndexListener {
	void onIndexSelected2(int index); }
