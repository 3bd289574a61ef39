/*
 * ResultModel whose model is a List, exposed through the List interface: each List method forwards
 * to the list returned by getModelList, so reads and writes through this object act on the model
 * itself. JsonResultModelParser produces instances through valueOf when the metadata type is 1.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Product 定位：使用在返回结果 model 为 List 的场合，提供 List 的操作方式<br>
 * Function 功能：对应的 ResultModel 实例，Java Class 会做为 Metadata 的一部分<br>
 * 
 */
public class ResultModelList extends ResultModel implements List<Object> {

	/**
	 * 默认构造函数，默认值：code 为 0，description 为 null，model 为空的 List
	 */
	public ResultModelList() {
		// Delegates to the two-argument constructor, which supplies a new empty ArrayList as the
		// model.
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
	public ResultModelList(int code, String description) {
		super(code, description, new ArrayList<Object>());
	}

	/**
	 * 构造函数
	 * 
	 * @param code
	 *            code
	 * @param description
	 *            错误描述
	 * @param modelList
	 *            model 的 List 格式
	 */
	public ResultModelList(int code, String description, List<Object> modelList) {
		super(code, description, modelList);
	}

	/**
	 * 根据传入的 ResultModel 实例创建 ResultModelList 实例
	 * 
	 * @param resultModel
	 *            ResultModel 实例
	 * @return 创建的 ResultModelList 实例
	 */
	public static ResultModelList valueOf(ResultModel resultModel) {
		// Starts from an empty instance, then hands the source's model object and metadata object
		// to the setters instead of building new ones.
		ResultModelList resultModelList = new ResultModelList();
		resultModelList.setCode(resultModel.getCode());
		resultModelList.setDescription(resultModel.getDescription());
		resultModelList.setModel(resultModel.getModel());
		resultModelList.setMetadata(resultModel.getMetadata());
		return resultModelList;
	}

	@SuppressWarnings("unchecked")
	protected List<Object> getModelList() {
		// The cast runs on every call, so if setModel was given something other than a List, every
		// List method below throws ClassCastException.
		return (List<Object>) getModel();
	}

	@Override
	public boolean add(Object e) {
		return getModelList().add(e);
	}

	@Override
	public void add(int index, Object element) {
		getModelList().add(index, element);
	}

	@Override
	public boolean addAll(Collection<? extends Object> c) {
		return getModelList().addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends Object> collection) {
		return getModelList().addAll(index, collection);
	}

	@Override
	public void clear() {
		getModelList().clear();
	}

	@Override
	public boolean contains(Object o) {
		return getModelList().contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return getModelList().containsAll(c);
	}

	@Override
	public Object get(int index) {
		return getModelList().get(index);
	}

	@Override
	public int indexOf(Object o) {
		return getModelList().indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return getModelList().isEmpty();
	}

	@Override
	public Iterator<Object> iterator() {
		return getModelList().iterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		return getModelList().lastIndexOf(o);
	}

	@Override
	public ListIterator<Object> listIterator() {
		return getModelList().listIterator();
	}

	@Override
	public ListIterator<Object> listIterator(int index) {
		return getModelList().listIterator(index);
	}

	@Override
	public boolean remove(Object o) {
		return getModelList().remove(o);
	}

	@Override
	public Object remove(int index) {
		// Removes by position, while remove(Object) removes the first equal element; passing an
		// Integer object selects the Object overload.
		return getModelList().remove(index);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return getModelList().removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return getModelList().retainAll(c);
	}

	@Override
	public Object set(int index, Object element) {
		return getModelList().set(index, element);
	}

	@Override
	public int size() {
		return getModelList().size();
	}

	@Override
	public List<Object> subList(int fromIndex, int toIndex) {
		// The sublist is a view backed by the model list, so changes made through it reach the
		// model.
		return getModelList().subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return getModelList().toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		// Follows the toArray(T[]) contract of the model list: an array that is large enough is
		// filled, otherwise a new array of the same runtime type is returned.
		return getModelList().toArray(a);
	}

}
