package com.arcsoft.closeli.fragment;

import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.SessionManager;
import com.privarex.privarex.R;

public class SimplicamStoreFragment extends WebBaseFragment
{
	@Override
	public String getPageName()
	{
		return "simplicam_store";
	}

	@Override
	public Object getTitle()
	{
		return R.string.simplicam_store;
	}

	@Override
	protected String getStoreUrl()
	{
        // When the session has no store URL yet, a background fetch starts and the empty value is
        // still returned now. The page is loaded later via loadUrl().
        String storeUrl = SessionManager.getInstance().getStoreUrl();
        if( TextUtils.isEmpty(storeUrl)){
        	fetchStoreUrl();
        }

        // ChinaMobile always gets a fixed address, even when a fetch was just started above.
        if(AppConfig.productType == ProductType.ChinaMobile)
        {
        	return "http://shop.example/search/result/camera";
        }

        return storeUrl;
    }

    private void fetchStoreUrl(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks every 10 s until the session is initialized, then loads its store URL
                // once and stops. The loop also ends when the fragment is detached or leaves its activity.
                while(!isDetached() && getActivity() != null){
                    if(SessionManager.getInstance().isInitialized()){
                        loadUrl( SessionManager.getInstance().getStoreUrl());
                        break;
                    }

                    SystemClock.sleep(10 * 1000);
                }
            }
        }).start();
    }
}
