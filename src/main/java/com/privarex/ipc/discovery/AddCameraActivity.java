/*
 * Runs a multi-page add-camera or add-gateway flow in a ViewPager, with a progress strip fragment
 * above it. Pages are addressed by string tags, and the order of the tag list gives each page's
 * pager index. Child fragments read shared state (QR config, camera list, result code, choose
 * type) and move between pages through the navigator object. Selecting a page updates the progress
 * step, and back presses move through the pages by rules tied to the current tag. While the
 * progress strip animates its height, a requested page jump is held and replayed when the
 * animation ends.
 */
package com.privarex.ipc.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.data.QrcodeInfo;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

public class AddCameraActivity extends BaseActivity2 {
    private static final String EXTRA_QRCODE_FOR_ADD_CAMERA = "com.privarex.privarex.qrcodeisforaddcamera";
    private static final String EXTRA_SRC = "com.privarex.privarex.src";
    private static final String EXTRA_CHOOSE_TYPE = "com.privarex.privarex.IPCInternationAddCameraChooseType";
    private static final String EXTRA_ADD_DEVICE_TYPE = "com.privarex.privarex.AddDeviceType";
    private static final String TAG = "AddCameraActivity";
    private static final int ANIMATION_DURATION = 200;
    ViewPager viewPager;

    AddCameraPagerAdapter pagerAdapter;
    ProgressFragment progressFragment;

    Handler handler = new Handler();

    List<String> fragmentTags = new ArrayList();
    String selectedTag;
    /**
     * Built once in initCameraParams from the intent's camera and the stored login values; child
     * pages read it through getCameraConfig.
     */
    QrcodeInfo cameraConfig = new QrcodeInfo();
    final List<DeviceInfo2> cameras = new ArrayList();
    /**
     * Reset to this same starting value whenever the prepare page is selected; onPageSelected
     * treats only 0 as success when it picks the result step.
     */
    int resultCode = 65534;
    CameraInfo currentCamera;
    String statusText = "";
    int chooseType = 1;
    boolean qrCodeMode = true;
    /**
     * Height of the progress strip, measured on first use and cached as the target when growing
     * the strip back after a collapse; -1 means not measured yet.
     */
    int progressHeight = -1;
    /**
     * True while animateProgressView runs; page jumps and further strip animations wait until
     * onAnimationEnd clears it.
     */
    boolean animating = false;
    /**
     * Last tag asked for during an animation; only the latest request survives, and it is shown
     * after the animation ends.
     */
    String deferredTag = null;
    int addDeviceType;
    /**
     * Passed to the progress fragment and the pager adapter, so pages can read shared state and
     * move between pages through it.
     */
    FragmentNavigator navigator = new FragmentNavigator() {
        @Override
        public void showFragment(String tag) {
            AppLog.debug("AddCameraActivity", "showFragment: " + tag);
            ScreenUtils.reset();
            // An unknown tag gives -1 and throws, but only when not animating; a deferred tag is
            // checked when it is replayed.
            int i = AddCameraActivity.this.fragmentTags.indexOf(tag);
            if (AddCameraActivity.this.animating) {
                AddCameraActivity.this.deferredTag = tag;
            } else {
                AddCameraActivity.this.deferredTag = null;
                if (i < 0) {
                    throw new IllegalArgumentException("Fragment tag not found: " + tag);
                }
                // Jumps straight to the page without a smooth scroll, unlike the one-step moves
                // below.
                AddCameraActivity.this.viewPager.setCurrentItem(i, false);
            }
        }

        @Override
        public void showPreFragment() {
            AppLog.debug("AddCameraActivity", "showPreFragment");
            ScreenUtils.reset();
            AddCameraActivity.this.viewPager.setCurrentItem(AddCameraActivity.this.viewPager.getCurrentItem() - 1, true);
        }

        @Override
        public void showNextFragment() {
            AppLog.debug("AddCameraActivity", "showNextFragment");
            ScreenUtils.reset();
            // A forward step asked for during a strip animation is dropped, not deferred as
            // showFragment defers.
            if (!AddCameraActivity.this.animating) {
                AddCameraActivity.this.viewPager.setCurrentItem(AddCameraActivity.this.viewPager.getCurrentItem() + 1, true);
            }
        }

        @Override
        public void showResult(int code, CameraInfo camera) {
            // Once the result page is showing, a second result is ignored, so the first code and
            // camera stay.
            if ("result".equalsIgnoreCase(AddCameraActivity.this.fragmentTags.get(AddCameraActivity.this.viewPager.getCurrentItem()))) {
                AppLog.debug("AddCameraActivity", "already in result page.");
            } else {
                AddCameraActivity.this.resultCode = code;
                // Outside QR mode, currentCamera keeps the camera loaded from the intent in
                // onCreate.
                if (isQrCodeMode()) {
                    AddCameraActivity.this.currentCamera = camera;
                }
                showFragment("result");
            }
        }

        @Override
        public QrcodeInfo getCameraConfig() {
            return AddCameraActivity.this.cameraConfig;
        }

        @Override
        public boolean isQrCodeMode() {
            return AddCameraActivity.this.qrCodeMode;
        }

        @Override
        public void reloadCameras() {
            // Rebuilds the list under its own lock: owned cameras first, then shared devices.
            synchronized (AddCameraActivity.this.cameras) {
                AddCameraActivity.this.cameras.clear();
                AddCameraActivity.this.cameras.addAll(CameraManager.getInstance().getCameras());
                AddCameraActivity.this.cameras.addAll(CameraManager.getInstance().getShareDevices());
            }
        }

        @Override
        public List<DeviceInfo2> getCameras() {
            List<DeviceInfo2> list;
            synchronized (AddCameraActivity.this.cameras) {
                // Returns the live list rather than a copy, so a later reloadCameras changes what
                // callers hold.
                list = AddCameraActivity.this.cameras;
            }
            return list;
        }

        @Override
        public int getResultCode() {
            return AddCameraActivity.this.resultCode;
        }

        @Override
        public CameraInfo getCurrentCamera() {
            return AddCameraActivity.this.currentCamera;
        }

        @Override
        public void updateProgressVisibility(boolean show) {
            // Measures the strip only once; the cached height is the target when growing it back.
            if (AddCameraActivity.this.progressHeight < 0) {
                AddCameraActivity.this.progressHeight = AddCameraActivity.this.findViewById(R.id.add_camera_fl_progress).getHeight();
            }
            if (AddCameraActivity.this.progressHeight < 0) {
                return;
            }
            if (!AddCameraActivity.this.animating) {
                View progressView = AddCameraActivity.this.findViewById(R.id.add_camera_fl_progress);
                int currentHeight = progressView.getHeight();
                // A true flag collapses a strip that still has height to 0; false grows it back to
                // the cached height. Calls made while animating, or when the strip is already at
                // the target, do nothing.
                if (show && currentHeight > 0) {
                    AddCameraActivity.this.animateProgressView(progressView, currentHeight, 0);
                } else if (!show && currentHeight < AddCameraActivity.this.progressHeight) {
                    AddCameraActivity.this.animateProgressView(progressView, currentHeight, AddCameraActivity.this.progressHeight);
                }
            }
        }

        @Override
        public void setChooseType(int chooseType) {
            AddCameraActivity.this.chooseType = chooseType;
        }

        @Override
        public int getChooseType() {
            return AddCameraActivity.this.chooseType;
        }

        @Override
        public void setSelectedTag(String tag) {
            AddCameraActivity.this.selectedTag = tag;
        }

        @Override
        public String getSelectedTag() {
            return AddCameraActivity.this.selectedTag;
        }

        @Override
        public void setStatusText(String text) {
            AddCameraActivity.this.statusText = text;
        }

        @Override
        public String getStatusText() {
            return AddCameraActivity.this.statusText;
        }

        @Override
        public void setAddDeviceType(int type) {
            AddCameraActivity.this.addDeviceType = type;
        }

        @Override
        public int getAddDeviceType() {
            return AddCameraActivity.this.addDeviceType;
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Maps the page tag to a progress step, e.g. prepare 0, input_wifi 1, qrcode 2.
            // Selecting prepare also resets the result code and, in QR mode, clears the current
            // camera so a new attempt starts fresh.
            String tag = AddCameraActivity.this.fragmentTags.get(page);
            if ("prepare".equalsIgnoreCase(tag)) {
                AddCameraActivity.this.progressFragment.setStep(0);
                AddCameraActivity.this.resultCode = 65534;
                if (AddCameraActivity.this.navigator.isQrCodeMode()) {
                    AddCameraActivity.this.currentCamera = null;
                }
            } else if ("input_wifi".equalsIgnoreCase(tag)) {
                AddCameraActivity.this.progressFragment.setStep(1);
            } else if ("qrcode".equalsIgnoreCase(tag)) {
                AddCameraActivity.this.progressFragment.setStep(2);
            } else if ("waiting".equalsIgnoreCase(tag) && (AddCameraActivity.this.navigator.getChooseType() == 1 || AddCameraActivity.this.navigator.getChooseType() == 2)) {
                AddCameraActivity.this.progressFragment.setStep(2);
            } else if ("waiting".equalsIgnoreCase(tag) && AddCameraActivity.this.navigator.getChooseType() != 1) {
                AddCameraActivity.this.progressFragment.setStep(3);
            } else if ("result".equalsIgnoreCase(tag)) {
                // The result page shows step 4 only for code 0; any other code shows step 3.
                if (AddCameraActivity.this.resultCode == 0) {
                    AddCameraActivity.this.progressFragment.setStep(4);
                } else {
                    AddCameraActivity.this.progressFragment.setStep(3);
                }
            } else if ("wire".equalsIgnoreCase(tag)) {
                ((SmartConfigFragment) AddCameraActivity.this.pagerAdapter.getFragment(AddCameraActivity.this.fragmentTags.size() - 1)).initScanner();
                // Wire is the last tag in fragmentTags, so the fragment at size - 1 is the wire
                // page, whose scanner starts when the page is selected.
                AddCameraActivity.this.progressFragment.setStep(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera);
        Intent intent = getIntent();
        if (intent != null) {
            // QR mode is the default when the extra is absent; outside it the camera to configure
            // is looked up by the source id extra.
            this.qrCodeMode = intent.getBooleanExtra(EXTRA_QRCODE_FOR_ADD_CAMERA, true);
            if (!this.qrCodeMode) {
                this.currentCamera = CameraManager.getInstance().getCamera(intent.getStringExtra(EXTRA_SRC));
            }
            int chooseType = intent.getIntExtra(EXTRA_CHOOSE_TYPE, 1);
            this.navigator.setChooseType(chooseType);
            int addDeviceType = intent.getIntExtra(EXTRA_ADD_DEVICE_TYPE, 0);
            this.navigator.setAddDeviceType(addDeviceType);
            // A nonzero add-device type also loads the camera by source id, and initViews then
            // switches the title to the gateway text.
            if (addDeviceType != 0) {
                this.currentCamera = CameraManager.getInstance().getCamera(intent.getStringExtra(EXTRA_SRC));
            }
        }
        // initCameraParams fills fragmentTags before initViews attaches the page listener, which
        // indexes into that list.
        initCameraParams();
        initViews();
    }

    private void initCameraParams() {
        SecurePreferences securePreferences = SecurePreferences.open(this, "GeneralInfo");
        String signinWith = securePreferences.getString("com.privarex.privarex.LoginWith", null);
        String password = securePreferences.getString("com.privarex.privarex.password", null);
        String shortToken = securePreferences.getString("com.privarex.privarex.shorttoken", null);
        if (this.currentCamera != null) {
            AppLog.debug(TAG, "sceneId=" + this.currentCamera.getSrcId());
            this.cameraConfig.setSceneId(this.currentCamera.getSrcId());
        }
        this.cameraConfig.setProductCode(AppConfig.current.getProductCode());
        this.cameraConfig.setAddDevice(true);
        this.cameraConfig.setAccount(signinWith);
        // In QR mode the token is the short token, or the stored password when the short token is
        // null or empty; outside QR mode no token is set.
        if (this.qrCodeMode) {
            if (TextUtils.isEmpty(shortToken)) {
                this.cameraConfig.setToken(password);
            } else {
                this.cameraConfig.setToken(shortToken);
            }
        }
        // This order fixes the pager indices, prepare 0 through wire 5; tag navigation and the
        // step mapping rely on it.
        this.fragmentTags.add("prepare");
        this.fragmentTags.add("input_wifi");
        this.fragmentTags.add("qrcode");
        this.fragmentTags.add("waiting");
        this.fragmentTags.add("result");
        this.fragmentTags.add("wire");
    }

    private void initViews() {
        findViewById(R.id.add_camera_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCameraActivity.this.onBackPressed();
            }
        });
        // The progress strip is its own fragment in a container outside the pager, and it gets the
        // same navigator.
        this.progressFragment = new ProgressFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.add_camera_fl_progress, this.progressFragment, this.progressFragment.getFragmentTag());
        fragmentTransaction.commit();
        this.progressFragment.setNavigator(this.navigator);
        this.viewPager = (ViewPager) findViewById(R.id.add_camera_cvp_sub_page);
        this.pagerAdapter = new AddCameraPagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        if (this.navigator != null && this.navigator.getAddDeviceType() != 0) {
            ((TextView) findViewById(R.id.add_camera_tv_title)).setText(R.string.add_gateway);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for the focused view each time the activity pauses.
        ScreenUtils.hideSoftInput(getApplicationContext(), getCurrentFocus());
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity. On waiting and result, back does nothing.
        // From wire it jumps to prepare; on other pages it scrolls back one page.
        if (this.viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else if (canNavigateBack()) {
            if (this.navigator.getChooseType() == 2 && "waiting".equalsIgnoreCase(this.fragmentTags.get(this.viewPager.getCurrentItem())) || "wire".equalsIgnoreCase(this.fragmentTags.get(this.viewPager.getCurrentItem()))) {
                this.navigator.showFragment("prepare");
            } else {
                this.navigator.showPreFragment();
            }
        }
    }

    /**
     * Asks before leaving, with camera or gateway wording chosen by the add-device type; OK
     * finishes the activity and Cancel only closes the dialog.
     */
    final void showExitWarning() {
        int addDeviceType = this.navigator.getAddDeviceType();
        int resId = addDeviceType == 0 ? R.string.add_camera_exit_warning : R.string.add_gateway_exit_warning;
        DialogBuilder.newBuilder(this).setTitle(R.string.uh_oh).setMessage(resId).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddCameraActivity.this.finish();
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private boolean canNavigateBack() {
        return !"waiting".equalsIgnoreCase(this.fragmentTags.get(this.viewPager.getCurrentItem())) && !"result".equalsIgnoreCase(this.fragmentTags.get(this.viewPager.getCurrentItem()));
    }

    private void animateProgressView(View targetView, int fromHeight, int toHeight) {
        // Set first so that updateProgressVisibility and showFragment see the running animation at
        // once.
        this.animating = true;
        final int toHeightFinal = toHeight;
        final View targetViewFinal = targetView;
        final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int height;
                // Each frame reads the current layout height and moves it toward the target, so
                // later frames start from the previous frame's height. Example: height 100, target
                // 0 and interpolated time 0.5 give (100 - 0) * 0.5 + 0 = 50. The last frame sets
                // the target exactly so no rounding remainder is left.
                if (interpolatedTime == 1.0f) {
                    height = toHeightFinal;
                } else {
                    height = (int) ((((float) (layoutParams.height - toHeightFinal)) * (1.0f - interpolatedTime)) + ((float) toHeightFinal));
                }
                layoutParams.height = height;
                targetViewFinal.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the deferred page is replayed, so showFragment then moves the
                // pager instead of deferring again.
                AddCameraActivity.this.animating = false;
                if (toHeightFinal == 0) {
                    // A collapsed strip stays gone until the next animation makes
                    // it visible again.
                    targetViewFinal.setVisibility(View.GONE);
                }
                // a page change requested while animating is shown once the animation ends
                if (AddCameraActivity.this.deferredTag != null) {
                    final String tag = AddCameraActivity.this.deferredTag;
                    // Posted rather than called directly, so the page change runs after this
                    // animation callback has returned.
                    AddCameraActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AddCameraActivity.this.navigator.showFragment(tag);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // This makes a strip left GONE by an earlier collapse visible while it
        // expands.
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(animation);
    }
}
