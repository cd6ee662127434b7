/*
 * Shows the tutorial text under the tutorial title, with a close button that finishes the activity
 * and returns to the screen below it.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Shows how the app is used; "com.privarex.privarex.from_help" marks an opening from the About page.
 */
public class TutorialActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // text_page is the layout the update screen also uses: a body text and one button, which
        // is labelled close here.
        setContentView(R.layout.text_page);
        setTitle(R.string.about_tutorial);
        ((TextView) findViewById(R.id.text_page_body)).setText(R.string.tutorial_text);
        Button close = (Button) findViewById(R.id.text_page_button);
        close.setText(R.string.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
