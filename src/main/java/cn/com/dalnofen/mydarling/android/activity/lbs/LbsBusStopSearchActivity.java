/*
 * Lets the user search bus routes by a keyword, either a route name or a number plate, optionally
 * filtered by a time type picked in a spinner, and lists the matching routes. init reads the user,
 * tenant, organisation and spinner data from the launching intent. The search button builds a
 * SelectLbsVehiclelistByKeywordForm from the text box, the checked radio category and the spinner
 * position, and hands it to lbsTaskProxy. The reply arrives in onSelectBusStopListListener, which
 * shows either a no-result prompt that fits searchCategory or fills the list through
 * setSortAdapterData. Tapping a row opens LbsStationInfoActivity for that route's first vehicle,
 * and a separate button opens an organisation tree screen when more than one organisation is
 * available.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.form.SelectLbsVehiclelistByKeywordForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.ForwardActivityUtil;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.ActivityLbsBusStopListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LbsBusStopSearchActivity extends BaseActivity {

	private Button btn_back;
	private RadioGroup rg_searchCategory;
	private Spinner spinner_search;
	private EditText txt_search;
	private Button btn_search;
	private ListView lst_route;
	private LinearLayout lyt_prompt;//无数据的提示
	private TextView txt_titile_prompt;//无数据的主要提示
	private TextView txt_content_prompt;//无数据的详细提示
	private TextView txt_prefix;//机构名称开头
	private Button btn_org_select;//选择机构
	private LinearLayout btn_org_layout;
	private String tenantid;
	private String orgId;
	private String userId;
	private String funcMainId;
	/**
	 * lstorg narrows the search to a set of organisations; when it is null or empty, the single
	 * orgId is used instead.
	 */
	private List<MOrgModel> lstorg;
	/**
	 * lstorgall only decides whether the organisation picker is offered, and it is passed on to
	 * that picker.
	 */
	private List<MOrgModel> lstorgall;
	private LbsTaskProxy lbsTaskProxy;
	private String morningBus;
	private String eveningBus;
	private String nightBus;
	private int searchCategory = 0;// 0 = 按线路查询; 1 = 按司机姓名查询; 2 = 按车牌号码查询
	/**
	 * Position selected in the time spinner; 0 is the added 全部 entry, meaning no time filter, and
	 * any other value n maps to typeList entry n-1.
	 */
	private int timeCategory = 0;
	/**
	 * Codes sent as the time category, expected to line up with the spinner names that follow the
	 * leading 全部 entry.
	 */
	private ArrayList<String> typeList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_route_search);
		init();
	}

	/**
	 * 
	 * [初始化]
	 */
	private void init() {
		btn_back = (Button)findViewById(R.lbs_route_search.btn_back);
		spinner_search = (Spinner)findViewById(R.lbs_route_search.spinner_search);
		txt_search = (EditText)findViewById(R.lbs_route_search.txt_search);
		btn_search = (Button)findViewById(R.lbs_route_search.btn_search);
		lst_route = (ListView)findViewById(R.lbs_route_search.lst_route);
		lyt_prompt = (LinearLayout)findViewById(R.lbs_route_search.lyt_prompt);
		txt_titile_prompt = (TextView)findViewById(R.lbs_route_search.txt_titile_prompt);
		txt_content_prompt = (TextView)findViewById(R.lbs_route_search.txt_content_prompt);

		rg_searchCategory = (RadioGroup)findViewById(R.lbs_route_search.rg_searchCategory);
		RadioButton rb_byDriverName = (RadioButton)findViewById(R.lbs_route_search.rb_byDriverName);
		// The driver-name choice is hidden, so the user can pick only the station-name and bus-id
		// radio buttons.
		rb_byDriverName.setVisibility(View.GONE);
		txt_prefix = (TextView)findViewById(R.lbs_route_search.txt_prefix);
		btn_org_select = (Button)findViewById(R.lbs_route_search.btn_org_select);
		btn_org_layout = (LinearLayout)findViewById(R.lbs_route_search.btn_org_layout);
		// Hidden by default and made visible at the end of init only when there is more than one
		// organisation to choose from.
		btn_org_layout.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				pageTransitionBackEffect();
			}
		});
		rg_searchCategory.setOnCheckedChangeListener(onCheckedChangeListener);
		
		morningBus = "0";
		eveningBus = "0";
		nightBus = "0";
		userId = getIntent().getStringExtra("user_id");
		tenantid = getIntent().getStringExtra("tenant_id");
		orgId = getIntent().getStringExtra("org_id");
		lstorg = (List<MOrgModel>) getIntent().getSerializableExtra("org_list");
		lstorgall = (List<MOrgModel>) getIntent().getSerializableExtra("org_all_list");
		funcId = getIntent().getStringExtra("func_id");
		funcMainId = getIntent().getStringExtra("func_main_id");
		sub_mprivilege = (List) getIntent().getSerializableExtra("sub_mprivilege");
		ArrayList<String> timeList = (ArrayList<String>) getIntent().getSerializableExtra("nameList");
		typeList = (ArrayList<String>) getIntent().getSerializableExtra("typeList");
		// An empty name list makes the spinner unclickable, which leaves only the 全部 entry added
		// next, so timeCategory stays 0.
		if(timeList.size()==0){
			spinner_search.setClickable(false);
		}
		// Inserting 全部 at index 0 shifts every name by one; for example names [A, B] become [全部,
		// A, B], and picking B gives position 2, which the search maps to typeList.get(1).
		timeList.add(0, "全部");
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.lbs_search_spinner_layout, timeList);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spinner_search.setAdapter(timeAdapter);
		spinner_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				timeCategory = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		btn_search.setOnClickListener(searchClickListener);
		if(lstorgall!=null && lstorgall.size() > 1){
			btn_org_layout.setVisibility(View.VISIBLE);
			btn_org_select.setOnClickListener(orgSelectClickListener);
		}
	}
	
	/**
	 * Each branch clears the old keyword and restores the visible title and left-aligned hint text
	 * that a no-result reply replaces with a hidden title and a centred message, so switching
	 * category resets the prompt area.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = 
			new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.lbs_route_search.rb_byStationName:
				searchCategory = 0;
				txt_search.setText(null);
				txt_titile_prompt.setVisibility(View.VISIBLE);
				txt_prefix.setVisibility(View.GONE);
				txt_content_prompt.setText(R.string.lbs_route_search_by_station_name_prompt);
				txt_content_prompt.setGravity(Gravity.LEFT);
				break;
			case R.lbs_route_search.rb_byDriverName:
				searchCategory = 1;
				txt_search.setText(null);
				txt_titile_prompt.setVisibility(View.VISIBLE);
				txt_prefix.setVisibility(View.GONE);
				txt_content_prompt.setText(R.string.lbs_route_search_by_driver_name_prompt);
				txt_content_prompt.setGravity(Gravity.LEFT);
				break;
			case R.lbs_route_search.rb_byBusId:
				searchCategory = 2;
				txt_search.setText(null);
				txt_titile_prompt.setVisibility(View.VISIBLE);
				txt_prefix.setVisibility(View.GONE);
				txt_content_prompt.setText(R.string.lbs_route_search_by_bus_id_prompt);
				txt_content_prompt.setGravity(Gravity.LEFT);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Resolves the organisation tree screen by name through ForwardActivityUtil; if that lookup
	 * returns false, the click does nothing.
	 */
	private View.OnClickListener orgSelectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent ();
			boolean res = ForwardActivityUtil.setDestIntent(intent, LbsBusStopSearchActivity.this, "LbsOrgnizationTreeActivity");
			if(res) {
				intent.putExtra("user_id", userId);
				intent.putExtra("tenant_id", tenantid);
				intent.putExtra("org_id", orgId);
				intent.putExtra("func_id", funcMainId);
				intent.putExtra("func_name", funcName);
				intent.putExtra("f_name", fName);
				// The full organisation list is sent under both keys, not the narrowed lstorg.
				intent.putExtra("org_list", (Serializable)lstorgall);
				intent.putExtra("org_all_list", (Serializable)lstorgall);
				intent.putExtra("sub_mprivilege", (Serializable)sub_mprivilege);
				intent.putExtra("dst_activity", "LbsBusStopListActivity");
				// FLAG_ACTIVITY_NO_HISTORY keeps the tree screen out of the back stack once the
				// user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				pageTransitionForwardEffect();
			}
		}
	};
	
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String keyWord = txt_search.getText().toString().trim();
			// A blank or whitespace-only keyword stops here with a short prompt, and no request is
			// sent.
			if (CommonUtils.isStringBlank(keyWord)) {
				showShortPrompt(getString(R.string.lbs_no_keyword_prompt));
			} else {
				SelectLbsVehiclelistByKeywordForm form = new SelectLbsVehiclelistByKeywordForm();
				form.setTenantid(tenantid);
				// Organisation filter: the ids built from lstorg when it has entries, otherwise
				// the single orgId wrapped in single quotes, so 12 becomes '12'.
				if(lstorg != null && lstorg.size() != 0) {
					String orgIds = LbsUtils.getOrgIds(lstorg);
					form.setOrgid(orgIds);
				} else {
					form.setOrgid(String.format("'%s'", orgId));
				}
				spinner_search.getSelectedItemId();
				// Position 0 (全部) sends a null time category.
				if(timeCategory == 0) {
					form.setTimeCategory(null);
				} else {
					form.setTimeCategory(typeList.get(timeCategory - 1));
				}
				// Exactly one of route name, driver name or number plate carries the keyword and
				// the other two are set to null; the default case sets none of them.
				switch (searchCategory) {
				case 0:
					form.setRouteName(keyWord);
					form.setDriver_name(null);
					form.setNumber_plate(null);
					break;
				case 1:
					form.setRouteName(null);
					form.setDriver_name(keyWord);
					form.setNumber_plate(null);
					break;
				case 2:
					form.setRouteName(null);
					form.setDriver_name(null);
					form.setNumber_plate(keyWord);
					break;
				default:
					break;
				}
				// The result comes back asynchronously in onSelectBusStopListListener.
				lbsTaskProxy.selectBusStopListByKeyword(form, onSelectBusStopListListener);
			}
		}
		
	};
	
	/**
	 * Handles the search reply: super.onCompleted runs first, then either the list or the
	 * no-result prompt is shown.
	 */
	private DefaultTaskListener<SelectLbsVehiclelistByKeywordForm, Void, List<MRouteModel>> onSelectBusStopListListener 
	= new DefaultTaskListener<SelectLbsVehiclelistByKeywordForm, Void, List<MRouteModel>> () {

		@Override
		public void onCompleted(
				AsyncTask<SelectLbsVehiclelistByKeywordForm, Void, List<MRouteModel>> task,
				List<MRouteModel> result) {
			super.onCompleted(task, result);
			// A null result is treated the same as an empty one.
			if (result == null || result.size() == 0) {
				lst_route.setVisibility(View.GONE);
				lyt_prompt.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE hides the title but keeps its space in the layout.
				txt_titile_prompt.setVisibility(View.INVISIBLE);
				// The message follows the category that is current when the reply arrives.
				if (searchCategory == 0) {
					txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_station_name_prompt));
				} else if (searchCategory == 1) {
					txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_driver_name_prompt));
				} else if (searchCategory == 2) {
					txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_bus_id_prompt));
				}
				txt_content_prompt.setGravity(Gravity.CENTER);
			} else {
				// The keyboard is closed only when results are shown, so after a miss the user can
				// edit the keyword straight away.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(btn_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				lst_route.setVisibility(View.VISIBLE);
				lyt_prompt.setVisibility(View.GONE);
				setSortAdapterData(result, lst_route, searchCategory);
				
			}
		}
		
	};
	
	/**
	 * Copies the reply into a new list, binds it to the list view together with the favourite bus
	 * stops read from preferences, and installs the row click handler.
	 */
	private void setSortAdapterData(List<MRouteModel> data, ListView lst_route, int searchCatgory) {
		List<MRouteModel> dataList = new ArrayList<MRouteModel>();
		for(MRouteModel dataItem: data) {
			dataList.add(dataItem);
		}

		lst_route.setAdapter(new ActivityLbsBusStopListAdapter(this, dataList, AgentUtils.getFavoriteBusStopListFromPreference(this), lbsTaskProxy, orgId));
		lst_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 实时转发搜索到的线路
				MRouteModel data = (MRouteModel) parent.getAdapter().getItem(position);
				Intent intent = new Intent();		
				intent.setAction("route_search");
				intent.setClass(LbsBusStopSearchActivity.this, LbsStationInfoActivity.class);
				// Uses the vehicle of the first sub-route, so each row must have at least one
				// sub-route with a vehicle model.
				MVehicleModel mVehicleModel = data.getSubRouteModelList().get(0).getVehicleModel();
				intent.putExtra("gpsId", mVehicleModel.getDevice_code());
				intent.putExtra("busId", mVehicleModel.getId());
				intent.putExtra("numberPlate", mVehicleModel.getNumber_plate());
				intent.putExtra("shuttleName", data.getName());
				intent.putExtra("busStatus", mVehicleModel.getType());
				intent.putExtra("shuttleType", data.getValue());
				// positionIndex is a String extra, not an int; the stationList below holds just
				// this route, at index 0.
				intent.putExtra("positionIndex", "0");

				List<MRouteModel> routeList = new ArrayList<MRouteModel>();
				routeList.add(data);
				intent.putExtra("stationList", (Serializable) routeList);
				
				intent.putExtra("shuttleDetail", data.getDetail());
				intent.putExtra("func_id", funcId);
				intent.putExtra("sub_mprivilege", (Serializable)sub_mprivilege);
				// activityname is forwarded unchanged from the intent that opened this screen.
				intent.putExtra("activityname", getIntent().getStringExtra("activityname"));
				startActivity(intent);
				pageTransitionForwardEffect();
			}
			
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the back transition; false is returned for every
		// key, including back, so none is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pageTransitionBackEffect();
		}
		return false;
	}
}
