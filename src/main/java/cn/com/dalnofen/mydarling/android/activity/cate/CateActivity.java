/*
 * Shows two pull-to-refresh lists of CateInfoDto records, a filtered hot list and a shop list,
 * switched by a two-button RadioGroup or by a horizontal fling over either list. init finds the
 * views, wires the listeners and starts two selectCateList requests; each result listener fills or
 * refreshes its adapter and ends that list's refresh spinner. The touch state is shared:
 * dispatchTouchEvent clears isListViewTouch on each ACTION_DOWN, onTouch sets it for list touches
 * and uses x1/x2 to set isFlingFlag, and onFling switches tabs only while isListViewTouch is set.
 * A tap on an item opens CateDetailActivity with that record, unless isFlingFlag shows the finger
 * moved.
 */
package cn.com.dalnofen.mydarling.android.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;
import cn.com.dalnofen.mydarling.service.form.CateInfoForm;
import cn.com.dalnofen.mydarling.service.model.CateInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CateActivity extends BaseActivity implements
		OnTouchListener, OnGestureListener {
	/**
	 * Receives events from both dispatchTouchEvent and onTouch, and reports gestures to this
	 * activity, so onFling here is where swipes are detected.
	 */
	GestureDetector mGestureDetector;
	private PullToRefreshListView listView_cate;
	private PullToRefreshListView listView_shop;
	
	private RadioGroup radioGroup;
	private LinearLayout lyt_cate;
	private LinearLayout lyt_shop;

	private Button btn_search;
	
	private CateHotListAdpater cateHotListAdpater;
	private ListViewCateShopAdapter listViewCateShopAdapter;
	
	private MyDarlingTaskProxy myDarlingTaskProxy;
	
	private FileTaskProxy fileTaskProxy;
	
	/**
	 * Becomes true when onTouch sees horizontal movement or onFling switches tabs, and false on a
	 * touch with no horizontal movement; onItemClick returns early while it is true, so a swipe
	 * does not also open a detail screen.
	 */
	private boolean isFlingFlag = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cate_layout);
		// Passes this activity as the OnGestureListener, which is why the class implements onDown,
		// onFling and the other gesture callbacks.
		mGestureDetector = new GestureDetector(this);
		
		LinearLayout main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
		main_layout.setLongClickable(true);
		
		init();
	}

	private void init(){
		  listView_cate = (PullToRefreshListView) findViewById(R.id.listView_cate);
		  listView_shop = (PullToRefreshListView) findViewById(R.id.listView_shop);
		  
		  radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		  
		  lyt_cate = (LinearLayout) findViewById(R.id.lyt_cate);
		  lyt_shop = (LinearLayout) findViewById(R.id.lyt_shop);
		  
		  btn_search = (Button) findViewById(R.id.btn_search);
		  
		  // One OnTouchListener serves both lists; onTouch tells them apart by comparing view ids.
		  listView_cate.getRefreshableView().setOnTouchListener(this);
		  listView_shop.getRefreshableView().setOnTouchListener(this);
		  
		  radioGroup.setOnCheckedChangeListener(new RadioButtonChangeListener());
		  
		  btn_search.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CateActivity.this, CateSearchActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
				}
			  
		  });
		  
		  // Both requests use an empty CateInfoForm and differ only in the listener that handles
		  // the result, so the two lists are fed by the same query.
		  fetchCateInfo();
		  fetchCateShopInfo();
	}
	
	private void fetchCateInfo() {
		// Shows the spinner; every completion path in the matching listener calls
		// onRefreshComplete to hide it again.
		listView_cate.setRefreshing();
		CateInfoForm cateInfoForm = new CateInfoForm();
		myDarlingTaskProxy.selectCateList(cateInfoForm, onSelectCateHotListListener);
	}
	
	private void fetchCateShopInfo() {
		listView_shop.setRefreshing();
		CateInfoForm cateInfoForm = new CateInfoForm();
		myDarlingTaskProxy.selectCateList(cateInfoForm, onSelectCateShopListListener);
	}
	
	/**
	 * Result handler for the hot list: casts the model to CateInfoModel, drops unusable entries,
	 * then creates or updates cateHotListAdpater.
	 */
	private DefaultTaskListener<CateInfoForm, Void, ResultModel> onSelectCateHotListListener = 
			new DefaultTaskListener<CateInfoForm, Void, ResultModel>()
	{
		@Override
		public void onCompleted(
				AsyncTask<CateInfoForm, Void, ResultModel> task, ResultModel result)
		{
			super.onCompleted(task, result);
			CateInfoModel cateInfoModel = (CateInfoModel)result.getModel();
			List<CateInfoDto> list = cateInfoModel.getCateList();
			if (list != null && list.size() != 0){
				// The shop list receives the same cached result, so the filter works on a copy.
				list = new ArrayList<CateInfoDto>(list);
				
				// Keep only entries whose first image carries a "uri##title" pair
				int length = list.size();
				// Walking from the end means remove(i) only shifts entries that have already been
				// checked. For example, "a.jpg##Noodles;;b.jpg" is kept because its first part
				// splits into two, while "c.jpg" alone splits into one part and is removed.
				for(int i=length-1;i>=0;i--){
					CateInfoDto cateInfoDto = list.get(i);
					if(cateInfoDto.getImgs() != null && !cateInfoDto.getImgs().trim().equals("")){
						String []temp = cateInfoDto.getImgs().split(";;");
						String []tempStr = temp[0].split("##");
						if(tempStr.length <= 1){
							list.remove(i);
						}
					}else{
						list.remove(i);
					}
				}
				
				// The first result creates the adapter and attaches it. Later results swap the
				// data and notify, so the ListView keeps the same adapter object.
				if (cateHotListAdpater == null){						
					cateHotListAdpater = new CateHotListAdpater(list);
					listView_cate.getRefreshableView().setAdapter(cateHotListAdpater);
				}else{
					cateHotListAdpater.setData(list);
					cateHotListAdpater.notifyDataSetChanged();
				}
				// The item click listener is attached only after a non-empty result, so an empty
				// first load leaves the list without click handling.
				listView_cate.getRefreshableView().setOnItemClickListener(onItemClickListener);
				listView_cate.onRefreshComplete();
				
			}else{
				// A null or empty list shows a toast but still ends the refresh. Any rows the
				// adapter already holds stay on screen.
				Toast.makeText(CateActivity.this, R.string.no_cate_prompt, Toast.LENGTH_SHORT).show();
				listView_cate.onRefreshComplete();
			}
		}
	};

	
	/**
	 * Result handler for the shop list; unlike the hot list, it shows every returned record
	 * without filtering.
	 */
	private DefaultTaskListener<CateInfoForm, Void, ResultModel> onSelectCateShopListListener = 
			new DefaultTaskListener<CateInfoForm, Void, ResultModel>()
	{
		@Override
		public void onCompleted(
				AsyncTask<CateInfoForm, Void, ResultModel> task, ResultModel result)
		{
			super.onCompleted(task, result);
			CateInfoModel cateInfoModel = (CateInfoModel)result.getModel();
			List<CateInfoDto> list = cateInfoModel.getCateList();
			if (list != null && list.size() != 0){
				if (listViewCateShopAdapter == null){						
					listViewCateShopAdapter = new ListViewCateShopAdapter(list);
					listView_shop.getRefreshableView().setAdapter(listViewCateShopAdapter);
				}else{
					listViewCateShopAdapter.setData(list);
					listViewCateShopAdapter.notifyDataSetChanged();
				}
				listView_shop.getRefreshableView().setOnItemClickListener(onItemClickListener);
				listView_shop.onRefreshComplete();
			}else{
				Toast.makeText(CateActivity.this, R.string.no_cate_shop_prompt, Toast.LENGTH_SHORT).show();
				listView_shop.onRefreshComplete();
			}
			
		}
	};
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Ignores taps that ended a swipe, relying on the flag that onTouch and onFling set
			// during the same gesture.
			if(isFlingFlag){
				return;
			}
			
			// Reading from the parent's adapter lets this single listener serve both lists. The
			// record is passed under the key "CateInfoDto", which CateDetailActivity reads back
			// with getSerializableExtra.
			CateInfoDto cateInfoDto = (CateInfoDto)((Adapter)parent.getAdapter()).getItem(position);
			Intent intent = new Intent();
			intent.setClass(CateActivity.this, CateDetailActivity.class);
			intent.putExtra("CateInfoDto", cateInfoDto);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
		}
		
	};
	
	/**
	 * Row adapter for the shop list. Rows show the first image, a rating icon, the name, the tags
	 * and the average spend.
	 */
	private class ListViewCateShopAdapter extends BaseAdapter{

		private List<CateInfoDto> data;

		public void setData(List<CateInfoDto> data) {
			this.data = data;
		}

		public ListViewCateShopAdapter(List<CateInfoDto> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can exist before data arrives.
			return (data == null) ? 0 : data.size();
			
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when ListView has none to recycle; recycled rows are rebound
			// below.
			if (convertView == null){
				convertView = LayoutInflater.from(CateActivity.this).inflate(
						R.layout.cate_shop_list_item, null);
			}
			CateInfoDto cateInfoDto = (CateInfoDto)getItem(position);
			
			ImageView img_shop = (ImageView)convertView.findViewById(R.id.img_shop);
			ImageView img_rate = (ImageView)convertView.findViewById(R.id.img_rate);
			TextView txt_shopName = (TextView)convertView.findViewById(R.id.txt_shopName);
			TextView txt_category = (TextView)convertView.findViewById(R.id.txt_category);
			TextView txt_average = 	(TextView)convertView.findViewById(R.id.txt_average);
			
			// Only the uri before "##" in the first ";;" entry is loaded, stretched with FIT_XY. A
			// record with blank or null imgs gets the centred pic_loading placeholder instead.
			if(cateInfoDto.getImgs() != null && !cateInfoDto.getImgs().trim().equals("")){
				String []temp = cateInfoDto.getImgs().split(";;");
				if(temp.length >= 1){
					String []tempStr = temp[0].split("##");
					if(tempStr.length >= 1){
						SelectPictureForm selectPictureForm = new SelectPictureForm();
						selectPictureForm.setPicUri(tempStr[0]);
						CommonUtils.downloadPicture(fileTaskProxy, img_shop, selectPictureForm, ScaleType.FIT_XY);
					}
				}
			}else{
				img_shop.setScaleType(ScaleType.CENTER);
				img_shop.setImageResource(R.drawable.pic_loading);
			}
			
			// AgentUtils maps the store grade to a rating drawable resource.
			img_rate.setImageResource(AgentUtils.getCateRateImg(cateInfoDto.getStoreGrade()));
			
			txt_shopName.setText(cateInfoDto.getStoreName());
			
			String category = cateInfoDto.getTag();
			if(category != null){
				// Shows ";;"-separated tags with two spaces between them, so "Hotpot;;Spicy"
				// becomes "Hotpot  Spicy".
				category = category.replace(";;", "  ");
			}
			
			txt_category.setText(category);
			
			txt_average.setText("¥" + cateInfoDto.getArgMoney());
			
			return convertView;
		}
	}
	
	/**
	 * Row adapter for the hot list. It takes the title from the text after "##" in the first image
	 * entry and the address from the record.
	 */
	private class CateHotListAdpater extends BaseAdapter{

		private List<CateInfoDto> data;

		public void setData(List<CateInfoDto> data) {
			this.data = data;
		}

		public CateHotListAdpater(List<CateInfoDto> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = LayoutInflater.from(CateActivity.this).inflate(
						R.layout.cate_hot_list_item, null);
			}
			ImageView img_cateHot = (ImageView)convertView.findViewById(R.id.img_cateHot);
			TextView txt_cateHotTitle = (TextView)convertView.findViewById(R.id.txt_cateHotTitle);
			TextView txt_cateHotAddress = (TextView)convertView.findViewById(R.id.txt_cateHotAddress);
			CateInfoDto cateInfoDto = (CateInfoDto)getItem(position);
			
			if(cateInfoDto.getImgs() != null && !cateInfoDto.getImgs().trim().equals("")){
				String []temp = cateInfoDto.getImgs().split(";;");
				String []tempStr = temp[0].split("##");
				// Because the hot-list listener already removed entries whose first part lacks
				// "##", this branch holds for every row. For "x.jpg##Grilled fish;;y.jpg", the
				// title is "Grilled fish" and the image is x.jpg.
				if(tempStr.length > 1){
					txt_cateHotAddress.setText(cateInfoDto.getAddress());
					txt_cateHotTitle.setText(tempStr[1]);
					SelectPictureForm selectPictureForm = new SelectPictureForm();
					selectPictureForm.setPicUri(tempStr[0]);
					CommonUtils.downloadPicture(fileTaskProxy, img_cateHot, selectPictureForm, ScaleType.CENTER);
				}
			}else{
				img_cateHot.setScaleType(ScaleType.CENTER);
				img_cateHot.setImageResource(R.drawable.pic_loading);
			}
			
			return convertView;
		}	
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 // Flings that began outside the two lists never switch tabs, because dispatchTouchEvent
		 // cleared this flag on ACTION_DOWN.
		 if(isListViewTouch){
			 // Values are in pixels and pixels per second. A fling from x=300 to x=200 with a
			 // vertical drift of 40 passes: 100 > 50, 40 < 150, and any nonzero speed exceeds 0.
			 // It counts as a left fling.
			 if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance()
					 && Math.abs(e1.getY() - e2.getY()) < SnsConstant.getFlingYMaxDistance()
					 && Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				 // Fling left
				 toNextRadioButton();
				 
				 isFlingFlag = true;
				 return true;
			 } else if (e2.getX() - e1.getX() > SnsConstant.getFlingMinDistance()
					 && Math.abs(e1.getY() - e2.getY()) < SnsConstant.getFlingYMaxDistance()
					 && Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				 // Fling right
				 toPreviousRadioButton();
				 isFlingFlag = true;
				 return true;
			 }
		 }
		 
		return false;
	}
	
	/**
	 * With only rb1 and rb2, next and previous both toggle to the other button and differ only in
	 * animation direction. check() fires RadioButtonChangeListener, which swaps which layout is
	 * visible.
	 */
	private void toNextRadioButton(){
		int id = radioGroup.getCheckedRadioButtonId();
		switch(id){
		case R.id.rb1:
			radioGroup.check(R.id.rb2);
			lyt_cate.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_left_out));
			lyt_shop.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_right_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			lyt_shop.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_left_out));
			lyt_cate.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_right_in));
			break;
		// When no button is checked, the id matches neither case and nothing changes.
		default:break;
		}
	}
	
	private void toPreviousRadioButton(){
		int id = radioGroup.getCheckedRadioButtonId();
		switch(id){
		case R.id.rb1:
			radioGroup.check(R.id.rb2);
			lyt_cate.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_right_out));
			lyt_shop.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_left_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			lyt_shop.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_right_out));
			lyt_cate.startAnimation(AnimationUtils.loadAnimation(CateActivity.this, R.anim.slide_left_in));
			break;
		default:break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child touch listener, so each new gesture starts as a non-list touch;
		// onTouch sets the flag again if the gesture lands on a list.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isListViewTouch = false;
		}
		// Feeds every window event to the detector, including those outside the lists; onFling
		// then filters them using isListViewTouch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * x1 is the x at ACTION_DOWN and x2 the latest ACTION_MOVE x, reset to x1 at ACTION_DOWN, in
	 * pixels relative to the touched list.
	 */
	private int x1 = 0;
	private int x2 = 0;
	
	private boolean isListViewTouch = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the two inner list views count as list touches. Anything else clears
		// isListViewTouch, although x1 and x2 keep their last values.
		if((v.getId() == listView_cate.getRefreshableView().getId() || v.getId() == listView_shop.getRefreshableView().getId())){
			if(event.getAction() == MotionEvent.ACTION_MOVE){
		    	x2 = (int) event.getX();
		     }else if(event.getAction() == MotionEvent.ACTION_DOWN){
		    	x1 = (int) event.getX();
		    	x2 = x1;
		     }
			
			isListViewTouch = true;
		}else{
			isListViewTouch = false;
		}
		
		// Any horizontal movement since ACTION_DOWN, even 1 px, counts. For example, x1=120 and
		// x2=121 set isFlingFlag, so the tap's item click is ignored. The check repeats on each
		// event, and ACTION_UP keeps the last move's x2.
		if(Math.abs(x2 - x1) > 0){
			isFlingFlag = true;
		}else{
			isFlingFlag = false;
		}
		
		// The detector's answer becomes the listener's result. When onFling returns true, the
		// event is consumed and the list does not process it.
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Fling thresholds used by onFling. A minimum velocity of 0 means any nonzero horizontal speed
	 * passes.
	 */
	public static class SnsConstant {
		private static final int FLING_MIN_DISTANCE = 50;

		private static final int FLING_MIN_VELOCITY = 0;

		private static final int FLING_Y_MAX_DISTANCE = 150;

		public static int getFlingMinDistance() {
			return FLING_MIN_DISTANCE;
		}

		public static int getFlingYMaxDistance() {
			return FLING_Y_MAX_DISTANCE;
		}

		public static int getFlingMinVelocity() {
			return FLING_MIN_VELOCITY;
		}
	}
	
	/**
	 * Shows the layout for the checked button and hides the other; ids other than rb1 and rb2
	 * change nothing.
	 */
	private class RadioButtonChangeListener implements OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId){
			case R.id.rb1:lyt_cate.setVisibility(View.VISIBLE);lyt_shop.setVisibility(View.GONE);break;
			case R.id.rb2:lyt_shop.setVisibility(View.VISIBLE);lyt_cate.setVisibility(View.GONE);break;
			}
		}
		
	}
	

}
