/*
 * Shows a full-screen promo screen using the preloaded static bitmap from BitmapPreloader as its
 * background, when that bitmap exists. The app name, package and description come from the
 * "appname", "packagename" and "desc" intent extras. Close finishes the activity, and the install
 * area opens the store details page for the package without closing this screen.
 */
package org.gs.customlist.module;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.gs.customlist.R;
import org.gs.customlist.module.ads.BitmapPreloader;

public class InterstrialADActivity extends AppCompatActivity {

	/**
	 * The intent extras replace these defaults in onCreate; a missing extra leaves the field null.
	 */
	String appName = "App Name", appDescription = "This is Application description.", packageName = "Package Name";
	private LinearLayout topLayout;

	RelativeLayout installLayout,backgroundLayout;
	private LinearLayout bodyLayout;
	private ImageView iconImage;
	private LinearLayout bottomLayout;
	private TextView titleText;


	private RatingBar ratingBar;
	private TextView descriptionText;
	private TextView ctaText;
	private ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_interstitial_ad);

		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
		iconImage = (ImageView) findViewById(R.id.icon_image);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		descriptionText = (TextView) findViewById(R.id.description_text);
		ctaText = (TextView) findViewById(R.id.cta_text);
		closeButton = (ImageView) findViewById(R.id.close_button);
		backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
		installLayout = (RelativeLayout) findViewById(R.id.install_layout);

		try {
			// When no bitmap has been preloaded, the layout keeps its own background; any failure
			// while setting it is ignored.
			if (BitmapPreloader.bitmap != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapPreloader.bitmap);
				// setBackground exists from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					backgroundLayout.setBackground(bitmapDrawable);
				} else {
					backgroundLayout.setBackgroundDrawable(bitmapDrawable);
				}
			}
		}catch (Exception e) { }

		appName = getIntent().getStringExtra("appname");
		packageName = getIntent().getStringExtra("packagename");
		appDescription = getIntent().getStringExtra("desc");

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		installLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no package extra, the click does nothing.
				if (packageName != null) {
					String str = "https://play.google.com/store/apps/details?referrer=utm_source%3DcustomAd&id=" + packageName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(str));
					startActivity(intent);
				}
			}
		});
	}

}
