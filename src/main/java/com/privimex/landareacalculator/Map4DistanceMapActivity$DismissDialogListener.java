package com.privimex.landareacalculator;

import android.view.View;

/**
 * Closes the units dialog from its close icon; it holds only that dialog.
 */
public final class Map4DistanceMapActivity$DismissDialogListener
    implements View.OnClickListener
{
  public final androidx.appcompat.app.b_2 dialog;

  public Map4DistanceMapActivity$DismissDialogListener(final androidx.appcompat.app.b_2 dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View v)
  {
      this.dialog.dismiss();
  }
}
