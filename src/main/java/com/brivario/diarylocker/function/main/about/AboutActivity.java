/*
 * Shows the about page: a title bar whose back action finishes the activity, an avatar with
 * rounded corners, and two text links. One link opens a web page through a view intent. The other
 * starts a mail composer prefilled with a subject and a body. onClick tells them apart by view id,
 * and analytics sessions follow onResume and onPause.
 */
package com.brivario.diarylocker.function.main.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.ImageUtil;
import com.brivario.diarylocker.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private TitleBar mTitleBar;

    private ViewGroup mAboutBackground;
    private TextView mFacebook;
    private TextView mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
    }
    
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setStyle(TitleBar.STYLE_TAB_ABOUT);
        // Back closes only this activity and returns to whatever started it.
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        mAboutBackground = (ViewGroup)findViewById(R.id.rl_about_background);
        
        mFacebook = (TextView)findViewById(R.id.tv_about_facebook);
        mEmail = (TextView)findViewById(R.id.tv_about_email);
        mFacebook.setOnClickListener(this);
        mEmail.setOnClickListener(this);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_head_portrait);
        ImageView imageView = (ImageView) findViewById(R.id.head_portrait_logo);
        // Rounds the decoded avatar's corners with a 29dp radius converted to pixels before
        // showing it.
        imageView.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap,
                DrawUtil.dip2px(29)));
    }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_about_facebook) {
            final Uri fbUrl = Uri.parse("https://www.facebook.com/examplepage");
		    Intent intent = new Intent(Intent.ACTION_VIEW, fbUrl);
            // The same intent is handed to Global.sendUnlockWithIntent, with three null arguments,
            // before startActivity launches it here.
            Global.sendUnlockWithIntent(this, null, null, null, intent);
		    startActivity(intent);
		}
		else if (view.getId() == R.id.tv_about_email) {
			// ACTION_SENDTO with a mailto URI restricts the handlers to apps that can send mail;
			// subject and body go in as extras.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:support@mail.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Title");
			intent.putExtra(Intent.EXTRA_TEXT, "Content");
			startActivity(intent);
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
		// Starts the analytics session with the application context; the onPause call ends it.
		MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(getApplicationContext());
    }
}
