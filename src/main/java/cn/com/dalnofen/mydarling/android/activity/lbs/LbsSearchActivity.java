/*
 * Entry screen where the user types a company number to reach that company's shuttle bus data. A
 * search click sends the number, along with an MD5 of the default-password string resource, to
 * selectCompanyInfo. The first callback stores the returned user and organisation fields, picks
 * the function entry named LbsBusStopListActivity, and then requests the organisation list. The
 * second callback opens LbsBusStopListActivity using the fields the first one saved, so the two
 * requests must run in this order. The remember flag in preferences decides whether the number is
 * pre-filled and whether onDestroy clears it.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.dto.SysUser;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @description 根据公司相关的信息查询班车Activity
 */
public class LbsSearchActivity extends BaseActivity {
    private EditText edt_company_number;
    private CheckBox chk_remember_company_num;
    private Button btn_my_favorite;
    private Button btn_search;
    private String userId;
    private String userName;
    private String tenanId;
    private String orgId;
    private String orgName;
    private String gpsId;
    private List<MFuncModel> lstallfunc;
    private List<MFuncModel> lstfunc;
    private String funcId;
    private String funcName;
    private String hrefName;
    private String fName;

    private LbsTaskProxy lbsTaskProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_search);
        init();
    }

    private void init() {
        edt_company_number = (EditText) findViewById(R.lbs_search.edt_company_number);
        chk_remember_company_num = (CheckBox) findViewById(R.lbs_search.chk_remember_company_num);
        btn_my_favorite = (Button) findViewById(R.lbs_search.btn_my_favorite);
        btn_search = (Button) findViewById(R.lbs_search.btn_search);

        // With remember on, the saved number is pre-filled and the cursor is placed after its last
        // character.
        if (getPreferenceUtils().getLbsRememberFlag()) {
            edt_company_number.setText(getPreferenceUtils().getLbsCompanyNumber());
            edt_company_number.setSelection(getPreferenceUtils().getLbsCompanyNumber().length());
        }
        chk_remember_company_num.setChecked(getPreferenceUtils().getLbsRememberFlag());
        chk_remember_company_num.setOnCheckedChangeListener(onRememberCompanyNumChangeListener);
        btn_my_favorite.setOnClickListener(onMyFavoriteClickListener);
        btn_search.setOnClickListener(onSearchClickListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnKeyListener(new RefuseSearchKeyListener());
        builder.setCancelable(false);
        switch (id) {
        case R.lbs_search.btn_search:
            builder.setTitle("提示");
            builder.setMessage(R.string.lbs_exist_no_company_number_prompt);
            builder.setNeutralButton("知道了", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
            break;
        default:
            break;
        }
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // A successful lookup always saves the number. Here it is erased on exit unless the
        // remember flag is set.
        if (!getPreferenceUtils().getLbsRememberFlag()) {
            getPreferenceUtils().setLbsCompanyNumber("");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When launched with startFromEucpIM, ContextUtils.destroy is called. Otherwise the
            // screen finishes with the fade animation. Every key returns false.
            if (getIntent().getBooleanExtra("startFromEucpIM", false)) {
                ContextUtils.destroy(LbsSearchActivity.this);
            } else {
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
            }
        }
        return false;
    }

    /**
     * 选择框状态改变监听器
     */
    private CompoundButton.OnCheckedChangeListener onRememberCompanyNumChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag is saved the moment the box changes, so onDestroy and the next launch both
            // see the latest choice.
            getPreferenceUtils().setLbsRememberFlag(isChecked);
        }
    };
    /**
     * 我的收藏监听器
     */
    private View.OnClickListener onMyFavoriteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Favourites are read at click time. A null or empty list shows a prompt instead of
            // opening the favourites screen.
            List<RouteListItem> busList = AgentUtils.getFavoriteBusListFromPreference(LbsSearchActivity.this);
            if (busList == null || busList.size() == 0) {
                showShortPrompt(getString(R.string.lbs_no_favorite_prompt));
            } else {
                Intent intent = new Intent();
                intent.setClass(LbsSearchActivity.this, LbsFavoriteAcitvity.class);
                startActivity(intent);
                pageTransitionForwardEffect();
            }
        }
    };
    /**
     * 查询监听器
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A blank number shows the hint text as a prompt and sends no request.
            String companyNum = edt_company_number.getText().toString().trim();

            if (CommonUtils.isStringBlank(companyNum)) {
                showShortPrompt(getString(R.string.lbs_company_number_hint));
            } else {
                SelectLbsForm form = new SelectLbsForm();
                // The company number travels in the mobile field, and the password is the MD5 of a
                // fixed string resource, not user input.
                form.setUsermobile(companyNum);
                form.setUserPassword(CommonUtils.MD5(getString(R.string.lbs_default_pwd)));
                lbsTaskProxy.selectCompanyInfo(form, onSelectCompanyListener);
            }
        }
    };
    private DefaultTaskListener<SelectLbsForm, Void, SysUser> onSelectCompanyListener = new DefaultTaskListener<SelectLbsForm, Void, SysUser>() {

        @Override
        public void onCompleted(AsyncTask<SelectLbsForm, Void, SysUser> task, SysUser result) {
            super.onCompleted(task, result);
            // A null result passes btn_search's id, the one id onCreateDialog builds its
            // company-not-found dialog for.
            if (result != null) {
                getPreferenceUtils().setLbsCompanyNumber(result.getUsermobile());
                // 初始化选择公司列表
                SelectLbsForm form = new SelectLbsForm();
                form.setOrgid(result.getOrgid());
                form.setOrgname(result.getOrgname());
                form.setTenantid(result.getTenantid());
                userId = result.getUserid();
                userName = result.getUsername();
                orgId = result.getOrgid();
                tenanId = result.getTenantid();
                orgName = result.getOrgname();
                gpsId = result.getDevice_code();
                lstallfunc = result.getLstFuncListItem();
                lstfunc = LbsUtils.getFunc(lstallfunc, "****");

                // Without a matching function entry, a maintenance toast is shown and the
                // organisation request is never sent.
                MFuncModel data = getStartActivity(lstallfunc);
                if (data == null) {
                    Toast.makeText(LbsSearchActivity.this, "系统维护中，该功能不可用。", Toast.LENGTH_SHORT).show();
                    return;
                }
                funcId = data.getId();
                funcName = data.getActivity_name();
                hrefName = data.getUrl();
                fName = data.getName();
                // The fields set above must already be filled here, because
                // onInitSelectOrgListListener reads them when it builds the intent.
                lbsTaskProxy.selectInitOrgList(form, onInitSelectOrgListListener);
            } else {
                showAppErrorDialog(R.lbs_search.btn_search);
            }
        }
    };
    private DefaultTaskListener<SelectLbsForm, Void, List<MOrgModel>> onInitSelectOrgListListener = new DefaultTaskListener<SelectLbsForm, Void, List<MOrgModel>>() {

        @Override
        public void onCompleted(AsyncTask<SelectLbsForm, Void, List<MOrgModel>> task, List<MOrgModel> result) {
            super.onCompleted(task, result);
            // An empty organisation list shows the maintenance toast and stays on this screen.
            if (result.size() == 0) {
                Toast.makeText(LbsSearchActivity.this, "系统维护中，该功能不可用。", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(LbsSearchActivity.this, LbsBusStopListActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("tenant_id", tenanId);
                intent.putExtra("org_id", orgId);
                intent.putExtra("org_name", orgName);
                // funcId is sent both as func_id and as func_main_id.
                intent.putExtra("func_id", funcId);
                intent.putExtra("func_main_id", funcId);
                intent.putExtra("func_name", funcName);
                intent.putExtra("f_name", fName);
                intent.putExtra("href_name", hrefName);
                // The same organisation list is sent as both org_list and org_all_list, and the
                // complete function list goes as sub_mprivilege.
                intent.putExtra("org_list", (Serializable) result);
                intent.putExtra("org_all_list", (Serializable) result);
                intent.putExtra("sub_mprivilege", (Serializable) lstallfunc);
                startActivity(intent);
                pageTransitionBackEffect();
            }
        }
    };

    /**
     * Scans the list in order and returns the first entry whose activity name equals
     * "LbsBusStopListActivity". For example, in [A, LbsBusStopListActivity,
     * LbsBusStopListActivity] it returns the element at index 1. A null list or no match returns
     * null.
     */
    private MFuncModel getStartActivity(List<MFuncModel> lstallfunc) {
        MFuncModel rtn = null;
        if (lstallfunc != null) {
            for (int i = 0; i < lstallfunc.size(); i++) {
                String parentid = lstallfunc.get(i).getActivity_name();
                if ("LbsBusStopListActivity".equals(parentid)) {
                    rtn = lstallfunc.get(i);
                    break;
                }
            }
            return rtn;
        } else {
            return rtn;
        }
    }
}
