/*
 * Talks to the traffic query site over commons-httpclient in three steps that share one
 * LocalConnInfo. initPage fetches the query page with a new HttpClient and stores that client
 * along with header values and the page body. getImageUrl reuses the stored client to download the
 * verification image as a Bitmap. getViolateInfo reuses it again to post the vehicle fields and
 * the typed code, then maps the JSON reply into ViolateInfoDto rows. initPage must succeed first,
 * because the later two read the client from LocalConnInfo and that client carries the session
 * state of the page fetch.
 */
package cn.com.dalnofen.mydarling.android.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.com.dalnofen.mydarling.android.dto.ResultObject;
import cn.com.dalnofen.mydarling.android.dto.ViolateDetailDto;
import cn.com.dalnofen.mydarling.android.dto.ViolatePageData;
import cn.com.dalnofen.mydarling.android.form.LocalConnInfo;
import cn.com.dalnofen.mydarling.android.form.ReqParamBean;
import cn.com.dalnofen.mydarling.android.form.SelectViolationForm;
import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 实现交管网查询逻辑
 * 
 * 
 */
public class VQueryLogicImpl {
	
	/**
	 * 打开首页准备cookie等查询信息
	 */
	public boolean initPage(LocalConnInfo localConnInfo, ReqParamBean reqBean) throws Exception {
		// 使用HttpClient向服务器发送GET请求
		HttpClient httpClient = new HttpClient();
		// The URL comes from the initMap entry "queryurl", the same key getViolateInfo posts to.
		GetMethod httpget = new GetMethod(reqBean.getInitMap()
				.get("queryurl"));
		httpget.setRequestHeader("Accept", "application/json, text/javascript, */*");
		httpget.setRequestHeader("Accept-Encoding", "identity");
		httpget.setRequestHeader("Accept-Language", "zh-cn");
		httpget.setRequestHeader("Host", "www.dlutc.gov.cn");
		httpget.setRequestHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)");
		// Read timeout of 30000 ms, i.e. 30 seconds per socket read; getViolateInfo sets the same
		// value.
		httpget.getParams().setIntParameter(HttpMethodParams.SO_TIMEOUT, 30000);
		
		try {
			// Any status other than 200, redirects included, counts as failure and leaves
			// localConnInfo untouched.
			if (httpClient.executeMethod(httpget) != HttpStatus.SC_OK) {
				return false;
			}

			// The client is stored only after a 200, so later calls reuse the connection state,
			// cookies included, that this GET set up.
			localConnInfo.setHttpClient(httpClient);
			localConnInfo.setHost(httpget.getRequestHeader("Host").getValue());
			localConnInfo.setUserAgent(httpget.getRequestHeader("User-Agent").getValue());
			localConnInfo.setContentType(httpget.getResponseHeader("Content-Type").getValue());
			localConnInfo.setResponseBody(httpget.getResponseBodyAsString());
		} finally {
			// Runs on both paths; the body was already read into a String above, so releasing here
			// loses nothing.
			httpget.releaseConnection();
		}
		
		return true;
	}

	/**
	 * 获得交管网验证码图片
	 */
	public Bitmap getImageUrl(LocalConnInfo localConnInfo, ReqParamBean reqBean) throws Exception {
		// Must be the client saved by initPage, because a fresh LocalConnInfo holds none.
		HttpClient httpClient = localConnInfo.getHttpClient();
		// 附加随机数以避免缓存
		GetMethod httpget = new GetMethod(reqBean.getInitMap().get(
				"vertificationurl")
				+ new Random().nextDouble());

		Bitmap rtnMap = null;
		try {
			if (httpClient.executeMethod(httpget) != HttpStatus.SC_OK) {
				return null;
			}

			// Decodes while the connection is still open, since releaseConnection in the finally
			// block ends the stream; decodeStream yields null when the bytes are not an image.
			rtnMap = BitmapFactory.decodeStream(httpget.getResponseBodyAsStream());
		} finally {
			httpget.releaseConnection();
		}

		return rtnMap;
	}

	/**
	 * 获得交管网违章信息
	 * @param form
	 */
	public List<ViolateInfoDto> getViolateInfo(LocalConnInfo localConnInfo, ReqParamBean reqBean, SelectViolationForm form) throws Exception {
		// Returns null when the status is not 200 or the request throws. Returns an empty list
		// when the JSON has no obj or data. Returns null after a parse or field error.
		List<ViolateInfoDto> violateList = null;
		HttpClient httpClient = localConnInfo.getHttpClient();
		PostMethod httpPost = new PostMethod(reqBean.getInitMap().get("queryurl"));
		httpPost.setRequestHeader("Accept", "application/json, text/javascript, */*");
		httpPost.setRequestHeader("Accept-Encoding", "identity");
		httpPost.setRequestHeader("Accept-Language", "zh-cn");
		httpPost.setRequestHeader("Host", "www.dlutc.gov.cn");
		httpPost.setRequestHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)");
		httpPost.getParams().setIntParameter(HttpMethodParams.SO_TIMEOUT, 30000);
		// The fields below go on the URL through setQueryString rather than in a form body, so the
		// POST sends the search as a query string.
		httpPost.setRequestHeader("dataType", "json");

		NameValuePair p1 = new NameValuePair("start", "0");
		NameValuePair p2 = new NameValuePair("limit", "10");
		// Prefix plus the upper-cased number, e.g. prefix "X" and number "ab12" give "XAB12"; the
		// rows built below store the number as typed, without the prefix.
		NameValuePair p3 = new NameValuePair("hphm", form.getCarPrefix() + form.getCarNo().toUpperCase());
		NameValuePair p4 = new NameValuePair("cllx", form.getCategory());
		NameValuePair p5 = new NameValuePair("clsbdh", form.getCarId());
		NameValuePair p6 = new NameValuePair("yzm", form.getVerification());
		NameValuePair p7 = new NameValuePair("sfyz", "1");
		httpPost.setQueryString(new NameValuePair[] { p1, p2, p3, p4, p5, p6, p7 });
		String resData = null;
		try {
			int statusCode = httpClient.executeMethod(httpPost);
			
			if (statusCode != HttpStatus.SC_OK) {
				return violateList;
			}
			
			// From here on, a 200 reply yields at least an empty list unless parsing or a field
			// access throws.
			violateList = new ArrayList<ViolateInfoDto>();
			resData = httpPost.getResponseBodyAsString();
			
			Gson gson = new Gson();
			ResultObject resultObj = gson.fromJson(resData, ResultObject.class);
			if (resultObj == null) {
				return violateList;
			}
			
			ViolatePageData pageData = resultObj.getObj();
			if (pageData == null) {
				return violateList;
			}
			
			List<ViolateDetailDto> datailList = pageData.getData();
			if (datailList != null) {
				for (int i = 0; i < datailList.size(); i++) {
					ViolateDetailDto dto = datailList.get(i);
					ViolateInfoDto infoDto = new ViolateInfoDto();
					infoDto.setCarNo(form.getCarNo());
					infoDto.setCategory(form.getCategory());
					// 日期时间格式统一,将“T”替换为空格
					infoDto.setDateTime(dto.getWfsj().replace("T", " "));
					infoDto.setAddress(dto.getWfdz());
					infoDto.setConduct(dto.getWfms());
					infoDto.setOrganization(dto.getCjjgmc());
					infoDto.setPoint(String.valueOf(dto.getWfjfs()));
					
					violateList.add(infoDto);
				}
				
			}
		} catch (JsonSyntaxException e) {
			// Both handlers discard any partial list, so callers see null rather than a short
			// result.
			violateList = null;
			Log.e("VQueryLogicImpl", "查询违章记录失败");
		} catch (Exception e) {
			violateList = null;
			Log.e("VQueryLogicImpl", "查询违章记录失败");
		} finally {
			// Released on every path, including the early returns above.
			httpPost.releaseConnection();
		}

		return violateList;
	}
	
	
}
