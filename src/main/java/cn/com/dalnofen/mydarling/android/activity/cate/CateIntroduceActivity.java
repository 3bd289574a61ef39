/*
 * Shows a food introduction screen that closes itself once the app named by the intent's
 * "PackageName" extra is installed. onCreate sets the layout and calls init, which stores that
 * name. onResume then checks for the app each time the screen comes to the foreground, including
 * right after onCreate.
 */
package cn.com.dalnofen.mydarling.android.activity.cate;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

/**
 * 美食详细介绍
 * 
 */
public class CateIntroduceActivity extends BaseActivity {
	private Button btn_download;
	private ImageView img_introduce;
	private String packageName;
	private FileTaskProxy fileTaskProxy;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cate_introduce);
        init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing or blank package name skips the check, so the screen stays open.
		if (!CommonUtils.isStringBlank(packageName)) {
			if (CommonUtils.isInstalledApp(this, packageName)) {
				// The check runs in onResume, so when the user comes back to this screen after the
				// app has been installed, the screen closes with the back transition.
				finish();
				pageTransitionBackEffect();
			}
		}
	}

	private void init() {
		btn_download = (Button) findViewById(R.id.btn_download);
		img_introduce = (ImageView) findViewById(R.id.img_introduce);
		packageName = getIntent().getStringExtra("PackageName");
	}
}
