/*
 * Feeds JSON envelopes of the form code, description, metadata and model to JsonResultModelParser
 * and checks what each metadata type yields. Type 0 maps the model to the single class named in
 * clazz. Type 1 gives a ResultModelList with one class per element, and type 2 gives a
 * ResultModelMap keyed like the clazz object. Any other type keeps only code and description, and
 * a missing metadata block throws HttpResponseHandlerException. A result written with GsonFactory
 * must parse back to the same values.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.dalnofen.mibd.eucp.pc.service.model.UserModel;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandlerException;
import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The server's envelope read by JsonResultModelParser, for each metadata type. */
public class FrameworkResultModelParserTest {

	/**
	 * The fully qualified name placed in metadata.clazz; the parser creates the model from this
	 * name.
	 */
	private static final String USER = "cn.com.dalnofen.mibd.eucp.pc.service.model.UserModel";

	@Test
	public void singleModelIsMappedToItsClassWithTheServersDateFormat() throws Exception {
		// Type 0 with one class name: the whole model object becomes one UserModel.
		ResultModel result = JsonResultModelParser.parse("{\"code\":0,\"description\":null,"
				+ "\"metadata\":{\"type\":0,\"clazz\":\"" + USER + "\"},"
				+ "\"model\":{\"id\":\"u1\",\"creationDatetime\":\"2013-01-02 03:04:05\",\"sessionId\":\"s\"}}");
		assertEquals(0, (int) result.getCode());
		UserModel user = (UserModel) result.getModel();
		assertEquals("u1", user.getId());
		// The date text is formatted back with the same pattern and must come out unchanged,
		// showing that the parser reads dates in that pattern.
		assertEquals("2013-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(user.getCreationDatetime()));
		assertEquals(USER, result.getMetadata().getClazz());
	}

	@Test
	public void listModelBecomesAResultModelListWithOneClassPerElement() throws Exception {
		// Type 1: clazz is an array, and its element i gives the class for model element i, so
		// here a String and then a UserModel.
		ResultModel result = JsonResultModelParser.parse("{\"code\":0,\"description\":null,"
				+ "\"metadata\":{\"type\":1,\"clazz\":[\"java.lang.String\",\"" + USER + "\"]},"
				+ "\"model\":[\"a\",{\"id\":\"u2\"}]}");
		assertTrue(result instanceof ResultModelList);
		ResultModelList list = (ResultModelList) result;
		assertEquals(2, list.size());
		assertEquals("a", list.get(0));
		assertEquals("u2", ((UserModel) list.get(1)).getId());
	}

	@Test
	public void mapModelBecomesAResultModelMapKeyedLikeTheClazzObject() throws Exception {
		// Type 2: the keys of clazz match the keys of model, and the map result still carries code
		// 3 and description.
		ResultModel result = JsonResultModelParser.parse("{\"code\":3,\"description\":\"d\","
				+ "\"metadata\":{\"type\":2,\"clazz\":{\"count\":\"java.lang.Integer\",\"user\":\"" + USER + "\"}},"
				+ "\"model\":{\"count\":5,\"user\":{\"id\":\"u3\"}}}");
		assertTrue(result instanceof ResultModelMap);
		ResultModelMap map = (ResultModelMap) result;
		// The count value comes back as an Integer, as clazz names it.
		assertEquals(5, map.get("count"));
		assertEquals("u3", ((UserModel) map.get("user")).getId());
		assertEquals(3, (int) map.getCode());
		assertEquals("d", map.getDescription());
	}

	@Test
	public void otherTypesKeepOnlyCodeAndDescription() throws Exception {
		// Type -1 is outside 0 to 2, so the model is dropped even though the field is present.
		ResultModel result = JsonResultModelParser.parse(
				"{\"code\":-2002,\"description\":\"no\",\"metadata\":{\"type\":-1},\"model\":null}");
		assertEquals(-2002, (int) result.getCode());
		assertEquals("no", result.getDescription());
		assertNull(result.getModel());
	}

	@Test(expected = HttpResponseHandlerException.class)
	public void missingMetadataIsAParseError() throws Exception {
		// The envelope has a model but no metadata, so the parser has no class to map it to and
		// throws.
		JsonResultModelParser.parse("{\"code\":0,\"description\":null,\"model\":\"x\"}");
	}

	@Test
	public void aResultModelWrittenWithGsonFactoryReadsBack() throws Exception {
		// The disk cache writes results this way and reads them back through the parser.
		ResultModel written = JsonResultModelParser.parse("{\"code\":0,\"description\":null,"
				+ "\"metadata\":{\"type\":0,\"clazz\":\"java.lang.String\"},\"model\":\"http://x/a.png\"}");
		// A parsed result serialised by GsonFactory must yield an envelope, metadata included,
		// that the parser accepts again.
		ResultModel read = JsonResultModelParser.parse(GsonFactory.getGson().toJson(written));
		assertEquals("http://x/a.png", read.getModel());
		assertEquals(0, (int) read.getCode());
	}
}
