/*
 * Flattens form objects into named parameters by reading each declared field reflectively;
 * subclasses then encode these as a query string or POST body. Every form is also kept in the
 * inherited forms list, while its field values become Parameter entries in field order.
 */
package cn.com.dalnofen.mibd.eufw.http.common.request;

import cn.com.dalnofen.mibd.eufw.ioc.common.ClassWrapper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/********************************************************************************************
 * <p>
 * Description: http request builder
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
@SuppressWarnings("deprecation")
public abstract class ParametersHttpRequestBuilder extends AbstractHttpRequestBuilder {

	protected List<Parameter> parameters = new ArrayList<Parameter>();

	public ParametersHttpRequestBuilder(String uri) {
		super(uri);
	}

	public ParametersHttpRequestBuilder(String uri, Object... requestForms) {
		// Calls the one-argument super constructor and adds the forms here, because the superclass
		// varargs constructor would call the overridden addForm before the parameters list is
		// initialized.
		super(uri);
		for (Object form : requestForms) {
			this.addForm(form);
		}
	}

	@Override
	public HttpRequestBuilder addForm(Object form) {
		super.addForm(form);
		if (form != null) {
			this.expandForm(form);
		}
		return this;
	}

	protected HttpRequestBuilder expandForm(Object form) {
		if (form != null) {
			Field[] fields = new ClassWrapper(form.getClass()).getDeclaredFields();
			AccessibleObject.setAccessible(fields, true);
			for (Field field : fields) {
				try {
					Class<?> clazz = field.getType();
					// A non-null collection or array field becomes one parameter per element under
					// the field name. A field ids holding 3 and 5 yields ids=3 and ids=5, and null
					// elements are dropped by addParameter.
					if (Collection.class.isAssignableFrom(clazz) && field.get(form) != null) {
						Collection<?> collection = (Collection<?>) field.get(form);
						for (Object item : collection) {
							this.addParameter(field.getName(), item);
						}
					} else if (clazz.isArray() && field.get(form) != null) {
						Object array = field.get(form);
						int length = Array.getLength(array);
						for (int index = 0; index < length; ++index) {
							this.addParameter(field.getName(), Array.get(array, index));
						}
					} else {
						this.addParameter(field.getName(), field.get(form));
					}
				} catch (Exception e) {
					// A field that cannot be read is reported and skipped, and the remaining
					// fields are still processed.
					e.printStackTrace();
				}
			}
		}
		return this;
	}

	public HttpRequestBuilder addParameter(String name, Object value) {
		// Null values are never stored, so builders can call toString on every value without
		// checks.
		if (value != null) {
			this.parameters.add(new Parameter(name, value));
		}
		return this;
	}

	public Parameter[] getParameters() {
		return this.parameters.toArray(new Parameter[this.parameters.size()]);
	}

	public static class Parameter {

		private String name = null;
		private Object value = null;

		public Parameter(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getValue() {
			return this.value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

	}

}
