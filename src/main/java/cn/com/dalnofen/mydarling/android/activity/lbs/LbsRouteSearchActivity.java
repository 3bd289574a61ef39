/*
 * Lets the user search one company's shuttle bus routes by station name, driver name or device
 * number, optionally narrowed to a single shift, and then open a chosen route. init reads the
 * company and shift-validity extras from the launching intent, fills the shift spinner and wires
 * the listeners. A search click builds a SelectLbsBuslistByKeywordForm and passes it to
 * lbsTaskProxy together with onSelectRouteListListener. That listener either fills the list
 * through setSortAdapterData or shows a "no result" prompt that fits the category. searchCategory
 * is shared state: the radio group writes it, and the search click, the result listener and the
 * adapter read it.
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.form.SelectLbsBuslistByKeywordForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.LbsSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description lbs班车查询
 */
public class LbsRouteSearchActivity extends BaseActivity {
    private Button btn_back;
    private Spinner spinner_search;
    private EditText txt_search;
    private Button btn_search;
    private ListView lst_route;
    private LinearLayout lyt_prompt;
    private TextView txt_titile_prompt;
    private TextView txt_content_prompt;
    // 检索分类 0:站点名称 1:司机名称 2:设备编号
    private int searchCategory = 0;
    private RadioGroup rg_searchCategory;
    private TextView txt_prefix;
    private String companySimpleName;
    /**
     * Only the exact string "0" makes a shift selectable in the spinner. Null, "1" or any other
     * value leaves that shift out.
     */
    private String morningBus;// 0表示路线有效，1表示路线无效
    private String eveningBus;// 0表示路线有效，1表示路线无效
    private String nightBus;// 0表示路线有效，1表示路线无效

    private LbsTaskProxy lbsTaskProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_route_search);
        init();
    }

    private void init() {
        btn_back = (Button) findViewById(R.lbs_route_search.btn_back);
        spinner_search = (Spinner) findViewById(R.lbs_route_search.spinner_search);
        txt_search = (EditText) findViewById(R.lbs_route_search.txt_search);
        btn_search = (Button) findViewById(R.lbs_route_search.btn_search);
        lst_route = (ListView) findViewById(R.lbs_route_search.lst_route);
        lyt_prompt = (LinearLayout) findViewById(R.lbs_route_search.lyt_prompt);
        txt_titile_prompt = (TextView) findViewById(R.lbs_route_search.txt_titile_prompt);
        txt_content_prompt = (TextView) findViewById(R.lbs_route_search.txt_content_prompt);
        rg_searchCategory = (RadioGroup) findViewById(R.lbs_route_search.rg_searchCategory);
        txt_prefix = (TextView) findViewById(R.lbs_route_search.txt_prefix);
        // This short name is written onto every result bus in setSortAdapterData before the list
        // is shown.
        companySimpleName = getIntent().getStringExtra("company_simple_name");
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                pageTransitionBackEffect();
            }
        });
        rg_searchCategory.setOnCheckedChangeListener(onCheckedChangeListener);
        morningBus = this.getIntent().getStringExtra("morning_bus");
        eveningBus = this.getIntent().getStringExtra("evening_bus");
        nightBus = this.getIntent().getStringExtra("night_bus");
        // "全部" is always the first entry, followed by each valid shift in a fixed order. For
        // example, morning "0", evening "1" and night missing give [全部, 早班车]. These labels must
        // match the strings the search click compares against.
        List<String> timeList = new ArrayList<String>();
        timeList.add("全部");
        if ("0".equals(morningBus)) {
            timeList.add("早班车");
        }
        if ("0".equals(eveningBus)) {
            timeList.add("晚班车");
        }
        if ("0".equals(nightBus)) {
            timeList.add("末班车");
        }
        // When no shift is valid, only "全部" is left, and the spinner is made unclickable.
        if (!("0".equals(morningBus) || "0".equals(eveningBus) || "0".equals(nightBus))) {
            spinner_search.setClickable(false);
        }
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(LbsRouteSearchActivity.this,
                R.layout.lbs_search_spinner_layout, timeList);

        // The closed spinner uses the custom layout, while its open list uses the platform's
        // standard drop-down row.
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_search.setAdapter(timeAdapter);
        btn_search.setOnClickListener(searchClickListener);
    }

    /**
     * 类型选择
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch clears the keyword, shows the title prompt again, hides the prefix and
            // left-aligns a hint for that category. This undoes the centred, title-less state left
            // behind by an empty search result.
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
    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyword is trimmed first. Blank input only shows a prompt and sends no request.
            String keyWord = txt_search.getText().toString().trim();
            if (CommonUtils.isStringBlank(keyWord)) {
                showShortPrompt(getString(R.string.lbs_no_keyword_prompt));
            } else {
                SelectLbsBuslistByKeywordForm form = new SelectLbsBuslistByKeywordForm();
                form.setCategory(searchCategory);
                // The company number is read from the launching intent again on every click, not
                // cached.
                form.setCompanyNumber(getIntent().getStringExtra("company_number"));
                form.setKeyWord(keyWord);

                // Maps the spinner label to the shift code: 早班车 becomes "M", 晚班车 becomes "E" and
                // 末班车 becomes "N". "全部" sends null, so the form carries no shift. A label outside
                // these four would leave the time category untouched.
                String timeCategory = (String) spinner_search.getSelectedItem();
                if ("全部".equals(timeCategory)) {
                    form.setTimeCategory(null);
                } else if ("早班车".equals(timeCategory)) {
                    form.setTimeCategory("M");
                } else if ("晚班车".equals(timeCategory)) {
                    form.setTimeCategory("E");
                } else if ("末班车".equals(timeCategory)) {
                    form.setTimeCategory("N");
                }

                lbsTaskProxy.selectBusListByKeywork(form, onSelectRouteListListener);
            }
        }
    };
    private DefaultTaskListener<SelectLbsBuslistByKeywordForm, Void, List<RouteListItem>> onSelectRouteListListener = new DefaultTaskListener<SelectLbsBuslistByKeywordForm, Void, List<RouteListItem>>() {

        @Override
        public void onCompleted(AsyncTask<SelectLbsBuslistByKeywordForm, Void, List<RouteListItem>> task, List<RouteListItem> result) {
            super.onCompleted(task, result);
            // A null list and an empty list both take the "no result" branch.
            if (result != null && result.size() != 0) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden only when results arrive, so after an empty search
                // it stays open for another try.
                imm.hideSoftInputFromWindow(btn_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                lst_route.setVisibility(View.VISIBLE);
                lyt_prompt.setVisibility(View.GONE);
                setSortAdapterData(result, lst_route, searchCategory);
            } else {
                lst_route.setVisibility(View.GONE);
                lyt_prompt.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the title's space in the layout while the
                // centred message is shown. The radio listener makes the title visible again.
                txt_titile_prompt.setVisibility(View.INVISIBLE);
                if (searchCategory == 0) {
                    txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_station_name_prompt));
                } else if (searchCategory == 1) {
                    txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_driver_name_prompt));
                } else if (searchCategory == 2) {
                    txt_content_prompt.setText(getString(R.string.lbs_no_search_bus_by_bus_id_prompt));
                }
                // Centring is reset to LEFT by the radio listener when the category changes.
                txt_content_prompt.setGravity(Gravity.CENTER);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the back transition. The method returns false for every key,
        // including Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            pageTransitionBackEffect();
        }
        return false;
    }

    /**
     * 为ListView填充adapter数据并设置ListView点击事件
     * 
     * @param data
     */
    private void setSortAdapterData(List<RouteListItem> data, ListView lst_route, final int searchCatgory) {
        List<RouteListItem> dataList = new ArrayList<RouteListItem>();
        for (RouteListItem dataItem : data) {
            dataItem.getBus().setCompany(companySimpleName);
            dataList.add(dataItem);
        }
        lst_route.setAdapter(new LbsSearchListAdapter(this, dataList,
                AgentUtils.getFavoriteBusListFromPreference(this), searchCatgory));
        lst_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position.
                RouteListItem data = (RouteListItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setAction("route_search");
                intent.setClass(LbsRouteSearchActivity.this, LbsStationListActivity.class);
                intent.putExtra("gps_id", data.getBus().getGpsId());
                intent.putExtra("bus_id", data.getBus().getBusId());
                intent.putExtra("shuttle_id", data.getShuttle().getShuttleId());
                intent.putExtra("shuttle_name", data.getShuttle().getName());
                intent.putExtra("busStatus", data.getBus().getStatus());
                // Turns the shift code into a single display character: "M" becomes 早, "E" becomes
                // 晚 and "N" becomes 末. Any other code sends a null shuttle_category.
                String category = null;
                if ("M".equals(data.getShuttle().getCategory())) {
                    category = "早";
                } else if ("E".equals(data.getShuttle().getCategory())) {
                    category = "晚";
                } else if ("N".equals(data.getShuttle().getCategory())) {
                    category = "末";
                }
                intent.putExtra("shuttle_category", category);
                intent.putExtra("company_name", data.getBus().getCompanyName());
                intent.putExtra("driver_name", data.getBus().getDriverName());
                // The whole item is sent as well, next to the separate fields above.
                intent.putExtra("routeListItem", data);
                // Only a station-name search passes the station to locate. Driver and device
                // searches omit this extra.
                if (searchCatgory == 0) {
                    intent.putExtra("locate_station_name", data.getRoute().getStationName());
                }
                startActivity(intent);
                pageTransitionForwardEffect();
            }
        });
    }
}
