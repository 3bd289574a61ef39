package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Product 定位：使用在返回结果 model 为 Map 的场合，提供 Map 的操作方式<br>
 * Function 功能：对应的 ResultModel 实例，Java Class 会做为 Metadata 的一部分<br>
 * 
 */
public class ResultModelMap extends ResultModel implements Map<String, Object> {
	/**
	 * 默认构造函数，默认值：code 为 0，description 为 null，model 为空的 Map&lt;String, Object&gt;
	 */
	public ResultModelMap() {
		this(0, null);
	}

	/**
	 * 构造函数（简版）
	 * 
	 * @param code
	 *            code
	 * @param description
	 *            错误描述
	 */
	public ResultModelMap(int code, String description) {
		super(code, description, new LinkedHashMap<String, Object>());
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            code
	 * @param description
	 *            错误描述
	 * @param modelMap
	 *            model 的 Map 格式
	 */
	public ResultModelMap(int code, String description, Map<String, Object> modelMap) {
		super(code, description, modelMap);
	}

	/**
	 * 根据传入的 ResultModel 实例创建 ResultModelMap 实例
	 * 
	 * @param resultModel
	 *            ResultModel 实例
	 * @return 创建的 ResultModelMap 实例
	 */
	public static ResultModelMap valueOf(ResultModel resultModel) {
		ResultModelMap resultModelMap = new ResultModelMap();
		resultModelMap.setCode(resultModel.getCode());
		resultModelMap.setDescription(resultModel.getDescription());
		resultModelMap.setModel(resultModel.getModel());
		resultModelMap.setMetadata(resultModel.getMetadata());
		return resultModelMap;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Object> getModelMap() {
		return (Map<String, Object>) getModel();
	}

	@Override
	public void clear() {
		getModelMap().clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return getModelMap().containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return getModelMap().containsValue(value);
	}

	@Override
	public Set<java.util.Map.Entry<String, Object>> entrySet() {
		return getModelMap().entrySet();
	}

	@Override
	public Object get(Object key) {
		return getModelMap().get(key);
	}

	@Override
	public boolean isEmpty() {
		return getModelMap().isEmpty();
	}

	@Override
	public Set<String> keySet() {
		return getModelMap().keySet();
	}

	@Override
	public Object put(String key, Object Model) {
		return getModelMap().put(key, Model);
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> m) {
		getModelMap().putAll(m);
	}

	@Override
	public Object remove(Object key) {
		return getModelMap().remove(key);
	}

	@Override
	public int size() {
		return getModelMap().size();
	}

	@Override
	public Collection<Object> values() {
		return getModelMap().values();
	}

}
