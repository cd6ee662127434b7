package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.privarex.privarex.R;

/**
 * The general settings page, opened from the top bar's settings button: the main window's menu
 * entries as a list (the menu's own rows and "new" marks), each opened as the menu opens it.
 */
public class GeneralSettingFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return "generalsetting";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_generalsetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DrawerMainActivity main = (DrawerMainActivity) getActivity();
        ListView list = new ListView(main);
        list.setBackgroundResource(R.color.clr_camera_list_bg);
        list.setAdapter(main.leftMenuList.getAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                main.onMenuItemSelected((String) parent.getItemAtPosition(position));
            }
        });
        return list;
    }
}
