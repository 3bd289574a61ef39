/*
 * Shows the results of a flight query. It reads the criteria from the launching Intent's extras
 * into a SelectFlightForm and sends the form through MyDarlingTaskProxy.selectFlightInfo. When
 * onSelectFlightListener receives the ResultModel, it either shows a toast or fills the ListView
 * through FlightAdapter. onCreate binds the views before init wires the back button and source
 * link and issues the query. The back button and the hardware back key both finish with the same
 * fade transition.
 */
package cn.com.dalnofen.mydarling.android.activity.flight;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectFlightForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.DlAirportInfoDto;
import cn.com.dalnofen.mydarling.service.model.DlAirportInfoModel;

import java.util.List;

/**
 * 航班查询详细界面
 * 
 */
public class FlightQueryDetailActivity extends BaseActivity {
	
	/**
	 * Tag for the Log.d calls in init and onSelectFlightListener.
	 */
	private String TAG = "FlightQueryDetailActivity";
	
	/**
	 * Gets its FlightAdapter only once a query returns a non-empty list.
	 */
	private ListView lst_detail;
	
	private LinearLayout lyt_linkSource;
	
	private Button btn_back;
	
	/**
	 * Used by init to issue the flight query, whose result goes to onSelectFlightListener.
	 */
	private MyDarlingTaskProxy myDarlingTaskProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_query_detail);
		
		lst_detail = (ListView)findViewById(R.id.lst_detail); 
		lyt_linkSource = (LinearLayout)findViewById(R.id.lyt_linkSource);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		// Must follow the findViewById calls, because init attaches listeners to btn_back and
		// lyt_linkSource.
		init();
	}

	/**
	 * 页面初始化
	 */
	private void init(){
		// Calls overridePendingTransition after finish so the closing uses the fade-in and out
		// animations, matching onKeyDown.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回
				finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});
		lyt_linkSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the external flight-information page in a browser through
				// CommonUtils.invokeBrowser.
				CommonUtils.invokeBrowser(FlightQueryDetailActivity.this, "http://www.dlairport.com/wfmFlightInfoIn.aspx");
			}
		});
		
		SelectFlightForm form = new SelectFlightForm();
		//Category
		String category = getIntent().getStringExtra("Category");
		// For categories "1" and "3", mudidi becomes the from-station and to-station is blank; for
		// "2" and "4" it is the reverse. Any other value leaves both stations unset.
		if(category.equals("1") || category.equals("3")){
			//出发
			form.setToStation("");
			form.setFromStation(getIntent().getStringExtra("mudidi"));
		}else if(category.equals("2") || category.equals("4")){
			//到达
			form.setFromStation("");
			form.setToStation(getIntent().getStringExtra("mudidi"));
		}
		// The category is copied into the form whichever branch ran above.
		form.setCategory(category);
		//公司
		form.setCorporation(getIntent().getStringExtra("gongsi"));
		//状态
		form.setStatus(getIntent().getStringExtra("zhuangtai"));
		//航班号
		form.setFltNo(getIntent().getStringExtra("flightNo"));
		
		Log.d(TAG, "Category："+form.getCategory());
		Log.d(TAG, "始发站："+form.getFromStation());
		Log.d(TAG, "终点站："+form.getToStation());
		Log.d(TAG, "状态："+form.getStatus());
		
		// Sends the query asynchronously, so init returns before any data arrives.
		myDarlingTaskProxy.selectFlightInfo(form, onSelectFlightListener);
	}
	
	/**
	 * 监听航班查询接口
	 */
	private DefaultTaskListener<SelectFlightForm, Void, ResultModel> onSelectFlightListener = new DefaultTaskListener<SelectFlightForm, Void, ResultModel>() {

		@Override
		public void onCompleted(AsyncTask<SelectFlightForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			
			Log.d(TAG, result.getModel().toString());
			
			// A null list gives the network prompt and an empty list gives the no-flight prompt,
			// both as short toasts (duration 0). In either case no adapter is set, so the list
			// keeps whatever it showed before.
			DlAirportInfoModel model = (DlAirportInfoModel)result.getModel();
			List<DlAirportInfoDto> data = model.getInfoList();
			if(data == null){
				//网络不通或异常
				Toast.makeText(FlightQueryDetailActivity.this, R.string.network_unavailable_prompt, 0).show();
			}else if(data.size()==0){
				//没有航班信息
				Toast.makeText(FlightQueryDetailActivity.this, R.string.no_flight_prompt, 0).show();
			}else{
				lst_detail.setAdapter(new FlightAdapter(data));
			}
		}
	};
	
	/**
	 * 航班信息适配器
	 */
	private class FlightAdapter extends BaseAdapter{

		/**
		 * Holds the list passed in by onSelectFlightListener, which is never empty there.
		 */
		private List<DlAirportInfoDto> data;
		
		public FlightAdapter(List<DlAirportInfoDto> data){
			this.data = data;
		}
		
		@Override
		public int getCount() {
			// A null list counts as 0 rows, so getView is never asked for a row.
			return data==null?0:data.size();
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
			if(convertView==null){
				// Inflates a new row only when the ListView offers no recycled view to reuse.
				convertView = LayoutInflater.from(FlightQueryDetailActivity.this).inflate(R.layout.flight_list_item, null);
			}
			
			// The colour is set on every call because recycled rows keep their old background. For
			// example, position 3 gives 3 % 2 = 1, so the row is gray, while position 4 is white.
			if(position%2==0){
				convertView.setBackgroundResource(R.drawable.white);
			}else{
				convertView.setBackgroundResource(R.drawable.flight_list_bg_gray);
			}
			
			// Each time field falls back to "--:--" when it is null or blank after trimming; for
			// example, "  " trims to "", so the row shows "--:--".
			DlAirportInfoDto dataItem = (DlAirportInfoDto)getItem(position);
			
			//航班号
			((TextView)convertView.findViewById(R.id.txt_fltNo)).setText(dataItem.getFltNo());
			//公司
			((TextView)convertView.findViewById(R.id.txt_corporation)).setText(dataItem.getCorporation());
			//始发站
			((TextView)convertView.findViewById(R.id.txt_fromStation)).setText(dataItem.getFromStation());
			//终点站
			((TextView)convertView.findViewById(R.id.txt_toStation)).setText(dataItem.getToStation());
			//出发时间（实际）
			((TextView)convertView.findViewById(R.id.txt_flyStartTime)).setText(dataItem.getFlyStartTime()!=null && !dataItem.getFlyStartTime().trim().equals("")?dataItem.getFlyStartTime():"--:--");
			//到达时间（实际）
			((TextView)convertView.findViewById(R.id.txt_flyEndTime)).setText(dataItem.getFlyEndTime()!=null && !dataItem.getFlyEndTime().trim().equals("")?dataItem.getFlyEndTime():"--:--");
			//出发时间（计划）
			((TextView)convertView.findViewById(R.id.txt_planStartTime)).setText(dataItem.getPlanStartTime()!=null && !dataItem.getPlanStartTime().trim().equals("")?dataItem.getPlanStartTime():"--:--");
			//到达时间（计划）
			((TextView)convertView.findViewById(R.id.txt_planEndTime)).setText(dataItem.getPlanEndTime()!=null && !dataItem.getPlanEndTime().trim().equals("")?dataItem.getPlanEndTime():"--:--");
			//状态
			((TextView)convertView.findViewById(R.id.txt_status)).setText(dataItem.getStatus());
			
			return convertView;
		}
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as btn_back: finish, then the fade transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		// Returns false for every key, including back, so this method consumes no key events.
		return false;
	}
}
