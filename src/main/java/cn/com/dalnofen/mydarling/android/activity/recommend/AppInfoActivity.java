/*
 * Shows the details of one recommended app taken from the "RecommendAppInfoItem" intent extra. It
 * fills the text fields, loads the icon and screenshots through CommonUtils.downloadPicture and
 * reads the installed version from PackageManager. It then sets up the download and uninstall
 * buttons. Download opens the app's URL in a browser through CommonUtils.invokeBrowser. Uninstall
 * starts the system ACTION_DELETE screen for the app's package. If the extra is missing, the views
 * keep their layout defaults and only the back handling is set up.
 */
package cn.com.dalnofen.mydarling.android.activity.recommend;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.RecommendAppInfoItem;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.Arrays;
import java.util.List;

public class AppInfoActivity extends BaseActivity {

	private Button btn_back,btn_appDownload,btn_appUninstall;
	private TextView txt_appName,txt_downloadCount,txt_appCategory,txt_appInstallEdtion;
	private TextView txt_appUpdateTime,txt_appNewEdtion,txt_appDeveloper,txt_appDetail,
	txt_appSize;
	private ImageView img_appIcon;
	private Gallery gallery_appPics;
	/**
	 * Passed to every icon and screenshot download.
	 */
	private FileTaskProxy fileTaskProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_app_info_layout);
		init();
	}

	private void init() {
		btn_back=(Button)this.findViewById(R.id.btn_back);
		txt_appName=(TextView)this.findViewById(R.id.txt_appName);
		txt_downloadCount=(TextView)this.findViewById(R.id.txt_downloadCount);
		txt_appCategory=(TextView)this.findViewById(R.id.txt_appCategory);
		txt_appInstallEdtion=(TextView)this.findViewById(R.id.txt_appInstallEdtion);
		txt_appUpdateTime=(TextView)this.findViewById(R.id.txt_appUpdateTime);
		txt_appNewEdtion=(TextView)this.findViewById(R.id.txt_appNewEdtion);
		txt_appDeveloper=(TextView)this.findViewById(R.id.txt_appDeveloper);
		txt_appDetail=(TextView)this.findViewById(R.id.txt_appDetail);
		txt_appSize=(TextView)this.findViewById(R.id.txt_appSize);
		img_appIcon=(ImageView)this.findViewById(R.id.img_appIcon);
		gallery_appPics=(Gallery)this.findViewById(R.id.gallery_appPics);
		btn_appDownload=(Button)this.findViewById(R.id.btn_appDownload);
		btn_appUninstall=(Button)this.findViewById(R.id.btn_appUninstall);
		
		// Same close-and-animate behaviour as the back key in onKeyDown.
		btn_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_out);
			}
		});
		
			
		// Read as a Serializable; all filling below is skipped when it is absent.
		RecommendAppInfoItem data=(RecommendAppInfoItem)this.getIntent().getSerializableExtra("RecommendAppInfoItem");
		if(data!=null){
			
			txt_appName.setText(data.getRecommendAppInfoDto().getName());
			txt_downloadCount.setText(data.getRecommendAppInfoDto().getDownloadCount().toString());
			txt_appCategory.setText(data.getRecommendAppInfoDto().getCategory());
			txt_appUpdateTime.setText(data.getRecommendAppInfoDto().getUpdateTime());
			txt_appNewEdtion.setText(data.getRecommendAppInfoDto().getVersionName());
			txt_appDeveloper.setText(data.getRecommendAppInfoDto().getDeveloper());
			txt_appDetail.setText(data.getRecommendAppInfoDto().getDetail());
			
			SelectPictureForm img_appIconForm=new SelectPictureForm();
			img_appIconForm.setPicUri(data.getRecommendAppInfoDto().getIconUrl());
			CommonUtils.downloadPicture(fileTaskProxy,img_appIcon, img_appIconForm, ImageView.ScaleType.FIT_XY);
			
			// The file size is narrowed to int before CommonUtils formats it for display.
			txt_appSize.setText(CommonUtils.calculateAppSize(data.getRecommendAppInfoDto().getFileSize().intValue()));
			
			// Shows the version name installed on this device, or the fallback text when the
			// package is not found.
			txt_appInstallEdtion.setText(this.getInstalledAppVersionName(data.getRecommendAppInfoDto().getPackageIdentity()));
			
			String packageIdentity=data.getRecommendAppInfoDto().getPackageIdentity();
			String downloadUrl=data.getRecommendAppInfoDto().getDownloadUrl();
			// Button choice follows the item's own isInstalled flag, not the PackageManager lookup
			// above. Installed apps show both buttons, with the download label switching to 更新
			// when a newer version exists.
			if(data.isInstalled()){
				btn_appDownload.setVisibility(View.VISIBLE);
				btn_appUninstall.setVisibility(View.VISIBLE);
				btn_appUninstall.setOnClickListener(new UninstallAppClickListster(packageIdentity));
				if(data.isExistNewVersion()){
					btn_appDownload.setText("更新");
				}else{
					btn_appDownload.setText("下载");
				}
			}else{//if do not install
				btn_appDownload.setVisibility(View.VISIBLE);
				btn_appDownload.setText("下载");
				btn_appUninstall.setVisibility(View.GONE);
			}
			// Both branches use the same listener, so "update" and "download" open the same URL.
			btn_appDownload.setOnClickListener(new DownloadAppClickListster(downloadUrl));
			
			String snapPicUrl=data.getRecommendAppInfoDto().getSnapPicUrl();
			if(!CommonUtils.isStringBlank(snapPicUrl)){
				// The screenshot URLs are separated by semicolons, so "a.png;b.png" gives two
				// gallery items. A blank string hides the gallery.
				String[] snapPicsArray=snapPicUrl.split(";");
				gallery_appPics.setVisibility(View.VISIBLE);
				//数据源
				gallery_appPics.setAdapter(new SnapPicsAdapter(Arrays.asList(snapPicsArray)));
			}else{
				gallery_appPics.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Keeps the download URL captured in init and opens it in a browser on click.
	 */
	private class DownloadAppClickListster implements View.OnClickListener{

		private String downloadUrl;
		public DownloadAppClickListster(String downloadUrl){
			this.downloadUrl=downloadUrl;
		}
		@Override
		public void onClick(View arg0) {
			CommonUtils.invokeBrowser(AppInfoActivity.this, downloadUrl);
		}
		
	}
	/**
	 * Gallery adapter with one ImageView per screenshot URL; a null list counts as empty.
	 */
	private class SnapPicsAdapter extends BaseAdapter{

		private List<String> picUrlList;
		public SnapPicsAdapter(List<String> picUrlList){
			this.picUrlList=picUrlList;
		}
		@Override
		public int getCount() {
			return picUrlList==null?0:picUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return picUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, but every call still starts a new download into it.
			if(convertView==null){
				convertView=new ImageView(AppInfoActivity.this);
			}
			String dataItem=(String)this.getItem(position);
			SelectPictureForm form=new SelectPictureForm();
			form.setPicUri(dataItem);
			CommonUtils.downloadPicture(fileTaskProxy, (ImageView)convertView, form, ImageView.ScaleType.CENTER);
			return convertView;
		}
		
	}
	
	/**
	 * Looks up the package with no extra flags; NameNotFoundException leaves the default text in
	 * place.
	 */
	private String getInstalledAppVersionName(String installedPackageName){
		PackageInfo pi=null;
		String s="未安装";
		PackageManager pm=getPackageManager();
		try {
			pi=pm.getPackageInfo(installedPackageName, 0);
			s=pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//未安装
		}
		return s;
	}
	
	/**
	 * Keeps the package name and starts the system uninstall screen for it on click.
	 */
	private class UninstallAppClickListster implements View.OnClickListener{

		private String packageIdentity;
		public UninstallAppClickListster(String packageIdentity){
			this.packageIdentity=packageIdentity;
		}
		@Override
		public void onClick(View arg0) {
			// Builds a "package:" URI carrying the package name as its scheme-specific part, which
			// ACTION_DELETE uses to find the app.
			Uri uri = Uri.fromParts("package", packageIdentity, null);  
        	Intent intent = new Intent(Intent.ACTION_DELETE,uri);
        	AppInfoActivity.this.startActivity(intent);
		}
		
	}
	/**
	 * Back finishes with the fade animations; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		return false;
	}
}
