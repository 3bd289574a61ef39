/*
 * Shows the violation records passed from the query screen: a count line and one list row per
 * record with time, address, conduct and organization. onCreate first stores the intent's plate
 * and ID in preferences, so the query screen can prefill them next time. It then calls init, which
 * wires the back button and the source link and calls showInfo.
 */
package cn.com.dalnofen.mydarling.android.activity.violation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

import java.util.List;

/**
 * 汽车违章详细信息
 */
public class VehicleViolationQueryDetailActivity extends BaseActivity{
	private ListView lst_detail;
	private LinearLayout lyt_linkSource;
	private TextView txt_vioCount;
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_violation_query_detail);
		lst_detail = (ListView)findViewById(R.id.lst_detail);
		lyt_linkSource = (LinearLayout)findViewById(R.id.lyt_linkSource);
		txt_vioCount = (TextView)findViewById(R.id.txt_vioCount);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		// Written on every open, whatever the remember flag says. The query screen's onDestroy
		// blanks them when the flag is off.
		this.getPreferenceUtils().setViolationCarNumber(
				getIntent().getStringExtra("CarNo"));
		this.getPreferenceUtils().setViolationCarId(
				getIntent().getStringExtra("CarId"));
		init();
	}
	
	private void init(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
                overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.activity_out);
			}
		});

		lyt_linkSource.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.invokeBrowser(VehicleViolationQueryDetailActivity.this, "http://www.dlutc.gov.cn/");
			}
		});
		
		showInfo();
	}

	private void showInfo(){	
		// Unchecked cast of the extra. A null list shows the network prompt and an empty list
		// shows the no-violation prompt. Only a non-empty list gets the count text and an adapter,
		// so in the other cases the list stays blank.
		List<ViolateInfoDto> data = (List<ViolateInfoDto>)getIntent().getSerializableExtra("ViolateInfoDtoList");
		if(data == null){
			txt_vioCount.setText(R.string.network_unavailable_prompt);
		}else if(data.size() == 0){
			txt_vioCount.setText(R.string.no_violation_prompt);
		}else{
			txt_vioCount.setText("您有" + data.size() + "条违章记录！");
			lst_detail.setAdapter(new ViolationAdapter(data));
		}
	}
	
	/**
	 * Adapter over the list as passed in. getCount treats null as zero rows, and item ids are just
	 * positions.
	 */
	private class ViolationAdapter extends BaseAdapter{
		private List<ViolateInfoDto> data;
		
		public ViolationAdapter(List<ViolateInfoDto> data){
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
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
			// Inflates a row only when there is no recycled view. Every field is set on each call,
			// so a reused row never keeps another record's text.
			if(convertView == null){
				convertView = LayoutInflater.from(VehicleViolationQueryDetailActivity.this).inflate(
						R.layout.vehicle_violation_list_item, null);				
			}
			
			// For the time text, each "hh" in the raw value becomes a space and then each "ss"
			// becomes a colon, for example "10hh20ss30" shows as "10 20:30".
			ViolateInfoDto dataItem = (ViolateInfoDto)getItem(position);
			
			((TextView)convertView.findViewById(R.id.txt_time)).setText(dataItem.getDateTime().replace("hh", " ").replace("ss", ":"));
			((TextView)convertView.findViewById(R.id.txt_address)).setText(dataItem.getAddress());
			((TextView)convertView.findViewById(R.id.txt_info)).setText(dataItem.getConduct());
			((TextView)convertView.findViewById(R.id.txt_org)).setText(dataItem.getOrganization());
			
			return convertView;
		}
	}

	/**
	 * The back key does the same as the back button: it finishes with the fade-out animation and
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_out);
		}
		return false;
	}	
}
