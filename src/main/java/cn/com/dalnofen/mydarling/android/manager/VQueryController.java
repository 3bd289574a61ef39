/*
 * Runs a violation query in two steps through VQueryLogicImpl. getVerification opens the query
 * page, fetches the verification image, and leaves the connection in the application object.
 * getVillationInfo picks that connection up to post the query. Both refill reqBean through
 * queryParams first and return null after logging any exception.
 */
package cn.com.dalnofen.mydarling.android.manager;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.dalnofen.mydarling.android.form.LocalConnInfo;
import cn.com.dalnofen.mydarling.android.form.ReqParamBean;
import cn.com.dalnofen.mydarling.android.form.SelectViolationForm;
import cn.com.dalnofen.mydarling.android.logic.VQueryLogicImpl;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.PreHttpReqInfoImpl;
import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

import java.util.List;

/**
 * 处理查询违章记录逻辑
 * 
 * 
 */
public class VQueryController {
	
	private ReqParamBean  reqBean = new ReqParamBean();;
	private PreHttpReqInfoImpl queryPrefetch = new PreHttpReqInfoImpl();;
	private VQueryLogicImpl logic = new VQueryLogicImpl();;
	private String postType = "WAN";
	
	/**
	 * 获得验证图片
	 */
	public Bitmap getVerification(CommonApplication app) {
		Bitmap bm = null;
		LocalConnInfo localConnInfo = new LocalConnInfo();
		// 初始化查询信息和验证码图片
		queryPrefetch.queryParams(postType, reqBean);
		try {
			if (!logic.initPage(localConnInfo, reqBean)) {
				return bm;
			}
			bm = logic.getImageUrl(localConnInfo, reqBean);
		} catch (Exception e) {
			Log.e("getVerification", String.valueOf(e.getMessage()), e);
		}
		// Reached after success or after an exception, but not when initPage returns false, so a
		// failed page load keeps the previous connection.
		app.setLocalConnInfo(localConnInfo);
		return bm;
	}

	/**
	 * 获得交管网违章信息
	 * 
	 * @param form
	 */
	public List<ViolateInfoDto> getVillationInfo(final SelectViolationForm form, CommonApplication app) {
		List<ViolateInfoDto> rtn = null;
		// 初始化查询信息
		queryPrefetch.queryParams(postType, reqBean);
		// 没有可用连接时重新打开首页
		try {
			LocalConnInfo localConnInfo = app.getLocalConnInfo();
			// Reuses the session from getVerification when present; otherwise it opens a new page
			// so that a client exists.
			if(localConnInfo == null || localConnInfo.getHttpClient() == null) {
				localConnInfo = new LocalConnInfo();
				if (!logic.initPage(localConnInfo, reqBean)) {
					return rtn;
				}
			}
			app.setLocalConnInfo(localConnInfo);
			rtn = logic.getViolateInfo(localConnInfo, reqBean, form);
		} catch (Exception e) {
			Log.e("getVillationInfo", String.valueOf(e.getMessage()), e);
		}
		return rtn;
	}
}
