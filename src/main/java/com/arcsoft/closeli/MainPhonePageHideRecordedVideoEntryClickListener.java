package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

class MainPhonePageHideRecordedVideoEntryClickListener
  implements View.OnClickListener
{
  final MainPhonePage page;
  final SecurePreferences prefs;

  MainPhonePageHideRecordedVideoEntryClickListener(MainPhonePage paramMainPhonePage, SecurePreferences paramSecurePreferences)
  {
    page = paramMainPhonePage;
    prefs = paramSecurePreferences;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Stores false for this flag, then hides the footer entry right away. GONE, so the entry
    // takes no space.
    prefs.putBoolean("com.privarex.privarex.ExperienceHemuRecordedVideo", false).commit();
    page.mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
  }
}
