package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.base.page.SetupController;
import com.arcsoft.closeli.ControllerFinishListener;
import com.privarex.privarex.R;

/**
 * The legal notices page: the notices of the software the app uses, and a button that closes it.
 */
public class LegalNoticesController extends SetupController {
    private final Activity activity;
    private final View root;
    private final ControllerFinishListener finishListener;

    public LegalNoticesController(Activity activity, View root, ControllerFinishListener finishListener) {
        this.activity = activity;
        this.root = root;
        this.finishListener = finishListener;
    }

    @Override
    public void create() {
        activity.setTitle(R.string.legal_notices);
        ((TextView) root.findViewById(R.id.text_page_body)).setText(R.string.legal_notices_text);
        Button close = (Button) root.findViewById(R.id.text_page_button);
        close.setText(R.string.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishListener.onControllerFinished(LegalNoticesController.this);
            }
        });
    }

    /** The page has no sub-page, so back is left to the host. */
    public boolean onBackPressed() {
        return false;
    }
}
