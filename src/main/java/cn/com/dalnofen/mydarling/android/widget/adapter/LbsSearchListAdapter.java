/*
 * Binds search results to list rows whose detail text depends on searchCategory: station name for
 * 0, driver name for 1, and bus plate for any other value, where 2 also hides the separate plate
 * field. Each row also shows the route name, a shift label and a favorite toggle keyed by shuttle
 * id. The toggle reloads saved favorites from preferences, removes or adds the row's item, and
 * saves the list back. It then calls notifyDataSetChanged so every row rebinds against the updated
 * favoriteBusList.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;

import java.util.ArrayList;
import java.util.List;

public class LbsSearchListAdapter extends BaseAdapter {
    
    /**
     * Used to inflate rows, read and save favorites and show toasts.
     */
    private Activity activity;

    private List<RouteListItem> lstRouteListItem;

    /**
     * Decides each row's favorite icon, and null means nothing is favored. Every toggle replaces
     * it with the list reloaded from preferences.
     */
    private List<RouteListItem> favoriteBusList;
    
    /**
     * Chooses the row's detail text: 0 gives the station and 1 the driver. Any other value shows
     * the bus id there, and 2 also hides the plate field.
     */
    private int searchCategory;

    /**
     * 
     * @param activity
     * @param favoriteBusList
     */
    public LbsSearchListAdapter(Activity activity, List<RouteListItem> lstRouteListItem,
            List<RouteListItem> favoriteBusList, int searchCategory) {
        this.activity = activity;
        this.lstRouteListItem = lstRouteListItem;
        this.favoriteBusList = favoriteBusList;
        this.searchCategory = searchCategory;
    }

    /**
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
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
            // A recycled row keeps the visibility set for its previous item, so the branches below
            // set visibility in both directions.
            convertView = LayoutInflater.from(activity).inflate(R.layout.lbs_search_route_list_item,
                    null);
        }
        RouteListItem routeListItem = (RouteListItem) getItem(position);
        // 车牌号
        TextView txt_bus = (TextView) convertView
                .findViewById(R.lbs_search_route_list_item.txt_bus);
        // With category 2, the bus id already appears in txt_station, so the plate field is hidden
        // rather than shown twice.
        if (searchCategory == 2) {
            txt_bus.setVisibility(View.GONE);
        } else {
            txt_bus.setVisibility(View.VISIBLE);
            txt_bus.setText(routeListItem.getBus().getBusId());
        }
        // 线路名称
        TextView txt_route = (TextView) convertView
                .findViewById(R.lbs_search_route_list_item.txt_route);
        txt_route.setText(routeListItem.getShuttle().getName());
        // 类别
        String category = "--";
        // Undoes any hiding done by the else branch below for an earlier item shown in this
        // recycled view.
        convertView.findViewById(R.lbs_search_route_list_item.txt_category).setVisibility(View.VISIBLE);
        convertView.findViewById(R.lbs_search_route_list_item.txt_left).setVisibility(View.VISIBLE);
        convertView.findViewById(R.lbs_search_route_list_item.txt_right).setVisibility(View.VISIBLE);
        // M, E and N map to shift labels; any other value, or null, hides the label and its two
        // side views.
        if ("M".equals(routeListItem.getShuttle().getCategory())) {
            category = "早";
        } else if ("E".equals(routeListItem.getShuttle().getCategory())) {
            category = "晚";
        } else if ("N".equals(routeListItem.getShuttle().getCategory())) {
            category = "末";
        } else {
            TextView txt_mb_category = (TextView) convertView
                    .findViewById(R.lbs_search_route_list_item.txt_category);
            txt_mb_category.setVisibility(View.GONE);
            TextView txt_mb_left = (TextView) convertView.findViewById(R.lbs_search_route_list_item.txt_left);
            txt_mb_left.setVisibility(View.GONE);
            TextView txt_mb_right = (TextView) convertView.findViewById(R.lbs_search_route_list_item.txt_right);
            txt_mb_right.setVisibility(View.GONE);
        }
        TextView txt_category = (TextView) convertView
                .findViewById(R.lbs_search_route_list_item.txt_category);
        txt_category.setText(category);
        // 根据搜索条件显示不同名称
        TextView txt_station = (TextView) convertView
                .findViewById(R.lbs_search_route_list_item.txt_station);
        // 0 shows the route's station name and 1 the driver name; every other value, including 2,
        // shows the bus id.
        if(searchCategory == 0) {
            txt_station.setText(routeListItem.getRoute().getStationName());
        } else if(searchCategory == 1) {
            txt_station.setText(routeListItem.getBus().getDriverName());
        } else {
            txt_station.setText(routeListItem.getBus().getBusId());
        }
        // 添加到常用
        ImageView imgCollect = (ImageView) convertView
                .findViewById(R.lbs_search_route_list_item.img_collect);
        // 默认设为未收藏
        imgCollect.setBackgroundResource(R.drawable.btn_favorites_default_notice);
        // 用于遍历判断其是否需要收藏
        if (favoriteBusList != null) {
            // Matches on shuttle id, so every row of a favored shuttle shows the selected icon.
            for (RouteListItem item : favoriteBusList) {
                if (item.getShuttle().getShuttleId()
                        .equals(routeListItem.getShuttle().getShuttleId())) {
                    imgCollect.setBackgroundResource(R.drawable.btn_favorites_selected_notice);
                    break;
                }
            }
        }
        // A fresh listener on each bind keeps the click tied to the item now in this view.
        imgCollect.setOnClickListener(new ImgCollectOnClickListener(routeListItem));
        return convertView;
    }

    /**
     * 收藏按钮点击事件Listener
     * 
     */
    private class ImgCollectOnClickListener implements android.view.View.OnClickListener {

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
            // Decides from the saved favorites, not from the icon. It removes the first entry with
            // the same shuttle id, or adds this item when none matched.
            ImageView imgCollect = (ImageView) v;
            boolean isCollect = false;
            // 重新获取保存的常用线路集合
            favoriteBusList = AgentUtils.getFavoriteBusListFromPreference(activity);
            if (favoriteBusList != null) {
                for (RouteListItem item : favoriteBusList) {
                    if (item.getShuttle().getShuttleId()
                            .equals(routeListItem.getShuttle().getShuttleId())) {
                        imgCollect.setBackgroundResource(R.drawable.btn_favorites_default_notice);
                        // The loop breaks right after this removal, so the for-each iterator never
                        // advances over the changed list.
                        favoriteBusList.remove(item);
                        AgentUtils.saveFavoriteBusListToPreference(activity, favoriteBusList);
                        Toast.makeText(activity, R.string.lbs_favorite_cancel_prompt,
                                Toast.LENGTH_SHORT).show();
                        // Rebinds all rows from favoriteBusList, now the saved list, so other rows
                        // of the same shuttle update their icons too.
                        notifyDataSetChanged();
                        isCollect = true;
                        break;
                    }
                }
            } else {
                // No saved list yet, so begin with an empty one that the add branch can append to.
                favoriteBusList = new ArrayList<RouteListItem>();
            }
            // Reached when nothing was removed, including when no list was saved, so the item is
            // added, saved and all rows are redrawn.
            if (!isCollect) {
                imgCollect.setBackgroundResource(R.drawable.btn_favorites_selected_notice);
                favoriteBusList.add(routeListItem);
                AgentUtils.saveFavoriteBusListToPreference(activity, favoriteBusList);
                Toast.makeText(activity, R.string.lbs_favorite_success_prompt, Toast.LENGTH_SHORT)
                        .show();
                notifyDataSetChanged();
            }
        }
    }

}
