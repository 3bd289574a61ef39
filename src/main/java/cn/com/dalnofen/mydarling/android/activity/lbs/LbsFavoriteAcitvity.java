/*
 * Shows the user's favorite bus routes, loaded from preferences, in a list. Tapping a row opens
 * LbsStationListActivity with that route's bus and shuttle details passed as extras. The back
 * button and the back key both finish the screen, each with its own page transition.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.LbsRouteListAdapter;

import java.util.List;

/**
 * 关注页面。
 * 
 * 
 */
public class LbsFavoriteAcitvity extends BaseActivity {

    private ListView lst_route;
    private Button btn_back;
    private LbsTaskProxy lbsTaskProxy;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_favorite);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        btn_back=(Button)findViewById(R.lbs_favorite.btn_back);
        lst_route = (ListView)findViewById(R.lbs_favorite.lst_route);
        btn_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LbsFavoriteAcitvity.this.finish();
                LbsFavoriteAcitvity.this.pageTransitionBackEffect();
            }
        });
        // A null or empty favorites list leaves the ListView without an adapter, so nothing is
        // shown.
        List<RouteListItem> favoriteBusList=AgentUtils.getFavoriteBusListFromPreference(this);
        if (favoriteBusList != null && favoriteBusList.size() != 0) {
            adaptFavoriteData(favoriteBusList,lst_route);
        }
    }
    
    private void adaptFavoriteData(final List<RouteListItem> routeList,ListView lst_route) {
        // The same list object is passed in both list positions of the adapter.
        lst_route.setAdapter(new LbsRouteListAdapter(this, routeList,routeList,lbsTaskProxy,true));
        lst_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                    // Reads the tapped item through the adapter at the clicked position, so the
                    // item always matches the row that was tapped.
                    RouteListItem data = (RouteListItem) ((AdapterView<Adapter>) arg0).getAdapter().getItem(arg2);
                    Intent intent = new Intent();
                    intent.setClass(LbsFavoriteAcitvity.this,LbsStationListActivity.class);
                    intent.putExtra("gps_id",data.getBus().getGpsId());
                    intent.putExtra("bus_id",data.getBus().getBusId());
                    intent.putExtra("shuttle_id",data.getShuttle().getShuttleId());
                    intent.putExtra("shuttle_name", data.getShuttle().getName());
                    intent.putExtra("busStatus", data.getBus().getStatus());
                    
                    // The shuttle category code M, E or N becomes a one-character label; any other
                    // code sends a null shuttle_category.
                    String category=null;
                    if("M".equals(data.getShuttle().getCategory())){
                        category="早";
                    }else if("E".equals(data.getShuttle().getCategory())){
                        category="晚";
                    }else if("N".equals(data.getShuttle().getCategory())){
                        category="末";
                    }
                    intent.putExtra("shuttle_category",category);
                    intent.putExtra("company_name",data.getBus().getCompanyName());
                    intent.putExtra("driver_name", data.getBus().getDriverName());
                    // The whole item is passed as well, so RouteListItem has to be a type that
                    // putExtra can carry.
                    intent.putExtra("routeListItem", data);
                    startActivity(intent);
                    pageTransitionForwardEffect();
                }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the screen. The method returns false for every key, so this
        // screen never reports a key event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
        }
        return false;
    }
}
