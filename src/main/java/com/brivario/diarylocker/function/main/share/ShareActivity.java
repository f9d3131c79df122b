/*
 * Shares one bitmap with a caption to Facebook, then closes. Callers use SharePhotoToFacebook,
 * which puts the bitmap in an application-wide cache under a string key and starts this activity
 * with that key. onCreate fetches the bitmap and registers the login and share callbacks, then
 * calls postPhoto. postPhoto uses the share dialog if it can show photo content, otherwise shares
 * directly when the token has publish permission, and otherwise logs in and marks POST_PHOTO as
 * pending so the login callback can try again. The cache is emptied when the activity finishes.
 */
package com.brivario.diarylocker.function.main.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareActivity extends FragmentActivity {

	public static final String PHOTO_MESSAGE = "photo_message";
	public static final String PHOTO_KEY = "photo_key";
	public static final String BUNDLE = "bundle";
	/**
	 * Bundle key under which pendingAction's name survives recreation of the activity.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.example.hellofacebook:PendingAction";

	private ShareDialog shareDialog;

	private CallbackManager callbackManager;
	private FacebookCallback<Sharer.Result> shareCallback;
	private ProgressDialog mDialog;
	private Bitmap mSharePhoto;
	private String mMessage;

	private enum PendingAction {
		NONE, POST_PHOTO
	};

	private static final String PERMISSION = "publish_actions";
	private PendingAction pendingAction = PendingAction.NONE;
	private boolean canPresentShareDialogWithPhotos;

	/**
	 * The callback is built in the constructor so it exists before onCreate registers it. Cancel
	 * and error show a toast, close the progress dialog and finish. Success shows a toast only
	 * when a post id comes back, but it finishes in every case.
	 */
	public ShareActivity() {
		shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {

				toastResult(getString(R.string.cancelled));
				dismissDialog();
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("chao", String.format("Error: %s", error.toString()));

				String alertMessage = error.getMessage();
				toastResult(alertMessage);
				dismissDialog();
				finish();
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("chao", "Success!");
				if (result.getPostId() != null) {
					String alertMessage = getString(R.string.successfully_posted_post);
					toastResult(alertMessage);
					dismissDialog();
				}
				finish();
			}
		};

	}

	private void dismissDialog() {
		if (mDialog != null) {
			// Any exception from dismiss is caught and printed, so the callbacks still reach
			// finish.
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void toastResult(String alertMessage) {
		Toast.makeText(this, alertMessage, Toast.LENGTH_SHORT).show();
	}

	public static void SharePhotoToFacebook(Context context, String message,
			Bitmap bitmap) {
		Intent intent = new Intent();
		// Only this key string goes into the intent; the bitmap itself stays in the application
		// cache until getIntentInfo looks it up.
		String key = String.valueOf(bitmap.hashCode()); // 获取hashCode

		// NEW_TASK lets a context that is not an activity start this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ShareActivity.class);
		intent.putExtra(PHOTO_MESSAGE, message);
		intent.putExtra(PHOTO_KEY, key);

		sfApplication.getInstance().putShareCacheBitmap(key, bitmap);

		context.startActivity(intent);
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			mMessage = intent.getStringExtra(PHOTO_MESSAGE);
			// If the key is missing or already cleared, the cache lookup decides what mSharePhoto
			// becomes before postPhoto uses it.
			mSharePhoto = sfApplication.getInstance().getShareCacheBitmap(
					intent.getStringExtra(PHOTO_KEY)); // 从缓存中取出要分享的图片
			Log.i("chao", "bitmapKey :" + intent.getStringExtra(PHOTO_KEY));
			Log.i("chao", "mMessage :" + mMessage);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentInfo();
		// Computed once here; postPhoto relies on this value to choose the dialog path.
		canPresentShareDialogWithPhotos = ShareDialog
				.canShow(SharePhotoContent.class);

		// The progress dialog is shown only on the direct ShareApi path; cancelling it finishes
		// the activity.
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(getString(R.string.shareingphoto));

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("chao", "cancel");
				finish();
			}
		});

		callbackManager = CallbackManager.Factory.create();
		// Login success runs the pending action. Cancel and authorization errors act only when an
		// action is pending, in which case they clear it, show a toast and finish.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						handlePendingAction();
						Log.i("chao", "login success");

					}

					@Override
					public void onCancel() {
						if (pendingAction != PendingAction.NONE) {
							Log.i("chao", "log cancel");
							toastResult(getString(R.string.cancelLogin));
							pendingAction = PendingAction.NONE;
							finish();
						}

					}

					@Override
					public void onError(FacebookException exception) {
						if (pendingAction != PendingAction.NONE
								&& exception instanceof FacebookAuthorizationException) {
							Log.i("chao", "onError");
							toastResult(getString(R.string.login_error));
							pendingAction = PendingAction.NONE;
							finish();
						}
					}

				});

		if (savedInstanceState != null) {
			String name = savedInstanceState
					.getString(PENDING_ACTION_BUNDLE_KEY);
			// onSaveInstanceState always writes this key, so a restored bundle holds a valid enum
			// name.
			pendingAction = PendingAction.valueOf(name);
		}

		setContentView(R.layout.activity_share);

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, shareCallback);

		// onCreate runs on the UI thread, so runOnUiThread calls postPhoto right away, after every
		// callback is registered. It runs again on each recreation.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				postPhoto();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		AppEventsLogger.activateApp(this);

		MobclickAgent.onResume(getApplicationContext());

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the login and share screens are forwarded here; without this, neither
		// callback would fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();

		AppEventsLogger.deactivateApp(this);

		MobclickAgent.onPause(getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated instance reads the cache again in getIntentInfo, so only a finishing one
		// empties it.
		if (isFinishing()) {
			sfApplication.getInstance().cleanBitmapShareCache();
		}
	}

	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// The action is cleared before it runs, so postPhoto can set POST_PHOTO again if it still
		// has to log in, and a repeated login success does not post twice.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case POST_PHOTO:
			postPhoto();
			break;
		default:
			break;
		}
	}

	

	private void postPhoto() {
		SharePhoto photo = new SharePhoto.Builder().setBitmap(mSharePhoto)
				.setCaption(mMessage).build();

		ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(photo);

		SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
				.setPhotos(photos).build();

		// Order of choice: native share dialog, then direct API share with the existing token,
		// then a login that asks for the publish permission.
		if (canPresentShareDialogWithPhotos) {
			Log.i("chao", " shareDialog show");
			shareDialog.show(sharePhotoContent);
		} else if (hasPublishPermission()) {
			Log.i("chao", " ShareApi.share");
			ShareApi.share(sharePhotoContent, shareCallback);

			if (mDialog != null) {
				mDialog.show();
			}

		} else {
			Log.i("chao", " Login");
			pendingAction = PendingAction.POST_PHOTO;
			LoginManager.getInstance().logInWithPublishPermissions(this,
					Arrays.asList(PERMISSION));
		}
	}

	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// True only when a current token exists and lists publish_actions among its granted
		// permissions.
		return accessToken != null
				&& accessToken.getPermissions().contains(PERMISSION);
	}

}
