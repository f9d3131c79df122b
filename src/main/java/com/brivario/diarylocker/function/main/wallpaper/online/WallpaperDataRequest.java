/*
 * Sends a type and page as typeid and pageid, then turns the reply into OnlineWallpaperBean
 * objects stored in the shared WallpaperOnlineManager. Both the success and the error callbacks
 * end by posting a RequestEvent, which the fragment uses to advance its page counter.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.utils.network.AbstractJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperDataRequest extends AbstractJsonRequest {
	private int mPage;
	private int mType;
	private WallpaperOnlineManager mWallpaperOnlineManager;

	public WallpaperDataRequest(String reqUrl,int type, int index) {
		super(reqUrl);
		this.mType = type;
		this.mPage = index;
		mWallpaperOnlineManager = WallpaperOnlineManager.getIntance(sfApplication.getAppContext());
	}

	@Override
	public void buildJsonObject(JSONObject jsonObject) {	
		try {
			jsonObject.put("typeid", mType);
			jsonObject.put("pageid", mPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleSuccess(JSONObject jsonObject) {
		JSONObject typesJson = jsonObject.optJSONObject("types");
		RequestEvent event = new RequestEvent();
		if (typesJson != null) {
			JSONObject type1Json = typesJson.optJSONObject("1");
			if (type1Json != null) {
				// Page 1 replaces the whole list, so a fresh first load never appends to stale
				// items, while later pages append.
				if (mPage == 1) {
					mWallpaperOnlineManager.clear();
				}
				JSONArray resdataJson = type1Json.optJSONArray("resdata");
				// A page without resdata holds no wallpapers.
				if (resdataJson == null) {
					resdataJson = new JSONArray();
				}
				for (int index = 0; index < resdataJson.length(); index++) {
					OnlineWallpaperBean onlineWallpaperBean = new OnlineWallpaperBean();
					try {
						// optString yields an empty string for a missing key. Only getJSONObject
						// throws, when an element is not an object, and the bean is then still
						// added with whatever fields were set before the failure.
						onlineWallpaperBean.setmThumb(resdataJson.getJSONObject(index).optString("thumb"));
						onlineWallpaperBean.setmRId(resdataJson.getJSONObject(index).optString("rid"));
						onlineWallpaperBean.setmAddress(resdataJson.getJSONObject(index).optString("address"));
						onlineWallpaperBean.setmStory(resdataJson.getJSONObject(index).optString("story"));
						onlineWallpaperBean.setmUrl(resdataJson.getJSONObject(index).optString("icon"));
						onlineWallpaperBean.setmThumbicon(resdataJson.getJSONObject(index).optString("thumbicon"));
						onlineWallpaperBean.setmIcoType(resdataJson.getJSONObject(index).optString("icontype"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mWallpaperOnlineManager.addOnlineWallpaperBean(onlineWallpaperBean);
				}
				// Only the first page's raw array is passed to saveWallpaperCache, after its beans
				// have been added.
				if (mPage == 1) {
					mWallpaperOnlineManager.saveWallpaperCache(resdataJson);
				}	
			}
			// A reply that has "types" but no "1" entry also counts as success, so the page
			// counter moves on with nothing added.
			event.mIsReqSucced = true;
			sfApplication.postEvent(event);
		} else {
			event.mIsReqSucced = false;
			sfApplication.postEvent(event);
		}
	}

	@Override
	public void handleErrorResponse(Exception errorException) {
		RequestEvent event = new RequestEvent();
		event.mIsReqSucced = false;
		sfApplication.postEvent(event);
	}
}
