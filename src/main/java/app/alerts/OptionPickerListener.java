/*
 * Handles a pick in a bottom-sheet option list. It dismisses the sheet, maps the index through one
 * of two static key arrays, and forwards the key with the stored position and tag to an
 * OnSelectionListener. The constructor used decides which argument slot the key fills.
 */
package app.alerts;

public final class OptionPickerListener
  implements OnOptionListener
{
  @Override
  public void onOptionSelected (int index) {
    // Kind 0 sends sideKeys[index] as the odds side with tag as the trend sample. Kind 1 sends tag
    // as the side and sampleKeys[index] as the sample; for example, index 2 passes sampleKeys[2]
    // third.
    switch (this.kind) {
      default:
        this.dialog.dismiss();
        String key = SportsHelper.sampleKeys[index];
        ((OnSelectionListener)listener).onSelected(this.position, this.tag, key);
        break;
      case 0:
        this.dialog.dismiss();
        String key2 = SportsHelper.sideKeys[index];
        ((OnSelectionListener)listener).onSelected(this.position, key2, this.tag);
    }
  }

  public final int kind;
  public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
  public final OnSelectionListener listener;
  public final String tag;
  public final int position;


  /**
   * The two constructors differ only in argument order: tag before position gives kind 1, and
   * position before tag gives kind 0.
   */
  public OptionPickerListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, OnSelectionListener listener, String tag, int position) {
    this.kind=1;
    this.dialog = dialog;
    this.listener = listener;
    this.tag = tag;
    this.position = position;
  }

  public OptionPickerListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, OnSelectionListener listener, int position, String tag) {
    this.kind=0;
    this.dialog = dialog;
    this.listener = listener;
    this.position = position;
    this.tag = tag;
  }

}
