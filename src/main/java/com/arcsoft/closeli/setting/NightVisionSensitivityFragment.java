/*
 * Edits a camera's night-vision status and light-sensitivity setting, using one of two layouts
 * chosen by AppConfig.productType. Arguments read in onCreate seed the status, level and
 * open/close thresholds. ClickHandler calls submitChange for status changes. submitChange either
 * applies the change at once, keeping the prior values in nightState, or, when
 * AppConfig.waitForServer is set, calls submitChangeStart and leaves the values for
 * SensitivityPurchaseCallback to set. On failure that callback calls revertChange, and
 * returnResult hands the current values back in a Bundle under the keys onCreate reads.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.widget.DrawSeekBar;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.privarex.R;

public class NightVisionSensitivityFragment extends BaseSettingFragment {
	
	/**
	 * Open thresholds for slider positions 0 to 4, in descending order; levelToPercent relies on
	 * that order. getThresholdsFor pairs each one by index with closeThresholds.
	 */
	private static final int[] openThresholds = { 974, 954, 934, 914, 894 };
	
	private static final int[] closeThresholds = { 868, 858, 848, 858, 868 };
	
	private View rootView;
	private TextView offText;
	private TextView onText;
	private TextView autoText;
	private View autoDivider;
	
	SeekBar sensitivitySeekBar;
	private View controllerLayout;
	
	private View onOffLayout;
	private TextView onOffText;
	SettingsSwitch onOffSwitch;
	private View autoView;
	private View manualView;
	private View manualText;
	private View manualDivider;
	boolean manualEnabled;
	
	CameraInfo camera;
	
	/**
	 * 0 is off, 1 is on and 2 is auto, matching the rows in ClickHandler. The value is -1 when the
	 * argument is missing.
	 */
	int nightVisionStatus;
	
	/**
	 * A value above 0 selects single-level mode, where changes carry a one-element array.
	 * Otherwise openValue and closeValue are sent as a pair.
	 */
	int sensitivityLevel = -1;
	int openValue;
	int closeValue;

	private View.OnClickListener clickListener = new ClickHandler(this);

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekHandler(this);
	
	/**
	 * Holds the values applyChange overwrote so revertChange can restore them. It keeps one prior
	 * value per field, and each apply replaces the last saved one.
	 */
	private NightVisionState nightState = new NightVisionState(this);

	/**
	 * Android recreates fragments through the public no-argument constructor, so this constructor
	 * has to remain.
	 */
	public NightVisionSensitivityFragment() {
	}
	
	public NightVisionSensitivityFragment(ResultCallback callback, android.support.v4.app.FragmentActivity fragmentManager){
		super(callback, fragmentManager);
	}
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			camera = CameraManager.getInstance().getCamera(bundle.getString("com.privarex.privarex.src"));
			if(camera == null && AppConfig.productType == ProductType.HemuPro)
	        	camera = CameraManager.getInstance().getSpecialCamera(bundle.getString("com.privarex.privarex.src"));
			nightVisionStatus = bundle.getInt("com.privarex.privarex.NightVisionStatus", -1);
			sensitivityLevel = bundle.getInt("com.privarex.privarex.SensitivityLevel", -1);
			openValue = bundle.getInt("com.privarex.privarex.NightVisionSensitivityOpen", -1);
			closeValue = bundle.getInt("com.privarex.privarex.NightVisionSensitivityClose", -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Privarex layout has a switch and manual rows; others have three tick rows. initViews
		// and updateUi branch the same way, so each branch uses only ids from its own layout.
		if(ProductType.Privarex == AppConfig.productType)
			rootView = inflater.inflate(
					R.layout.camera_setting_night_vision_sensitivity_privarex, null);
		else
			rootView = inflater.inflate(
					R.layout.camera_setting_night_vision_sensitivity, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		rootView.findViewById(R.id.sensitive_tv_title).setOnClickListener(
				clickListener);
		
		autoText = (TextView) rootView.findViewById(R.id.night_vision_tv_auto);
		autoText.setOnClickListener(clickListener);
		
		sensitivitySeekBar = (SeekBar) rootView
				.findViewById(R.id.night_vision_sb_controller);
		sensitivitySeekBar.setOnSeekBarChangeListener(seekListener);
		// Progress comes from openValue, or from sensitivityLevel when that is above 0; see
		// levelToPercent.
		sensitivitySeekBar.setProgress(levelToPercent(openValue));
		
		controllerLayout = rootView
				.findViewById(R.id.night_vision_ll_controller);
		
		if(ProductType.Privarex == AppConfig.productType) {
			autoView = rootView.findViewById(R.id.night_vision_v_auto);
			manualView = rootView.findViewById(R.id.night_vision_v_manual);
			manualText = rootView.findViewById(R.id.night_vision_tv_manual);
			manualEnabled = false;
			manualText.setOnClickListener(new ManualClickListener(this));
			onOffLayout = rootView.findViewById(R.id.night_vision_rl_on_off);
			manualDivider = rootView.findViewById(R.id.night_vision_manual_v_divide);
			onOffSwitch = (SettingsSwitch) rootView.findViewById(R.id.night_vision_ss_on_off);
			onOffSwitch.setOnCheckedChangeListener(checkedListener);
			onOffText = (TextView) rootView.findViewById(R.id.night_vision_tv_on_off);
		} else {
			offText = (TextView) rootView
					.findViewById(R.id.night_vision_tv_off);
			offText.setOnClickListener(clickListener);
			onText = (TextView) rootView.findViewById(R.id.night_vision_tv_on);
			onText.setOnClickListener(clickListener);
			autoDivider = (View) rootView.findViewById(R.id.night_vision_v_auto_divider);
		}
		updateUi();
	}

	final void updateUi() {
		// Only status 2 (auto) shows the sensitivity controller, and 0 and 1 hide it. Any other
		// value, such as -1, leaves every view as it was.
		if (nightVisionStatus == 0) {
			if(ProductType.Privarex == AppConfig.productType) {
				autoView.setVisibility(View.GONE);
				onOffLayout.setVisibility(View.VISIBLE);
				manualView.setVisibility(View.VISIBLE);
				manualDivider.setVisibility(View.VISIBLE);
				onOffSwitch.setChecked(false, false);
				onOffText.setText(getString(
						R.string.setting_night_mode_sensivitiy_always_off));
				onOffSwitch.setClickable(true);
				onOffSwitch.setOnCheckedChangeListener(checkedListener);
			} else {
				setTickDrawable(offText, true);
				setTickDrawable(onText, false);
				setTickDrawable(autoText, false);
				autoDivider.setVisibility(View.VISIBLE);
			}
			controllerLayout.setVisibility(View.GONE);
		} else if (nightVisionStatus == 1) {
			if(ProductType.Privarex == AppConfig.productType) {
				autoView.setVisibility(View.GONE);
				onOffLayout.setVisibility(View.VISIBLE);
				manualView.setVisibility(View.VISIBLE);
				manualDivider.setVisibility(View.VISIBLE);
				onOffSwitch.setChecked(true, false);
				onOffText.setText(getString(
						R.string.setting_night_mode_sensivitiy_always_on));
				onOffSwitch.setClickable(true);
				onOffSwitch.setOnCheckedChangeListener(checkedListener);
				// In the ProductType.Privarex layout, manualEnabled becomes true only for status 1
				// and false for status 2. Status 0 leaves it unchanged.
				manualEnabled = true;
			} else {
				setTickDrawable(offText, false);
				setTickDrawable(onText, true);
				setTickDrawable(autoText, false);
				autoDivider.setVisibility(View.VISIBLE);
			}
			controllerLayout.setVisibility(View.GONE);
		} else if (nightVisionStatus == 2) {
			if(ProductType.Privarex == AppConfig.productType) {
				autoView.setVisibility(View.VISIBLE);
				onOffLayout.setVisibility(View.GONE);
				manualView.setVisibility(View.GONE);
				manualDivider.setVisibility(View.GONE);
			} else {
				setTickDrawable(offText, false);
				setTickDrawable(onText, false);
				setTickDrawable(autoText, true);
				autoDivider.setVisibility(View.GONE);
			}
			manualEnabled = false;			
			controllerLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setTickDrawable(TextView textView, boolean set) {
		if (set) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ico_tick, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		// Back reports the current values through returnResult and consumes the key; other keys go
		// to the base class.
		case KeyEvent.KEYCODE_BACK:
			returnResult();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	final void returnResult() {
		Bundle bundle = new Bundle();
		bundle.putInt("com.privarex.privarex.NightVisionStatus", nightVisionStatus);
		bundle.putInt("com.privarex.privarex.SensitivityLevel", sensitivityLevel);
		bundle.putInt("com.privarex.privarex.NightVisionSensitivityOpen", openValue);
		bundle.putInt("com.privarex.privarex.NightVisionSensitivityClose", closeValue);
		if (callback != null) {
			callback.onResult(bundle);
		}
	}

	/**
	 * Command 21 carries an Integer status. Command 73 carries an int array of length 1 (a level)
	 * or length 2 (open and close thresholds). The old values are saved in nightState before they
	 * are replaced.
	 */
	private void applyChange(int cmdType, Object data) {
		if (cmdType == 21) {
			nightState.previousStatus = nightVisionStatus;
			nightVisionStatus = (Integer) data;
			updateUi();
		} else if (cmdType == 73) {
			int[] params = (int[]) data;
			if (params.length == 1) {
				nightState.previousLevel = sensitivityLevel;
				sensitivityLevel =params[0];
			} else {
				nightState.previousOpen = openValue;
				nightState.previousClose = closeValue;
				openValue =params[0];
				closeValue =params[1];
			}
		}
	}
	
	/**
	 * Restores from nightState the fields that applyChange saved for the same command and array
	 * length; data is read here only for its length.
	 */
	final void revertChange(int cmdType, Object data) {
		if (cmdType == 21) {
			nightVisionStatus = nightState.previousStatus;
			updateUi() ;	
		} else if (cmdType == 73) {
			int[] params = (int[]) data;
			if (params.length == 1) {		
				sensitivityLevel = nightState.previousLevel;
			} else {
				openValue = nightState.previousOpen;
				closeValue = nightState.previousClose;
			}
		}
	}
	
	final void submitChange(int cmdType, Object data) {
		// With waitForServer, nothing changes locally until SensitivityPurchaseCallback reports
		// success. Otherwise the change shows at once and is reverted if the request fails.
		if (AppConfig.waitForServer)
			submitChangeStart();
		else
			applyChange(cmdType, data);
		
		PurchaseApi.setSetting(camera.getSrcId(), cmdType, data,
				new SensitivityPurchaseCallback(NightVisionSensitivityFragment.this));
	}
	
	// Snaps a progress value to the nearer bound of the level range it falls in
	int snapToLevel(int percent, int maxValue) {
		double levelRange[] = DrawSeekBar.LEVELS;
		
		int value = 0;
		// Bounds are DrawSeekBar.LEVELS values scaled by maxValue and truncated. The first range
		// that holds percent wins, a tie goes to the upper bound, and a percent in no range
		// returns 0. For example, with bounds 20 and 40, a value of 29 gives 20 and 30 gives 40.
		for (int i = 0; i < levelRange.length - 1; i++) {
			int start = (int)(levelRange[i]*maxValue);
			int end = (int)(levelRange[i + 1]*maxValue);
			if (percent >= start && percent <= end) {
				value = Math.abs(percent - start) < Math.abs(percent - end) ? start : end;
				break;
			}
		}
		return value;
	}
	
	final int[] getThresholdsFor(int percent) {
		int[] thresholds;

		// In single-level mode the level is percent / 25 + 1. So 0 gives 1, 50 gives 3 and 100
		// gives 5, and integer division puts 60 at 3.
		if (sensitivityLevel > 0) {
			thresholds = new int[1];
			thresholds[0] = percent / 25 + 1;
		} else if (percent == 0) {
			thresholds = new int[2];
			thresholds[0] = openThresholds[0];
			thresholds[1] = closeThresholds[0];
		} else if (percent == 25) {
			thresholds = new int[2];
			thresholds[0] = openThresholds[1];
			thresholds[1] = closeThresholds[1];
		} else if (percent == 50) {
			thresholds = new int[2];
			thresholds[0] = openThresholds[2];
			thresholds[1] = closeThresholds[2];
		} else if (percent == 75) {
			thresholds = new int[2];
			thresholds[0] = openThresholds[3];
			thresholds[1] = closeThresholds[3];
		} else if (percent == 100) {
			thresholds = new int[2];
			thresholds[0] = openThresholds[4];
			thresholds[1] = closeThresholds[4];
		} else {
			thresholds = new int[2];
			thresholds[0] = openThresholds[2];
			thresholds[1] = closeThresholds[2];
		}

		return thresholds;
	}

	final int levelToPercent(int value) {
		// Single-level mode reads the percentage straight from LEVELS, so sensitivityLevel must be
		// a valid 1-based index into it.
		if (sensitivityLevel > 0) {
			return (int) (DrawSeekBar.LEVELS[sensitivityLevel - 1] * 100);
		}

		// Values at or above the top threshold map to the first level, and values at or below the
		// bottom threshold map to the last. The default of -1 therefore maps to the last level.
		if (value >= openThresholds[0]) {
			return (int) (DrawSeekBar.LEVELS[0] * 100);
		}

		if (value <= openThresholds[openThresholds.length - 1]) {
			return (int) (DrawSeekBar.LEVELS[4] * 100);
		}

		// Between two adjacent thresholds the nearer one wins, and a tie goes to the lower
		// threshold. For example, 940 lies between 954 and 934, is 6 from 934, and maps to
		// LEVELS[2]; 944 is a tie and also maps to LEVELS[2].
		for (int i = 0; i < openThresholds.length - 1; i++) {
			if (openThresholds[i] >= value && openThresholds[i + 1] <= value) {
				if (Math.abs(openThresholds[i] - value) < Math.abs(openThresholds[i + 1]
						- value)) {
					return (int) (DrawSeekBar.LEVELS[i] * 100);
				} else {
					return (int) (DrawSeekBar.LEVELS[i + 1] * 100);
				}
			}
		}

		return (int) (DrawSeekBar.LEVELS[2] * 100);
	}
}
