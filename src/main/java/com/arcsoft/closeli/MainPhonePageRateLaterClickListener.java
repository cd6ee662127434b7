/*
 * Dialog button listener that only dismisses; unlike the rate-cancel and rate-now listeners, it
 * calls no onRatePromptAnswered and writes nothing under RateInAmazon.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageRateLaterClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageRateLaterClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Dismisses only; nothing else changes.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
