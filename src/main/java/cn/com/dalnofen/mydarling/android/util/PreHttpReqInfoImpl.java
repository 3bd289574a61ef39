/*
 * Fills a ReqParamBean with settings read by dom4j from the classpath resource
 * conf/VQueryConfig.xml. Each child of the root whose postType attribute equals the given type
 * builds a map from its child element names to their text, and that map is set on the bean. Parse
 * failures are logged and leave the bean unchanged, and the stream is closed in every case.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.util.Log;

import cn.com.dalnofen.mydarling.android.form.ReqParamBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PreHttpReqInfoImpl {
	
	/**
	 * 加载设定文件内容
	 * @param postType
	 * @param reqBean
	 */
	public void queryParams(String postType,ReqParamBean reqBean){
		InputStream in = null;
		try {
			SAXReader saxReader = new SAXReader();
			//参数定义文档加载
			in = this.getClass().getClassLoader().getResourceAsStream("conf/VQueryConfig.xml");
			Document document=	saxReader.read(in);
			//取得参数定义文档根节点
			Element employees = document.getRootElement();
			//取得参数定义文档节点迭代器
			Iterator employeeIterator = employees.elementIterator();
			//遍历参数定义文档节点
			while (employeeIterator.hasNext()) {
				Element employee = (Element) employeeIterator.next();
				// Every child of the root must carry a postType attribute, since its text is read
				// without a null check.
				String acttpye=employee.attribute("postType").getText();
				if(postType.equals(acttpye)){
					// A fresh map is built for each match, so when several entries share a
					// postType the last one wins; a repeated child name keeps its last text.
					HashMap<String, String> initMap = new HashMap<String, String>();
					Iterator nodeIterator = employee.elementIterator();
					while(nodeIterator.hasNext()){
						Element node = (Element) nodeIterator.next();
						initMap.put(node.getName(),node.getText());
					}
					reqBean.setInitMap(initMap);
				}
					
			}
		} catch (DocumentException e) {
			Log.e("queryParams", "queryConfig设定文件加载失败"+ e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("queryParams", "queryConfig close failed " + e.getMessage());
				}
			}
		}
	}

}
