/*
 * Binds each route entry to a list row showing the bus plate, route name, a shift label, an
 * optional company row, a favorite toggle and a quick-locate button. Favorites are matched by
 * shuttle id. Clicking the toggle reloads the saved list from preferences, removes or adds the
 * entry, and writes the list back. Quick-locate queries the route's stations through the task
 * proxy. Its completion callback stores the clicked bus values in the temp fields, then hands off
 * to onSelectRouteListListener, which reads those fields only when the query returns nothing and
 * then opens the map screen.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsMapActivity;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;

import java.util.ArrayList;
import java.util.List;

public class LbsRouteListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read and save favorites, show toasts and start the map screen.
     */
    private Activity activity;

    /**
     * Rows shown by the list; getCount treats null as empty.
     */
    private List<RouteListItem> lstRouteListItem;

    /**
     * Decides each row's favorite icon, and null means nothing is favored. The toggle listener
     * replaces it with the list reloaded from preferences, so later binds see the saved state.
     */
    private List<RouteListItem> favoriteBusList;

    private LbsTaskProxy lbsTaskProxy;

    /**
     * When false, getView never touches the company row, so that row keeps the visibility it was
     * inflated with.
     */
    private boolean isCompanyShow;
    
    /**
     * This and the three fields below are set by the quick-locate completion just before
     * onSelectRouteListListener runs. That listener reads them only when the station query returns
     * no items.
     */
    private String tempGpsId;
    
    private String tempBusId;
    
    private String tempShuttleName;
    
    private String tempBusStatus;

    /**
     * 
     * @param activity
     * @param favoriteBusList
     */
    public LbsRouteListAdapter(Activity activity, List<RouteListItem> lstRouteListItem,
            List<RouteListItem> favoriteBusList, LbsTaskProxy lbsTaskProxy, boolean isCompanyShow) {
        this.activity = activity;
        this.lstRouteListItem = lstRouteListItem;
        this.favoriteBusList = favoriteBusList;
        this.lbsTaskProxy = lbsTaskProxy;
        this.isCompanyShow = isCompanyShow;
    }

    /**
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Because a null list counts as zero rows, getView and getItem are not asked for any
        // position in that case.
        return lstRouteListItem == null ? 0 : lstRouteListItem.size();
    }

    /**
     * 
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position below getCount().
        return lstRouteListItem.get(position);
    }

    /**
     * 
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    /**
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, and a reused view keeps the visibility and listeners of the item
            // it showed before; every field below is therefore set again on each bind.
            convertView = LayoutInflater.from(activity).inflate(R.layout.lbs_bus_list_item, null);
        }
        RouteListItem routeListItem = (RouteListItem) getItem(position);
        // 车牌号
        TextView txt_bus = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_bus);
        txt_bus.setText(routeListItem.getBus().getBusId());
        // 线路名称
        TextView txt_route = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_route);
        txt_route.setText(routeListItem.getShuttle().getName());
        // 类别
        String category = "--";
        // Restores the label and its two side views, since a recycled row may have had them hidden
        // by the else branch below.
        convertView.findViewById(R.lbs_bus_list_item.txt_category).setVisibility(View.VISIBLE);
        convertView.findViewById(R.lbs_bus_list_item.txt_left).setVisibility(View.VISIBLE);
        convertView.findViewById(R.lbs_bus_list_item.txt_right).setVisibility(View.VISIBLE);
        // M, E and N map to the three shift labels. Comparing from the literal sends a null
        // category to the else branch, which hides all three views; the text stays "--" but is not
        // seen.
        if ("M".equals(routeListItem.getShuttle().getCategory())) {
            category = "早";
        } else if ("E".equals(routeListItem.getShuttle().getCategory())) {
            category = "晚";
        } else if ("N".equals(routeListItem.getShuttle().getCategory())) {
            category = "末";
        } else {
            TextView txt_mb_category = (TextView) convertView
                    .findViewById(R.lbs_bus_list_item.txt_category);
            txt_mb_category.setVisibility(View.GONE);
            TextView txt_mb_left = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_left);
            txt_mb_left.setVisibility(View.GONE);
            TextView txt_mb_right = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_right);
            txt_mb_right.setVisibility(View.GONE);
        }
        TextView txt_category = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_category);
        txt_category.setText(category);
        // 公司名称
        if (isCompanyShow) {
            // Only ever made visible here; isCompanyShow is fixed per adapter, so every row gets
            // the same treatment.
            LinearLayout llyt_company = (LinearLayout) convertView
                    .findViewById(R.lbs_bus_list_item.llyt_company);
            llyt_company.setVisibility(View.VISIBLE);
            TextView txt_company = (TextView) convertView.findViewById(R.lbs_bus_list_item.txt_company);
            txt_company.setText(routeListItem.getBus().getCompany());
        }
        // 添加到常用
        ImageView imgCollect = (ImageView) convertView.findViewById(R.lbs_bus_list_item.img_collect);
        // 默认设为未收藏
        imgCollect.setBackgroundResource(R.drawable.btn_favorites_default_notice);
        // 用于遍历判断其是否需要收藏
        if (favoriteBusList != null) {
            // Matches by shuttle id only: if two buses run shuttle 12 and one of them was saved,
            // both rows show the selected icon.
            for (RouteListItem item : favoriteBusList) {
                if (item.getShuttle().getShuttleId().equals(routeListItem.getShuttle().getShuttleId())) {
                    imgCollect.setBackgroundResource(R.drawable.btn_favorites_selected_notice);
                    break;
                }
            }
        }
        // A new listener on each bind captures this row's item, replacing the one left by the item
        // the view showed before.
        imgCollect.setOnClickListener(new ImgCollectOnClickListener(routeListItem));
        // 快速定位
        Button btn_quickLocate = (Button) convertView
                .findViewById(R.lbs_bus_list_item.btn_quickLocate);
        // The bus values are copied at bind time, so a click uses the item bound at that moment
        // even after the view is recycled.
        btn_quickLocate.setOnClickListener(new QuickLocateClickListener(routeListItem.getShuttle().getShuttleId(),
                routeListItem.getBus().getGpsId(), routeListItem.getBus().getBusId(), routeListItem.getShuttle().getName(),
                routeListItem.getBus().getStatus()));
        return convertView;
    }

    /**
     * 收藏按钮点击事件Listener
     * 
     */
    private class ImgCollectOnClickListener implements android.view.View.OnClickListener {

        /**
         * Item this icon toggles; its shuttle id is the key compared against the saved favorites.
         */
        private RouteListItem routeListItem;

        public ImgCollectOnClickListener(RouteListItem routeListItem) {
            this.routeListItem = routeListItem;
        }

        /**
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Toggles from the saved state rather than from the icon. It removes the first saved
            // entry with the same shuttle id, or otherwise appends this item, then saves. Only the
            // clicked icon is redrawn; other rows pick up the change when they are next bound.
            ImageView imgCollect = (ImageView) v;
            boolean isCollect = false;
            // 重新获取保存的常用线路集合
            favoriteBusList = AgentUtils.getFavoriteBusListFromPreference(activity);
            if (favoriteBusList != null) {
                for (RouteListItem item : favoriteBusList) {
                    if (item.getShuttle().getShuttleId().equals(routeListItem.getShuttle().getShuttleId())) {
                        imgCollect.setBackgroundResource(R.drawable.btn_favorites_default_notice);
                        // The loop breaks right after removing, so the for-each iterator never
                        // advances over the changed list, which would throw
                        // ConcurrentModificationException.
                        favoriteBusList.remove(item);
                        AgentUtils.saveFavoriteBusListToPreference(activity, favoriteBusList);
                        Toast.makeText(activity, R.string.lbs_favorite_cancel_prompt, Toast.LENGTH_SHORT)
                                .show();
                        isCollect = true;
                        break;
                    }
                }
            } else {
                // Nothing saved yet, so start an empty list for the add branch below.
                favoriteBusList = new ArrayList<RouteListItem>();
            }
            // isCollect records that a removal happened; otherwise, including the no-list case,
            // the item is appended and saved.
            if (!isCollect) {
                imgCollect.setBackgroundResource(R.drawable.btn_favorites_selected_notice);
                favoriteBusList.add(routeListItem);
                AgentUtils.saveFavoriteBusListToPreference(activity, favoriteBusList);
                Toast.makeText(activity, R.string.lbs_favorite_success_prompt, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 快速定位按钮click事件Listener
     * 
     */
    private class QuickLocateClickListener implements View.OnClickListener {

        /**
         * Captured from the row at bind time; only shuttleId goes into the query, and the rest are
         * handed on when it completes.
         */
        private String shuttleId;
        private String gpsId;
        private String busId;
        private String shuttleName;
        private String busStatus;

        /**
         * 
         * @param shuttleId
         */
        public QuickLocateClickListener(String shuttleId, String gpsId, String busId, String shuttleName, String busStatus) {
            this.shuttleId = shuttleId;
            this.gpsId = gpsId;
            this.busId = busId;
            this.shuttleName = shuttleName;
            this.busStatus = busStatus;
        }

        /**
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // 生成表单
            SelectLbsForm form = new SelectLbsForm();
            form.setShuttleId(shuttleId);
            // The map is opened from onSelectRouteListListener once the station query completes;
            // the fields it reads are set then, from the click whose query completed.
            lbsTaskProxy.selectStationList(form,
                    new DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>>() {
                        @Override
                        public void onCompleted(AsyncTask<SelectLbsForm, Void, List<RouteListItem>> task,
                                List<RouteListItem> result) {
                            // These adapter fields are overwritten by every completing query, so
                            // they are set in the same call, immediately before the delegate reads
                            // them.
                            tempGpsId = gpsId;
                            tempBusId = busId;
                            tempShuttleName = shuttleName;
                            tempBusStatus = busStatus;
                            onSelectRouteListListener.onCompleted(task, result);
                        }
                    });
        }
    }
    
    /**
     * Shared completion handler that opens the map tracking one bus; when the result is empty it
     * depends on the temp fields set by its caller.
     */
    private DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>> onSelectRouteListListener = new DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>>() {

        /**
         * 
         * @see cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener#onCompleted(cn.com.dalnofen.mibd.eufw.task.android.AsyncTask,
         *      java.lang.Object)
         */
        @Override
        public void onCompleted(AsyncTask<SelectLbsForm, Void, List<RouteListItem>> task,
                List<RouteListItem> result) {
            super.onCompleted(task, result);
            List<RouteListItem> list = null;
            String gpsId;
            String busId;
            String shuttleName;
            String busStatus;
            
            // A null or empty result falls back to the clicked row's bus. Otherwise only the first
            // returned item supplies the values; for example, with a three-item result, items 1
            // and 2 are ignored.
            if(result == null || result.size() == 0){
                // 该线路没有查到站信息
                gpsId = tempGpsId;
                busId = tempBusId;
                shuttleName = tempShuttleName;
                busStatus = tempBusStatus;
            }else{
                list = result;
                gpsId = result.get(0).getBus().getGpsId();
                busId = result.get(0).getBus().getBusId();
                shuttleName = result.get(0).getShuttle().getName();
                busStatus = result.get(0).getBus().getStatus();
            }

            // Opens the map screen in trace mode; the bus id travels under the numberPlate key.
            Intent intent = new Intent();
            intent.setClass(activity, LbsMapActivity.class);
            intent.putExtra("button_type", "trace");
            intent.putExtra("gpsId", gpsId);
            intent.putExtra("numberPlate", busId);
            intent.putExtra("busStatus", busStatus);
            intent.putExtra("shuttleName", shuttleName);
            activity.startActivity(intent);
            // Called right after startActivity so the custom enter and exit animations replace the
            // default transition.
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out); 
        }

    };

}
