/*
 * An about screen that shows the app version, the logo and localized labels, and whose
 * check-for-updates button calls ActivityLauncher.launch with code 19. findViews assigns the
 * button and label that intializeEditableFields writes to, so findViews must run before it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class AboutActivity extends BaseActivity {

	@Override
	public String pageTitle() {

		return getAppropriateLangText("aboutWallet");
	}

	@Override
	public int getView() {

		return R.layout.about;
	}

	@Override
	public void intializeEditableFields() {
		poweredByText.setText(getAppropriateLangText("poweredby"));
		onClickCheckUpdate.setText(getAppropriateLangText("check_for_updates"));
	}

	CustomAppCompatButton onClickCheckUpdate;

	CustomTextView tv_about_frag_version, poweredByText;
	ImageView about_logo;

	@Override
	public boolean isToolBarBackButton() {

		return true;
	}

	@Override
	public void findViews() {
		onClickCheckUpdate = (CustomAppCompatButton) findViewById(R.id.onClickCheckUpdate);
		tv_about_frag_version = (CustomTextView) findViewById(R.id.tv_about_frag_version);

		// The version label comes from the localized "verson" text with the app version passed as
		// an argument.
		tv_about_frag_version.setText(getAppropriateLangText("verson", gv.getAppVersion()));


		about_logo = (ImageView) findViewById(R.id.about_logo);
		poweredByText = (CustomTextView) findViewById(R.id.poweredByText);
	}

	@Override
	public void activityLoaded() {

		about_logo.setImageResource(R.mipmap.ic_launcher1);

		onClickCheckUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
	}


	public void checkUpdate() {
		// The code 19 and this activity are passed to ActivityLauncher, which chooses what to
		// open.
		new ActivityLauncher().launch(
				19, AboutActivity.this);
	}
}
