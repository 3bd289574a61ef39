/*
 * Fetches a list of recommended apps through a task proxy and shows it. Each entry is marked by
 * what the PackageManager reports about its package: not installed, installed with a higher
 * version code on offer, or installed and current. onCreate sets the layout and calls init, which
 * binds the two views and submits the query. onSelectRecommendAppListener receives the result,
 * switches between the empty prompt and the list, turns the DTOs into items with modifyData and
 * attaches RecommendAppAdapter. Tapping a row opens AppInfoActivity with that item, while each
 * row's button either opens the download URL in a browser or launches the installed package.
 */
package cn.com.dalnofen.mydarling.android.activity.recommend;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.RecommendAppInfoItem;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.RecommendAppInfoDto;
import cn.com.dalnofen.mydarling.service.form.RecommendAppInfoForm;
import cn.com.dalnofen.mydarling.service.model.RecommendAppInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件类-推荐应用
 * 
 * @FileName cn.com.dalnofen.mydarling.android.activity.recommend.RecommendApplicationActivity
 */

public class RecommendApplicationActivity extends BaseActivity {
	
	/**
	 * Issues the list query in init; its result comes back through onSelectRecommendAppListener.
	 */
	private MyDarlingTaskProxy myDarlingTaskProxy;
	/**
	 * Passed to CommonUtils.downloadPicture for every row icon the adapter binds.
	 */
	private FileTaskProxy fileTaskProxy;
	private ListView listView_recommendApp;
	/**
	 * Shown instead of the list when the query returns no apps; the two views are toggled
	 * together.
	 */
	private LinearLayout lyt_noRecoAppPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recommend_application_layout);
		// Runs after setContentView because init looks its views up in that layout.
		init();
	}
	
	/**
	 * 初始化回调
	 * 
	 */
	private void init(){
		listView_recommendApp = (ListView) findViewById(R.id.listView_recommendApp);
		lyt_noRecoAppPrompt = (LinearLayout)this.findViewById(R.id.lyt_noRecoAppPrompt);
		//提交
		RecommendAppInfoForm form = new RecommendAppInfoForm();
		// The form goes out with no fields set. The listener field is already initialized here,
		// since field initializers run when the activity object is constructed, before onCreate.
		myDarlingTaskProxy.selectRecommendAppList(form, onSelectRecommendAppListener);
	}
	/**
	 * 查询列表后的回调
	 */
	private DefaultTaskListener<RecommendAppInfoForm, Void, ResultModel> onSelectRecommendAppListener = new DefaultTaskListener<RecommendAppInfoForm, Void, ResultModel>(){
		
		@Override
		public void onCompleted(
				AsyncTask<RecommendAppInfoForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);
			
			Log.d(TAG, result.getModel().toString());
			
			
			// The cast expects the result model to be a RecommendAppInfoModel; any other type
			// throws ClassCastException.
			RecommendAppInfoModel model = (RecommendAppInfoModel)result.getModel();
			List<RecommendAppInfoDto> dataList = model.getDataList();
			// A null or empty list shows the prompt and returns before any adapter or click
			// listener is set.
			if(dataList==null||dataList.size()==0){
				lyt_noRecoAppPrompt.setVisibility(View.VISIBLE);
				listView_recommendApp.setVisibility(View.GONE);
				return;
			}
			// Both visibilities are set explicitly so a later non-empty result also undoes an
			// earlier empty one.
			lyt_noRecoAppPrompt.setVisibility(View.GONE);
			listView_recommendApp.setVisibility(View.VISIBLE);
			
			// Install and update flags are computed once here, so an app installed or removed
			// while the list is open keeps its old button until the query runs again.
			List<RecommendAppInfoItem> data = modifyData(dataList);
			listView_recommendApp.setAdapter(new RecommendAppAdapter(data));
			listView_recommendApp.setOnItemClickListener(onItemClickListener);
			
		};
	};
	
	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 得到当前单击的对象
			Adapter adapter = parent.getAdapter();
			// The cast matches RecommendAppAdapter.getItem, which returns the items built by
			// modifyData.
			RecommendAppInfoItem data = (RecommendAppInfoItem)adapter.getItem(position);
			
			Intent intent = new Intent(RecommendApplicationActivity.this,AppInfoActivity.class);
			// The receiving activity has to read the item under this same key.
			intent.putExtra("RecommendAppInfoItem", data);
			startActivity(intent);
			pageTransitionForwardEffect();
			
		}
	};
	
	//******************************************private 区*************************************************
	/**
	 * 根据Http结果，得到相应的模型，并设置安装及更新标志
	 * @param oldDataList
	 * @return
	 */
	private List<RecommendAppInfoItem> modifyData(List<RecommendAppInfoDto> oldDataList){
		
		// One item per DTO, in the same order, so list positions follow the order of the returned
		// list.
		List<RecommendAppInfoItem> newDataList = new ArrayList<RecommendAppInfoItem>();
		for(RecommendAppInfoDto oldItem:oldDataList){
			RecommendAppInfoItem newItem = new RecommendAppInfoItem();
			
			newItem.setRecommendAppInfoDto(oldItem);
			String packageIdentity = oldItem.getPackageIdentity();
			// Example: installed versionCode 5 with 7 offered gives installed=true and
			// existNewVersion=true; with 7 installed, existNewVersion=false; when not installed,
			// both are false.
			if(isInstalledApp(packageIdentity)){
				newItem.setInstalled(true);
				boolean isExistNewEdition = isExistNewEdition(oldItem.getVersionCode(),packageIdentity);
				newItem.setExistNewVersion(isExistNewEdition);
			}else{
				newItem.setInstalled(false);
				newItem.setExistNewVersion(false);
			}
			
			newDataList.add(newItem);
		}
		
		
		return newDataList;
	}
	
	/**
	 * 判断包名版本是否有最新版本
	 * @param packageName
	 * @return
	 */
	private boolean isExistNewEdition(int newVersion,String packageName){
		
		boolean isNewer = false;
		try {
			// Looks the package up a second time; if it is gone since isInstalledApp,
			// NameNotFoundException is swallowed and no newer version is reported.
			PackageInfo pi=getPackageManager().getPackageInfo(packageName, 0);
			
			int insalledVersion = pi.versionCode;
			// Strictly less: an equal or higher installed versionCode, for example 8 installed
			// with 7 offered, reports no update.
			if(insalledVersion<newVersion){
				isNewer = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return isNewer;
	}
	
	/**
	 * 判断包名应用是否安装
	 * @param packageName
	 * @return
	 */
	private boolean isInstalledApp(String packageName){
		boolean isInstalled = false;
		try {
			// Flag 0 asks for no extra package data; only whether the lookup throws matters, and a
			// throw leaves the result false.
			getPackageManager().getPackageInfo(packageName, 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			
        }
		return isInstalled;
	}
	
	//******************************************inner 区*************************************************
	/**
	 * 推荐应用列表适配器
	 */
	private class RecommendAppAdapter extends BaseAdapter{
		/**
		 * May be null, which getCount reports as zero rows.
		 */
		private List<RecommendAppInfoItem> dataList;

		/**
		 * 结果数据集合
		 * @param dataList
		 */
		public RecommendAppAdapter(List<RecommendAppInfoItem> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList==null?0:dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// No bounds or null check; the list asks only for positions below getCount.
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; a new one is inflated only when the list has none to
			// give.
			if (convertView == null) {
				// 产生一个实例
				convertView = LayoutInflater.from(RecommendApplicationActivity.this).inflate(
						R.layout.recommend_application_list_item, null);
			}
			
			// Child views are looked up on each call, and every one is overwritten below, because
			// a recycled row still carries the previous item's text, icon and button listener.
			ImageView img_appIcon = (ImageView) convertView.findViewById(R.id.img_appIcon);
			TextView txt_appName = (TextView) convertView.findViewById(R.id.txt_appName);
			TextView txt_appDownloadCount = (TextView) convertView.findViewById(R.id.txt_appDownloadCount);
			TextView txt_appShortComment = (TextView) convertView.findViewById(R.id.txt_appShortComment);
			TextView txt_appSize = (TextView) convertView.findViewById(R.id.txt_appSize);
			TextView txt_btnState = (TextView) convertView.findViewById(R.id.txt_btnState);
			ImageView btn_appOperate = (ImageView) convertView.findViewById(R.id.btn_appOperate);
			
			RecommendAppInfoItem dataItem = (RecommendAppInfoItem)this.getItem(position);
			SelectPictureForm img_appIconForm = new SelectPictureForm();
			img_appIconForm.setPicUri(dataItem.getRecommendAppInfoDto().getIconUrl());
			CommonUtils.downloadPicture(fileTaskProxy, img_appIcon, img_appIconForm, ImageView.ScaleType.FIT_XY);
			
			txt_appName.setText(dataItem.getRecommendAppInfoDto().getName());
			txt_appDownloadCount.setText(dataItem.getRecommendAppInfoDto().getDownloadCount().toString());
			txt_appShortComment.setText(dataItem.getRecommendAppInfoDto().getShortIntro());
			txt_appSize.setText(CommonUtils.calculateAppSize(dataItem.getRecommendAppInfoDto().getFileSize().intValue()));
			
			String downloadUrl = dataItem.getRecommendAppInfoDto().getDownloadUrl();
			String packageIdentity = dataItem.getRecommendAppInfoDto().getPackageIdentity();
			// Not installed gives 下载 and installed with a newer versionCode gives 更新, and both
			// send the button to the download URL; an installed, current app gives 打开, which
			// launches the package.
			if(!dataItem.isInstalled()){//下载
				txt_btnState.setText("下载");
				btn_appOperate.setImageResource(R.drawable.btn_app_download_normal);
				// A fresh listener is set on each bind so a recycled button acts on this row's
				// URL, not the one it showed before.
				btn_appOperate.setOnClickListener(new DownloadAppClickListster(downloadUrl));
			}else{
				if(dataItem.isExistNewVersion()){//更新
					txt_btnState.setText("更新");
					btn_appOperate.setImageResource(R.drawable.btn_app_update_normal);
					btn_appOperate.setOnClickListener(new DownloadAppClickListster(downloadUrl));
				}else{//打开
					txt_btnState.setText("打开");
					btn_appOperate.setImageResource(R.drawable.btn_app_open_normal);
					btn_appOperate.setOnClickListener(new LaunchAppClickListster(packageIdentity));
				}
			}
			
			return convertView;
		}
		
	}
	
	private class DownloadAppClickListster implements View.OnClickListener{
		private String downloadUrl;
		public DownloadAppClickListster(String downloadUrl){
			this.downloadUrl = downloadUrl;
		}
		@Override
		public void onClick(View v) {
			// The download is handed to a browser with the URL captured when the row was bound.
			CommonUtils.invokeBrowser(RecommendApplicationActivity.this, downloadUrl);
		}
		
	}
	
	private class LaunchAppClickListster implements View.OnClickListener{
		private String packageIdentity;
		public LaunchAppClickListster(String packageIdentity){
			this.packageIdentity = packageIdentity;
		}
		@Override
		public void onClick(View v) {
			// A false return from openApp shows a prompt; this covers a package removed after the
			// list's flags were computed.
			if(!CommonUtils.openApp(RecommendApplicationActivity.this, packageIdentity)){
				showShortPrompt("该应用不存在或已被卸载！");
			}  
		}
		
	}
}
