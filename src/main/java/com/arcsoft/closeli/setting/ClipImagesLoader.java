/*
 * Fetches the camera's cloud snapshot list off the main thread, groups the images by calendar day
 * and pushes the result into the activity's expandable list. reload() clears the shared groups
 * list, cancels any load task stored on the activity, shows loading and starts a new task. The
 * background step parses the JSON reply into DateImageGroup and ImageItem objects, then refills
 * ImageCache with each day's cover. The main-thread step refreshes the adapter, expands every
 * group and sets which views are visible. Each item's URLs are signed with the product sign key,
 * client id, camera id and current account token.
 */
package com.arcsoft.closeli.setting;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClipImagesLoader {
    /**
     * Day groups in the order their first image appears in the server list; getGroups hands out
     * this same list object, which each reload clears and refills.
     */
    ArrayList<DateImageGroup> groups;

    final CameraSettingClipImagesActivity activity;
	/**
	 * The query string that gets signed; its three slots take client id, camera id and token, in
	 * that order.
	 */
	private String paramsFormat = "client_id=%s&device_id=%s&token=%s";

    public ClipImagesLoader(CameraSettingClipImagesActivity activity) {
        this.activity = activity;
        groups = new ArrayList<DateImageGroup>();
    }

    public ArrayList<DateImageGroup> getGroups() {
        return groups;
    }

    /**
     * Returns only the yyyy-MM-dd part, in the device's default time zone, of a millisecond
     * timestamp. Zero or negative input gives an empty string, and reload skips such images;
     * optLong yields 0 when fileTime is absent.
     */
    private String formatDate(long date_long) {
        if (date_long <= 0) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date_string = simpleDateFormat.format(new Date(date_long));
        String[] strs = date_string.split(" ");
        String date_ret = strs[0];
        return date_ret;
    }

    /**
     * Linear, case-insensitive search by day string; returns null when no group has that date.
     */
    private DateImageGroup findGroupByDate(String date) {
        DateImageGroup dateImageGroup = null;
        for (int i = 0; i < groups.size(); i++) {
            if (date.equalsIgnoreCase(groups.get(i).date)) {
                dateImageGroup = groups.get(i);
                break;
            }
        }
        return dateImageGroup;
    }


    // 加载云端截图的网络请求
    public void reload() {
        if (groups != null) groups.clear();
        // Cancels and forgets the previous task so the new load replaces it; the activity holds
        // the reference to the running task.
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        activity.showLoading();
        activity.loadTask = new BackgroundTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Cleared again on the worker thread so parsing always starts from an empty list.
                ClipImagesLoader.this.groups.clear();
                // A missing camera id, or a camera found by neither lookup, ends the load with -1
                // and no groups.
                if (TextUtils.isEmpty(activity.srcId)) {
                    AppLog.info("CameraSettingClipImagesActivity", "msrcId is " + activity.srcId);
                    AppLog.info("CameraSettingClipImagesActivity", "CameraManager.getInstance().getCameraInfo(msrcId) is " + CameraManager.getInstance().getCamera(activity.srcId));
                    return -1;
                }
                CameraInfo cameraInfo = CameraManager.getInstance().getCamera(activity.srcId);
                if (cameraInfo == null) {
                    // Only the HemuPro product falls back to the special-camera lookup.
                    if (AppConfig.productType == ProductType.HemuPro) {
                        cameraInfo = CameraManager.getInstance().getSpecialCamera(activity.srcId);
                    }
                }
                if (cameraInfo == null) {
                    AppLog.info("CameraSettingClipImagesActivity", "CameraManager.getInstance().getCameraInfo(msrcId) is " + cameraInfo);
                    return -1;
                }
                // The camera's cloud service info is passed along with its id; an empty reply ends
                // the load with -1.
                String result = CoreCloudAPI.getInstance().GetImageList(activity.srcId, null, null, cameraInfo.getCloudServiceInfo());
                if (TextUtils.isEmpty(result)) {
                    return -1;
                } else {
                    AppLog.info("CameraSettingClipImagesActivity", "get image list result is " + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // downloadServer becomes the host prefix of both built URLs.
                        String download_server = object.optString("downloadServer");
                        JSONArray imageArray = object.optJSONArray("images");
                        // A missing or empty images array leaves groups empty, which makes
                        // onPostExecute show the empty view.
                        if (imageArray != null && imageArray.length() > 0) {
                            int size = imageArray.length();
                            AppLog.info("CameraSettingClipImagesActivity", "imageArray size is " + imageArray.length());
                            for (int i = 0; i < size; i++) {
                                JSONObject imageObject = imageArray.optJSONObject(i);
                                String name = imageObject.optString("name");
                                long lastModified = imageObject.optLong("fileTime");
                                String path = imageObject.optString("id");
                                String image_date = formatDate(lastModified);
                                AppLog.info("CameraSettingClipImagesActivity", "image_date is : " + image_date);
                                if (!TextUtils.isEmpty(image_date)) {
                                    boolean group_exists;
                                    // Images from different times on the same day get the same key
                                    // and share one group; a new group is added to groups only
                                    // after its first image, so each day appears once.
                                    DateImageGroup dateImageGroup = findGroupByDate(image_date);
                                    if (dateImageGroup == null) {
                                        group_exists = false;
                                        dateImageGroup = new DateImageGroup(activity);
                                        dateImageGroup.date = image_date;
                                    } else {
                                        group_exists = true;
                                    }
                                    ImageItem imageItem = new ImageItem(activity);
                                    imageItem.name = name;
                                    imageItem.id = path;
                                    imageItem.thumbnailUrl = buildThumbnailUrl(download_server, path);
                                    imageItem.imageUrl = buildImageUrl(download_server, path);
                                    imageItem.checked = false;
                                    dateImageGroup.addImage(imageItem);
                                    if (!group_exists) groups.add(dateImageGroup);
                                }
                            }
                        }
// Build ImageCache
                        ImageCache.getInstance().clear();
                        for (int i = 0; i < groups.size(); i++) {
                            DateImageGroup dateImageGroup = groups.get(i);
                            // ImageCache is emptied and rebuilt, mapping each day string to that
                            // group's cover.
                            ImageCache.getInstance().put(dateImageGroup.date, dateImageGroup.cover);
                        }
                    } catch (JSONException e) {
                        // On a parse error the groups built so far stay, and ImageCache is not
                        // rebuilt.
                        AppLog.info("CameraSettingClipImagesActivity", "JSONObject parase error");
                    }
                }
                // null marks success. onPostExecute does not read the value, so every outcome
                // takes the same refresh path.
                return null;
            }

            @Override
            protected void onPostExecute(Integer value) {
                activity.hideLoading();
                activity.groupAdapter.notifyDataSetChanged();
                // Every group is expanded after each load, so all days show their images at once.
                for (int i = 0; i < activity.groupAdapter.getGroupCount(); i++) {
                    if (!activity.imageListView.isGroupExpanded(i)) {
                        activity.imageListView.expandGroup(i);
                    }
                }
                //处理listview什么时候显示
                if (activity.groupAdapter.getGroupCount() <= 0) {
                    // With no groups only the empty view shows; otherwise the list shows.
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.puzzleEntryView.setVisibility(View.GONE);
                    activity.imageListView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                    // The puzzle entry appears only when AppConfig enables it.
                    if (AppConfig.clipImagesPuzzleEnabled) {
                        activity.puzzleEntryView.setVisibility(View.VISIBLE);
                    } else {
                        activity.puzzleEntryView.setVisibility(View.GONE);
                    }
                    activity.imageListView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The task is kept on the activity so the next reload can cancel it.
        activity.loadTask.execute(new Void[0]);
    }
	
	/**
	 * The signature covers the sign key joined by "&" to the client, device and token parameters,
	 * but not the file id. The URL then repeats those three values and adds sig and file_id.
	 */
	final String buildThumbnailUrl(String host, String fileId) {
        String params = String.format(paramsFormat, AppConfig.productType.getClientId(), activity.srcId, AccountManager.getToken());
        String sig = com.arcsoft.util.crypto.SignHelper.sign(AppConfig.productType.getSignKey() + "&" + params);

		return String.format("%s/core/v1/image/tn/download?client_id=%s&device_id=%s&token=%s&sig=%s&file_id=%s", host, AppConfig.productType.getClientId(), activity.srcId, AccountManager.getToken(), sig, fileId);
	}

	/**
	 * Signed the same way as buildThumbnailUrl; only the path differs, pointing at the full image
	 * instead of the thumbnail.
	 */
	final String buildImageUrl(String host, String fileId) {
        String params = String.format(paramsFormat, AppConfig.productType.getClientId(), activity.srcId, AccountManager.getToken());
        String sig = com.arcsoft.util.crypto.SignHelper.sign(AppConfig.productType.getSignKey() + "&" + params);

		return String.format("%s/core/v1/image/download?client_id=%s&device_id=%s&token=%s&sig=%s&file_id=%s", host, AppConfig.productType.getClientId(), activity.srcId, AccountManager.getToken(), sig, fileId);
	}
}
