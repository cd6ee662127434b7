package com.arcsoft.privarex;

import com.arcsoft.closeli.web.BaseWebActivity;

/** Shows the web page that the caller hands over ("com.privarex.privarex..url") under its "..title". */
public class WebViewActivity extends BaseWebActivity {
    @Override
    public String getUrl() {
        return getIntent().getStringExtra("com.privarex.privarex..url");
    }

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra("com.privarex.privarex..title");
    }
}
