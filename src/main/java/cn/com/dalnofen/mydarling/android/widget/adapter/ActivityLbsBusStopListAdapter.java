/*
 * Binds a list of routes to rows that show the vehicle count, category value and route name, each
 * row with a quick-locate button. A tap builds a SelectLbsForm from the route's tenant id and
 * route id and asks LbsTaskProxy for station locations. When that query completes, the tap's
 * vehicle values are copied into the adapter's temp fields, and onSelectRouteListListener reads
 * them back from there. That listener then takes the first privilege function for the host
 * activity's funcId, loads the vehicle and station data into an Intent, and starts the destination
 * activity with a fade transition.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.ForwardActivityUtil;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @function 车站列表适配器
 * 车站列表活动中listView 中每个对象。
 */
public class ActivityLbsBusStopListAdapter extends BaseAdapter {

	/**
	 * Host activity: inflater context, source of sub_mprivilege, funcId and fName, and the
	 * launcher of the map screen.
	 */
	private BaseActivity activity;
	private List<MRouteModel> lstRouteListItem;
	private List<MRouteModel> favoriteBusList;// 收藏的班次列表
	private LbsTaskProxy lbsTaskProxy;
	private String orgid;

	/**
	 * The shared callback reads these fields, so they are set from the quick-locate tap whose
	 * query has just completed.
	 */
	private String tempGpsId;
	private String tempBusId;
	private String tempShuttleName;
	private String tempBusStatus;
	private String tempNumberPlate;
	
	// 班次班车列表
	public ActivityLbsBusStopListAdapter(BaseActivity activity,
			List<MRouteModel> lstRouteListItem,
			List<MRouteModel> favoriteBusList, LbsTaskProxy lbsTaskProxy,
			boolean isCompanyShow) {
		this.activity = activity;
		this.lstRouteListItem = lstRouteListItem;
		this.favoriteBusList = favoriteBusList;
		this.lbsTaskProxy = lbsTaskProxy;
		this.isCompanyShow = isCompanyShow;
	}
	private boolean isCompanyShow;
	// 班次班车列表
	public ActivityLbsBusStopListAdapter(BaseActivity activity,
			List<MRouteModel> lstRouteListItem,
			List<MRouteModel> favoriteBusList, LbsTaskProxy lbsTaskProxy,
			boolean isCompanyShow, String orgid) {
		this.activity = activity;
		this.lstRouteListItem = lstRouteListItem;
		this.favoriteBusList = favoriteBusList;
		this.lbsTaskProxy = lbsTaskProxy;
		this.isCompanyShow = isCompanyShow;
		this.orgid = orgid;
	}
	
	// 收藏的班次列表
	public ActivityLbsBusStopListAdapter(BaseActivity activity,
			List<MRouteModel> lstRouteListItem,
			List<MRouteModel> favoriteBusList, LbsTaskProxy lbsTaskProxy,
			String orgid) {
		this.activity = activity;
		this.lstRouteListItem = lstRouteListItem;
		this.favoriteBusList = favoriteBusList;
		this.lbsTaskProxy = lbsTaskProxy;
		this.orgid = orgid;
	}

	/**
	 * A null route list counts as an empty list, so no rows are requested.
	 */
	public int getCount() {
		return lstRouteListItem == null ? 0 : lstRouteListItem.size();
	}

	/**
	 * Positions come from 0 to getCount() - 1, so the list is non-null whenever this is reached.
	 */
	public Object getItem(int position) {
		return this.lstRouteListItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in place; a row is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.lbs_busstop_list_item, null);
		}

		// txt_bus shows the size of the route's vehicle list, e.g. 3 vehicles gives "配车数量:3".
		MRouteModel routeListItem = (MRouteModel) this.getItem(position);
		((TextView) convertView.findViewById(R.lbs_busstop_list_item.txt_bus))
		.setText("配车数量:"+routeListItem.getLstVehicleListItem().size());
		((TextView) convertView
				.findViewById(R.lbs_busstop_list_item.txt_category))
				.setText(routeListItem.getValue());
		((TextView) convertView.findViewById(R.lbs_busstop_list_item.txt_route)).setText(routeListItem.getName());
		
		// setAlpha takes 0 to 255, so 150 leaves the button background roughly 59% opaque.
		RelativeLayout btn_quickLocate = (RelativeLayout) convertView
				.findViewById(R.lbs_busstop_list_item.btn_quickLocate);
		// 设置透明
		btn_quickLocate.getBackground().setAlpha(150);

		// Only the first sub-route's vehicle is used. Its device code becomes gpsId, its id
		// becomes busId and its type becomes busStatus for the quick-locate tap.
		MVehicleModel mVehicleModel = routeListItem.getSubRouteModelList()
				.get(0).getVehicleModel();
		
		// A new listener is set on every bind, so a recycled row's button always carries the
		// values of the route it now shows.
		btn_quickLocate.setOnClickListener(new QuickLocateClickListener(
				routeListItem.getId(),
				mVehicleModel.getDevice_code(),
				mVehicleModel.getId(),
				mVehicleModel.getNumber_plate(),
				routeListItem.getName(),
				mVehicleModel.getType(),
				routeListItem.getTenantid()
				));

		return convertView;
	}

	/**
	 * @function 班次班车列表 快速定位点击处理
	 */
	private class QuickLocateClickListener implements View.OnClickListener {
		/**
		 * Snapshot of the row's route and vehicle taken at bind time. The query result does not
		 * change it.
		 */
		private String gpsId;
		private String busId;
		private String shuttleName;
		private String busStatus;
		private String numberPlate;
		private String tenantid;
		private String routeId;

		/**
		 * Argument order is routeId, gpsId, busId, numberPlate, shuttleName, busStatus, tenantid,
		 * and getView passes values in that same order.
		 */
		public QuickLocateClickListener(String routeId, String gpsId,
				String busId, String numberPlate, String shuttleName,
				String busStatus, String tenantid) {
			super();
			this.routeId = routeId;
			this.gpsId = gpsId;
			this.busId = busId;
			this.numberPlate = numberPlate;
			this.shuttleName = shuttleName;
			this.busStatus = busStatus;
			this.tenantid = tenantid;
		}

		@Override
		public void onClick(View v) {
			// The query form carries only tenant id and route id. The vehicle values stay in this
			// listener until the query completes.
			SelectLbsForm form = new SelectLbsForm();
			form.setTenantid(tenantid);
			form.setRouteId(routeId);

			// Copied into adapter fields when this tap's query completes, because the shared
			// callback has no other way to reach them.
			lbsTaskProxy.selectStationLocationList(form,
					new DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>>() {
						@Override
						public void onCompleted(
								AsyncTask<SelectLbsForm, Void, List<MRouteModel>> task,
								List<MRouteModel> result) {
							tempGpsId = QuickLocateClickListener.this.gpsId;
							tempBusId = QuickLocateClickListener.this.busId;
							tempNumberPlate = QuickLocateClickListener.this.numberPlate;
							tempShuttleName = QuickLocateClickListener.this.shuttleName;
							tempBusStatus = QuickLocateClickListener.this.busStatus;
							// The temp fields must be assigned before this call, since the shared
							// listener reads them instead of receiving them as arguments.
							onSelectRouteListListener.onCompleted(task, result);
						}
					});
		}
	};

	/**
	 * @function 查询车辆站点信息对象回调接口
	 */
	private DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>> onSelectRouteListListener = new DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>>() {

		@Override
		public void onCompleted(
				AsyncTask<SelectLbsForm, Void, List<MRouteModel>> task,
				List<MRouteModel> result) {
			// The base listener's handling runs first, before any navigation.
			super.onCompleted(task, result);
			String gpsId = null;
			String busId = null;
			String shuttleName = null;
			String busStatus = null;
			String shuttleDetail = null;
			List<MRouteModel> routeList = null;

			// With no stations, the shuttle name comes from the tapped route, the detail is "" and
			// the station list stays null. Otherwise the name and detail come from the first
			// returned route, and the whole result is passed as the station list.
			if (result == null || result.size() == 0) {

				gpsId = tempGpsId;
				busId = tempBusId;
				shuttleName = tempShuttleName;
				busStatus = tempBusStatus;
				shuttleDetail = "";
			} else {
				gpsId = tempGpsId;
				busId = tempBusId;
				shuttleName = result.get(0).getName();
				busStatus = tempBusStatus;
				shuttleDetail = result.get(0).getDetail();
				routeList = result;
			}
			// The plate always comes from the tap, whatever the query returned.
			String numberPlate = tempNumberPlate;

			Intent intent = new Intent();

			// 该地图查访问功能码
			List<MFuncModel> funcList = LbsUtils.getFunc(
					ActivityLbsBusStopListAdapter.this.activity.sub_mprivilege,
					ActivityLbsBusStopListAdapter.this.activity.funcId);
			// With no function granted for funcId, a toast names the current function (fName) and
			// nothing is launched.
			if (funcList.size() == 0) {
				Toast.makeText(
						activity,
						String.format("该功能(%s)正在维护中。",
								ActivityLbsBusStopListAdapter.this.activity.fName),
						Toast.LENGTH_SHORT).show();
				return;

			}

			// 获取第一个功能码进入
			MFuncModel objMFuncModel = funcList.get(0);
			// Only the first function's activity name is used, both to resolve the target and as
			// the "activityname" extra.
			String destActivity = objMFuncModel.getActivity_name();

			// A false return means the name could not be set as the intent's destination, so a
			// toast names that function and navigation stops.
			boolean res = ForwardActivityUtil.setDestIntent(intent, activity,
					destActivity);
			if (!res) {
				Toast.makeText(
						activity,
						String.format("该功能(%s)正在维护中。",
								objMFuncModel.getName()), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The "button_type" value "trace" and the "mapflg" value "s" are flags for the
			// destination screen, alongside the vehicle identifiers.
			intent.putExtra("button_type", "trace");
			intent.putExtra("gpsId", gpsId);
			intent.putExtra("busId", busId);
			intent.putExtra("numberPlate", numberPlate);
			intent.putExtra("busStatus", busStatus);
			intent.putExtra("shuttleName", shuttleName);
			intent.putExtra("shuttleDetail", shuttleDetail);
			// putExtra needs a Serializable here, so the runtime list type must implement it or
			// this cast throws. In the empty-result case, null is passed.
			intent.putExtra("stationList",
					(Serializable) routeList);
			intent.putExtra("mapflg", "s");
			intent.putExtra("activityname",objMFuncModel.getActivity_name());

			// overridePendingTransition takes effect only when called right after startActivity.
			activity.startActivity(intent);

			// 转场动画(淡出/淡入)
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_fade_out);
		}

	};
}
