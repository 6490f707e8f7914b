/*
 * Click listener that dismisses the AlertDialog given to its constructor whenever its view is
 * clicked, ignoring which view fired.
 */
package com.privimex.landareacalculator;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class Map4DistanceMapActivity$DismissDialogListener
    implements View.OnClickListener
{
  public final AlertDialog dialog;

  public Map4DistanceMapActivity$DismissDialogListener(final AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View v)
  {
      this.dialog.dismiss();
  }
}
