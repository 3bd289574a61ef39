/*
 * Wraps the location-service queries as queued background tasks that return typed results. Every
 * public method follows one pattern. It builds an anonymous QueuableAsyncTask around the caller's
 * form and listener. onExecute posts the form through httpInvokerForLbs to a fixed URI, reads one
 * named entry of the returned JsonModelMap as a DTO or DTO array, and wraps arrays in a new
 * ArrayList. The task is then queued with a fixed priority, given the shared taskCallback and
 * started. Nothing is cached, and the overridden onCompleted methods only pass the result to the
 * base class.
 */
package cn.com.dalnofen.mydarling.android.task;

import android.util.Log;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.dto.SysUser;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsBuslistByKeywordForm;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.form.SelectLbsVehiclelistByKeywordForm;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LbsTaskProxy extends AbstractAsyncTaskProxy {
	/**
	 * Starts null and is not assigned in this class, so it must be set before any task here runs
	 * onExecute.
	 */
	protected HttpInvoker httpInvokerForLbs = null;
	/**
	 * getStationList 请求获取站点路线列表的异步调用。
	 * @param form
	 * @param taskListener
	 */
	public void selectStationList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<RouteListItem>> taskListener ) {
		// Reads the "stationList" entry as RouteListItem objects and queues the task with priority
		// 1.
		new QueuableAsyncTask<SelectLbsForm, Void, List<RouteListItem>>(taskListener,form) {
			@Override
			protected List<RouteListItem> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				// The response is cast to JsonModelMap, so a response of another type fails here
				// with ClassCastException inside the task.
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_STATION_LIST_JSON, parameters[0]);
				RouteListItem[] result = model.get("stationList", RouteListItem[].class);
				// Arrays.asList returns a fixed-size view, and copying it into an ArrayList gives
				// the listener a resizable list. A null array from model.get makes Arrays.asList
				// throw NullPointerException inside onExecute.
				return new ArrayList<RouteListItem>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<RouteListItem> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * getBusList 请求获取公交车路线列表的异步调用
	 * @param form
	 * @param taskListener
	 */
	public void selectBusList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<RouteListItem>> taskListener ) {
		// Same shape as selectStationList, but it calls the bus list URI and reads the "busList"
		// entry.
		new QueuableAsyncTask<SelectLbsForm, Void, List<RouteListItem>>(taskListener,form) {
			@Override
			protected List<RouteListItem> onExecute(SelectLbsForm... arg0)
					throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_BUS_LIST_JSON, parameters[0]);				
				RouteListItem[] result = model.get("busList", RouteListItem[].class);
				return new ArrayList<RouteListItem>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<RouteListItem> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}

	/**
	 * 通过关键字查车辆列表
	 * @param form
	 * @param taskListener
	 */
	public void selectBusListByKeywork(SelectLbsBuslistByKeywordForm form, QueuableTaskListener<SelectLbsBuslistByKeywordForm, Void, List<RouteListItem>> taskListener ) {
		// Takes a keyword form and calls the keyword URI, but it reads the same "busList" entry
		// and returns the same RouteListItem list as selectBusList.
		new QueuableAsyncTask<SelectLbsBuslistByKeywordForm, Void, List<RouteListItem>>(taskListener,form) {
			@Override
			protected List<RouteListItem> onExecute(SelectLbsBuslistByKeywordForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_BUS_LIST_BY_KEWORD_JSON, parameters[0]);				
				RouteListItem[] result = model.get("busList", RouteListItem[].class);
				return new ArrayList<RouteListItem>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<RouteListItem> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * getCompanyInfo 请求获取公司信息的异步调用
	 * @param form
	 * @param taskListener
	 */
	public void selectCompanyInfo(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, SysUser> taskListener ) {
		// Returns a single SysUser read from the "companyInfo" entry, with no array wrapping.
		new QueuableAsyncTask<SelectLbsForm, Void, SysUser>(taskListener,form) {
			@Override
			protected SysUser onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_COMPANY_INFO_JSON, parameters[0]);
				return model.get("companyInfo", SysUser.class);
			}
			@Override
			protected void onCompleted(SysUser result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * getPositionList 请求获取位置列表的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectPositionList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<TPosition>> taskListener ) {
		// Reads the "positionFormList" entry as TPosition objects. It queues with priority 0
		// instead of the 1 that most methods here use.
		new QueuableAsyncTask<SelectLbsForm, Void, List<TPosition>>(taskListener,form) {
			@Override
			protected List<TPosition> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_POSITION_LIST_JSON, parameters[0]);
				TPosition[] result = model.get("positionFormList", TPosition[].class);
				return new ArrayList<TPosition>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<TPosition> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 0)
		.callback(taskCallback)
		.start();
	}	
	/**
	 * selectInitOrgList 请求获取根组织机构列表的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectInitOrgList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<MOrgModel>> taskListener ) {
		// Only exceptions thrown while the task is built, queued, given its callback or started
		// are caught here. They are printed and the method returns normally, so the caller gets no
		// error signal.
		try{
			new QueuableAsyncTask<SelectLbsForm, Void, List<MOrgModel>>(taskListener,form) {
				@Override
				protected List<MOrgModel> onExecute(SelectLbsForm... arg0) throws Exception {
					Log.d("进入task", "----------------------");
					// Calls the same URI and reads the same "orgList" entry as selectOrgList. The
					// two differ only in queue priority, 1 here against 0 there, and in this
					// method's try/catch.
					JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_ORG_LIST_JSON, parameters[0]);
					MOrgModel[] result = model.get("orgList", MOrgModel[].class);
					Log.d("返回task", "----------------------" + result);
					return new ArrayList<MOrgModel>(Arrays.asList(result));
				}
				@Override
				protected void onCompleted(List<MOrgModel> result){
					super.onCompleted(result);
				}
			}.queue(taskQueue, 1)
			.callback(taskCallback)
			.start();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * selectManyBusesPositionList 请求获取多辆车的位置的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectManyBusesPositionList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<TPosition>> taskListener ) {
		// Identical to selectPositionList apart from the URI, including the "positionFormList" key
		// and priority 0.
		new QueuableAsyncTask<SelectLbsForm, Void, List<TPosition>>(taskListener,form) {
			@Override
			protected List<TPosition> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_MANY_BUSES_POSITION_LIST_JSON, parameters[0]);
				TPosition[] result = model.get("positionFormList", TPosition[].class);
				return new ArrayList<TPosition>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<TPosition> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 0)
		.callback(taskCallback)
		.start();
	}
	
	
	/**
	 * selectBusStopList 请求获取路线列表的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectBusStopList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<MRouteModel>> taskListener ) {
		// Reads the "RouteModelLst" entry as MRouteModel objects. The entry name is
		// case-sensitive, so it must match the response exactly.
		new QueuableAsyncTask<SelectLbsForm, Void, List<MRouteModel>>(taskListener,form) {
			@Override
			protected List<MRouteModel> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_ROUTE_LIST_JSON, parameters[0]);
				Log.d("进入task", "-------*******************-----");
				MRouteModel[] result = model.get("RouteModelLst", MRouteModel[].class);
				Log.d("进入task", "-------##################---------");
				return new ArrayList<MRouteModel>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<MRouteModel> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * selectBusStopListByKeyword 根据关键字请求获取路线列表的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectBusStopListByKeyword(SelectLbsVehiclelistByKeywordForm form, QueuableTaskListener<SelectLbsVehiclelistByKeywordForm, Void, List<MRouteModel>> taskListener ) {
		// Takes a keyword form and calls the filter URI, but it parses the same "RouteModelLst"
		// entry as selectBusStopList.
		new QueuableAsyncTask<SelectLbsVehiclelistByKeywordForm, Void, List<MRouteModel>>(taskListener,form) {
			@Override
			protected List<MRouteModel> onExecute(SelectLbsVehiclelistByKeywordForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_ROUTE_LIST_BY_FILTER_JSON, parameters[0]);
				Log.d("进入task", "-------*******************-----");
				MRouteModel[] result = model.get("RouteModelLst", MRouteModel[].class);
				Log.d("进入task", "-------##################---------");
				return new ArrayList<MRouteModel>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<MRouteModel> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}	
	
	/**
	 * getDriverInfo 请求获取司机的异步调用
	 * @param form
	 * @param taskListener
	 */
	public void selectDriverInfo(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, SysUser> taskListener ) {
		// Reads its SysUser from the "companyInfo" entry, the same entry name that
		// selectCompanyInfo uses, though it calls the driver-info URI.
		new QueuableAsyncTask<SelectLbsForm, Void, SysUser>(taskListener,form) {
			@Override
			protected SysUser onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_DRIVER_INFO_JSON, parameters[0]);
				SysUser result = model.get("companyInfo", SysUser.class);
				Log.d("返回task", "----------------------" + result);
				return result;
			}
			@Override
			protected void onCompleted(SysUser result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	
	/**
	 * getStationLocationList 请求获取公交车站点的异步调用
	 * @param form
	 * @param taskListener
	 */
	public void selectStationLocationList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<MRouteModel>> taskListener ) {
		// Uses the same URI, entry name and priority as selectBusStopList, so the two return the
		// same result for the same form.
		new QueuableAsyncTask<SelectLbsForm, Void, List<MRouteModel>>(taskListener,form) {
			@Override
			protected List<MRouteModel> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_ROUTE_LIST_JSON, parameters[0]);
				Log.d("进入task", "-------*******************-----");
				MRouteModel[] result = model.get("RouteModelLst", MRouteModel[].class);
				Log.d("进入task", "-------##################---------");
				return new ArrayList<MRouteModel>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<MRouteModel> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 1)
		.callback(taskCallback)
		.start();
	}
	/**
	 * selectOrgList 请求获取根组织机构列表的异步调用
	 * @param form
	 * @param taskListener
	 */	
	public void selectOrgList(SelectLbsForm form, QueuableTaskListener<SelectLbsForm, Void, List<MOrgModel>> taskListener ) {
		// Queues with priority 0 and has no try/catch, unlike selectInitOrgList, which calls the
		// same URI.
		new QueuableAsyncTask<SelectLbsForm, Void, List<MOrgModel>>(taskListener,form) {
			@Override
			protected List<MOrgModel> onExecute(SelectLbsForm... arg0) throws Exception {
				Log.d("进入task", "----------------------");
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_ORG_LIST_JSON, parameters[0]);
				MOrgModel[] result = model.get("orgList", MOrgModel[].class);
				Log.d("返回task", "----------------------" + result);
				return new ArrayList<MOrgModel>(Arrays.asList(result));
			}
			@Override
			protected void onCompleted(List<MOrgModel> result){
				super.onCompleted(result);
			}
		}.queue(taskQueue, 0)
		.callback(taskCallback)
		.start();
	}
}
