/*
 * Polls the server for one camera's info until it shows the purchase took effect, then merges it
 * into the purchase activity's camera and closes that activity with a result. The activity starts
 * it from loadCameraInfo, which shows the loading view that onCameraInfoLoaded hides again.
 */
package com.arcsoft.closeli.purchase;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

class DVRPlanCameraInfoTask extends
		BackgroundTask
{
	final DVRPlanPurchaseActivity activity;

	DVRPlanCameraInfoTask(DVRPlanPurchaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return fetchCameraInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onCameraInfoLoaded((CameraInfo) result);
	}

	/**
	 * Returns null once the activity is finishing. A null parse waits three seconds before the
	 * next request, while a parsed camera that does not match yet is requested again at once.
	 */
	protected CameraInfo fetchCameraInfo(String... values)
	{
		while (!activity.isFinishing())
		{
			CameraInfo cameraInfo = CameraInfo.parse(PurchaseApi.getDeviceInfo(values[0], true), null);
			if (cameraInfo == null)
			{
				try
				{
					Thread.sleep(3000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				continue;
			}
			if (((this.activity.isRenew) && (cameraInfo.getStandby() == 1))
					|| ((!this.activity.isRenew) && (cameraInfo.getDvrDays() > 0))) {
				return cameraInfo;
			}
		}
		return null;
	}

	protected void onCameraInfoLoaded(CameraInfo cameraInfo)
	{
		this.activity.findViewById(R.id.dvr_plan_purchase_ll_loading).setVisibility(
				View.GONE);
		if (cameraInfo != null) {
			this.activity.cameraInfo.updateFrom(cameraInfo, null);
			// This check ORs both conditions whatever isRenew is, so either one on the merged
			// camera closes the activity.
			if ((this.activity.cameraInfo.getDvrDays() > 0) || (this.activity.cameraInfo.getStandby() == 1))
				this.activity.finishWithResult();
		}
	}
}
