/*
 * Shows the support text formatted with the camera from the src extra, on a generic text page
 * whose button is relabelled to open the issue report for that same camera.
 */
package com.arcsoft.closeli.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * Help for the camera of the "com.privarex.privarex.src" extra, with a way to report an issue.
 */
public class SupportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared text_page layout has a body and one button, so the button's label and action
        // are set here.
        setContentView(R.layout.text_page);
        final String src = getIntent().getStringExtra("com.privarex.privarex.src");
        ((TextView) findViewById(R.id.text_page_body)).setText(getString(R.string.support_text, src));
        Button report = (Button) findViewById(R.id.text_page_button);
        report.setText(R.string.support_new_issue);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, NewIssueActivity.class);
                // Passes the same src on, so the issue mail's subject names the camera this help
                // was shown for.
                intent.putExtra("com.privarex.privarex.src", src);
                startActivity(intent);
            }
        });
    }
}
