/*
 * Shows one CateInfoDto that arrives in the launching intent under "CateInfoDto": text fields, a
 * rating image, a main image from the first image entry, and a Gallery of every image entry that
 * has both a uri and a name. All of this is filled once in init, called from onCreate after the
 * layout is set. The back button and the back key both finish with the same fade-in and out
 * transition.
 */
package cn.com.dalnofen.mydarling.android.activity.cate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.CatePicItem;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;

import java.util.ArrayList;

public class CateDetailActivity extends BaseActivity {
	private TextView txt_shopName;
	private TextView txt_category;
	private TextView txt_tel;
	private TextView txt_address;
	private TextView txt_recommend;
	private TextView txt_shopDtl;
	private TextView txt_atmosphere;
	private TextView txt_characteristic;
	private TextView txt_average;
	private TextView txt_tasete;
	private TextView txt_environment;
	private TextView txt_service;
	
	private ImageView img_cate;
	private ImageView img_rate;
	
	private Gallery gallery_recommend;
	private Button btn_back;
	
	private FileTaskProxy fileTaskProxy;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_detail);
		init();
	}	
	
	private void init(){
		txt_shopName = (TextView) findViewById(R.id.txt_shopName);
		txt_category = (TextView) findViewById(R.id.txt_category);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_recommend = (TextView) findViewById(R.id.txt_recommend);
		txt_shopDtl = (TextView) findViewById(R.id.txt_shopDtl);
		txt_atmosphere = (TextView) findViewById(R.id.txt_atmosphere);
		txt_characteristic = (TextView) findViewById(R.id.txt_characteristic);
		img_cate = (ImageView) findViewById(R.id.img_cate);
		txt_average = (TextView) findViewById(R.id.txt_average);
		txt_tasete = (TextView) findViewById(R.id.txt_tasete);
		txt_environment = (TextView) findViewById(R.id.txt_environment);
		txt_service = (TextView) findViewById(R.id.txt_service);
		gallery_recommend = (Gallery) findViewById(R.id.gallery_recommend);
		img_rate = (ImageView) findViewById(R.id.img_rate);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CateDetailActivity.this.finish();
				CateDetailActivity.this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
			
		});
		
	    // The key must match the one CateActivity.onItemClick uses when it puts the record into
	    // the intent.
	    CateInfoDto cateInfoDto = (CateInfoDto)getIntent().getSerializableExtra("CateInfoDto");
	    txt_shopName.setText(cateInfoDto.getStoreName());
	    txt_category.setText(cateInfoDto.getCategoryCate());
	    txt_tel.setText(cateInfoDto.getTel());
	    txt_address.setText(cateInfoDto.getAddress());
	    
	    String recommend = cateInfoDto.getCateNames();
	    if(recommend != null){
	    	// Joins ";;"-separated dish names with two spaces, matching how CateActivity shows
	    	// tags.
	    	recommend = recommend.replace(";;", "  ");
	    }
	    
	    txt_recommend.setText(recommend);
	    
	    txt_shopDtl.setText(cateInfoDto.getShopDtl());
	    txt_atmosphere.setText(cateInfoDto.getAtmosphere());
	    txt_characteristic.setText(cateInfoDto.getCharacteristic());
	    txt_average.setText("¥" + cateInfoDto.getArgMoney());
	    txt_tasete.setText(cateInfoDto.getTasete());
	    txt_environment.setText(cateInfoDto.getEnvironment());
	    txt_service.setText(cateInfoDto.getService());
	    
	    img_rate.setImageResource(AgentUtils.getCateRateImg(cateInfoDto.getStoreGrade()));
	    
	    // The main image uses the part before "##" of the first entry. A first entry without "##"
	    // still loads, because split then returns the whole entry as the only element.
	    if(cateInfoDto.getImgs() != null && !cateInfoDto.getImgs().trim().equals("")){
			
			String []temp = cateInfoDto.getImgs().split(";;");
			if(temp.length >= 1){
				String []tempStr = temp[0].split("##");
				if(tempStr.length >= 1){
					SelectPictureForm selectPictureForm = new SelectPictureForm();
					selectPictureForm.setPicUri(tempStr[0]);
					CommonUtils.downloadPicture(fileTaskProxy, img_cate, selectPictureForm, ScaleType.FIT_XY);
				}
			}
		}else{
			img_cate.setScaleType(ScaleType.CENTER);
			img_cate.setImageResource(R.drawable.pic_loading);
		}
	    
	    ArrayList<CatePicItem> catePicDataList = new ArrayList<CatePicItem>();
		
		// Every ";;" entry with at least two "##" parts becomes a gallery item. For
		// "a.jpg##Tofu;;b.jpg;;c.jpg##Duck", there are two items, Tofu and Duck, and b.jpg is
		// skipped.
		if(cateInfoDto.getImgs() != null && !cateInfoDto.getImgs().trim().equals("")){
			
			String []temp = cateInfoDto.getImgs().split(";;");
			for(int i=0;i<temp.length;i++){
				String []tempStr = temp[i].split("##");
				if(tempStr.length >= 2){
					CatePicItem catePicData = new CatePicItem();
					catePicData.setPicUri(tempStr[0]);
					catePicData.setCateName(tempStr[1]);
					catePicDataList.add(catePicData);
				}
			}

		}
		// The gallery is made visible only when at least one item exists; otherwise it keeps the
		// visibility set in the layout.
		if(catePicDataList != null && catePicDataList.size() != 0){
			gallery_recommend.setVisibility(View.VISIBLE);
			gallery_recommend.setAdapter(new CatePicsAdapter(catePicDataList));
		}
    
	}
	
	/**
	 * Gallery adapter: each cell shows one CatePicItem's picture and name.
	 */
	private class CatePicsAdapter extends BaseAdapter{

		private ArrayList<CatePicItem> catePicDataList;

		public CatePicsAdapter(ArrayList<CatePicItem> catePicDataList) {
			this.catePicDataList = catePicDataList;
		}

		@Override
		public int getCount() {
			return (catePicDataList == null) ? 0 : catePicDataList.size();
			
		}

		@Override
		public Object getItem(int position) {
			return catePicDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = LayoutInflater.from(CateDetailActivity.this).inflate(
						R.layout.cate_pic_gallery_item, null);
			}
			
			TextView txt_cate = (TextView)convertView.findViewById(R.id.txt_cate);
			
			ImageView img_cate = (ImageView)convertView.findViewById(R.id.img_cate);
			
			CatePicItem dataItem = (CatePicItem)getItem(position);
			SelectPictureForm selectPictureForm = new SelectPictureForm();
			selectPictureForm.setPicUri(dataItem.getPicUri());
			  
			// A download starts on every getView call, including for recycled cells, so the image
			// always matches the current position.
			CommonUtils.downloadPicture(fileTaskProxy, img_cate, selectPictureForm, ScaleType.CENTER);
			
			txt_cate.setText(dataItem.getCateName());
			
			return convertView;
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the same transition as the back button. The method returns false for every
		// key, including back, so no key is reported as handled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		 
		return false;
	}

}
