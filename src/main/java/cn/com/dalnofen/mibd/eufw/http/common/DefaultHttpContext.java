package cn.com.dalnofen.mibd.eufw.http.common;

import org.apache.http.protocol.BasicHttpContext;

/********************************************************************************************
 * <p>
 * Description: default HttpContext implementation
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class DefaultHttpContext extends BasicHttpContext {

}
