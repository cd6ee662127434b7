/*
 * Shows whether a camera's recording plan is paid and lets the user open the purchase screen.
 * onCreate looks up the camera by the intent's source id, fills a text page with a checking
 * message, then starts a DvrSubscriptionChecker. Its answer rewrites the text, relabels the button
 * and sets the paid flag, which the button's click passes on as the renew extra. The purchase
 * screen's result goes back to the caller, and this screen closes.
 */
package com.arcsoft.closeli.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/**
 * The recording plan of the camera of the "com.privarex.privarex.src" extra: whether it is paid,
 * and the button that opens the plan purchase page. An unknown camera closes the screen.
 */
public class DVRPlanActivity extends BaseActivity {
    private DvrSubscriptionChecker checker;
    /**
     * False until the check answers, so a click before then opens the purchase page as a new
     * purchase.
     */
    boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String src = getIntent().getStringExtra("com.privarex.privarex.src");
        final CameraInfo camera = CameraManager.getInstance().getCamera(src);
        // The return keeps the rest from running, so checker stays null; onDestroy's null check
        // covers that.
        if (camera == null) {
            finish();
            return;
        }
        setContentView(R.layout.text_page);
        setTitle(R.string.menu_my_service);
        final TextView state = (TextView) findViewById(R.id.text_page_body);
        final Button buy = (Button) findViewById(R.id.text_page_button);
        state.setText(getString(R.string.dvr_plan_checking, camera.getName()));
        buy.setText(R.string.dvr_plan_purchase_title);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DVRPlanActivity.this,
                        AppConfig.hemuDvrPurchase ? HemuDVRPlanPurchaseActivity.class : DVRPlanPurchaseActivity.class);
                intent.putExtra("com.privarex.privarex.src", src);
                intent.putExtra("com.privarex.privarex.PurchaseIsRenew", paid);
                startActivityForResult(intent, 0);
            }
        });
        // A "did" extra, when present, replaces the camera's own device id for the plan check.
        String did = getIntent().getStringExtra("com.privarex.privarex.did");
        checker = new DvrSubscriptionChecker(did != null ? did : camera.getDeviceId(),
                new DvrSubscriptionChecker.DvrSubscriptionCheckListener() {
                    @Override
                    public void onDvrSubscriptionChecked(boolean purchaseStatus, boolean isPrem) {
                        paid = purchaseStatus;
                        // Unpaid takes priority: with purchaseStatus false the unpaid text shows
                        // whatever isPrem is.
                        state.setText(getString(!purchaseStatus ? R.string.dvr_plan_unpaid
                                : isPrem ? R.string.dvr_plan_premium : R.string.dvr_plan_paid, camera.getName()));
                        buy.setText(purchaseStatus ? R.string.dvr_plan_purchase_renew : R.string.dvr_plan_purchase_title);
                    }
                });
        checker.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on the result code and data unchanged, so the purchase outcome reaches whichever
        // activity opened this one.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (checker != null) {
            checker.cancel();
        }
        super.onDestroy();
    }
}
