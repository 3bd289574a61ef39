/*
 * Stand-in endpoints of the app server (which can't be had here, see README) for the lottery draws, the
 * coupons, the food guide and the cinema screen, and for the pictures that those lists name. Records come
 * from the data file's "lotteryList", "lotteryDetails", "mdlList", "cateList", "filmList" and "cinemas"
 * collections; the pictures are plain PNGs drawn here, one colour per path, for the paths the records name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class LotteryEndpoints {

	static final String MODEL = "cn.com.dalnofen.mydarling.service.model.";
	/** Rows of one page of the food search (CateSearchListView shows "more" after a full page). */
	static final int CATE_PAGE_SIZE = 20;
	/** Fields of a food record that a search text is looked for in. */
	static final String[] CATE_SEARCH_FIELDS = { "storeName", "categoryCate", "cateNames", "tag", "address" };
	/** Fields of the film list entries; the rest of a film record is its detail. */
	static final String[] FILM_LIST_FIELDS = { "filmId", "filmImg", "category" };
	/** Where the pictures of the coupon, food and film records lie (downloads come under "files/", the
	 * prefix of the app's download invoker). */
	static final String[] PICTURE_FOLDERS = { "files/images/mdl/", "files/images/cate/", "files/images/film/" };

	/** The size of the pictures drawn for the records. */
	static final int PICTURE_WIDTH = 120, PICTURE_HEIGHT = 90;

	public static void register(StubServer s) {
		s.on("select_lottery_list.json", req -> {
			JsonObject model = new JsonObject();
			model.add("lotteryList", filter(s.records("lotteryList"), "category", req.param("category")));
			return s.ok(model, MODEL + "LotteryListModel");
		});

		// The draw of the asked issue (the newest when none is asked) of one lottery, and every issue
		// that lottery has, newest first, for the issue spinner.
		s.on("select_lottery_detail.json", req -> {
			List<JsonObject> draws = new ArrayList<JsonObject>();
			for (JsonElement e : filter(s.records("lotteryDetails"), "category", req.param("category"))) {
				draws.add(e.getAsJsonObject());
			}
			draws.sort((a, b) -> text(b, "issue").compareTo(text(a, "issue")));
			String issue = req.param("issue");
			JsonElement detail = JsonNull.INSTANCE;
			JsonArray codeList = new JsonArray();
			for (JsonObject draw : draws) {
				if (detail.isJsonNull() && (isBlank(issue) || issue.equals(text(draw, "issue")))) {
					detail = draw;
				}
				JsonObject code = new JsonObject();
				code.addProperty("code", text(draw, "category"));
				code.addProperty("value", text(draw, "issue"));
				codeList.add(code);
			}
			JsonObject model = new JsonObject();
			model.add("detailDto", detail);
			model.add("codeList", codeList);
			return s.ok(model, MODEL + "LotteryDetailModel");
		});

		s.on("select_mdl_list.json", req -> {
			JsonObject model = new JsonObject();
			model.add("mdlList", filter(s.records("mdlList"), "category", req.param("category")));
			return s.ok(model, MODEL + "MdlInfoModel");
		});

		// One page of the food records from startNum on; a search text keeps the records that hold it.
		s.on("select_cate_list.json", req -> {
			String searchInfo = req.param("searchInfo");
			int startNum = req.intParam("startNum", 0);
			JsonArray matches = new JsonArray();
			for (JsonElement e : s.records("cateList")) {
				if (isBlank(searchInfo) || holds(e.getAsJsonObject(), searchInfo.trim())) {
					matches.add(e);
				}
			}
			JsonArray page = new JsonArray();
			for (int i = Math.max(startNum, 0); i < matches.size() && page.size() < CATE_PAGE_SIZE; i++) {
				page.add(matches.get(i));
			}
			JsonObject model = new JsonObject();
			model.add("cateList", page);
			return s.ok(model, MODEL + "CateInfoModel");
		});

		// The films (list fields only) and the cinemas, joined by ";;".
		s.on("select_film_list.json", req -> {
			JsonArray filmList = new JsonArray();
			for (JsonElement e : filter(s.records("filmList"), "category", req.param("category"))) {
				JsonObject film = new JsonObject();
				for (String field : FILM_LIST_FIELDS) {
					film.add(field, e.getAsJsonObject().get(field));
				}
				filmList.add(film);
			}
			List<String> cinemas = new ArrayList<String>();
			for (JsonElement e : s.records("cinemas")) {
				cinemas.add(e.getAsString());
			}
			JsonObject model = new JsonObject();
			model.add("filmList", filmList);
			model.addProperty("cinema", String.join(";;", cinemas));
			return s.ok(model, MODEL + "FilmInfoModel");
		});

		s.on("select_film_detail.json", req -> {
			JsonArray found = filter(s.records("filmList"), "filmId", req.param("filmId"));
			JsonObject model = new JsonObject();
			model.add("detailDto", isBlank(req.param("filmId")) || found.size() == 0 ? JsonNull.INSTANCE : found.get(0));
			return s.ok(model, MODEL + "FilmInfoModel");
		});

		for (String folder : PICTURE_FOLDERS) {
			s.onPrefix(folder, req -> {
				String uri = req.uri.substring("files/".length());
				if (!namedPictures(s).contains(uri)) {
					return s.status(404);
				}
				return s.bytes("image/png", picture(uri));
			});
		}
	}

	/** The records whose field equals the value; all of them when no value is asked. */
	static JsonArray filter(JsonArray records, String field, String value) {
		JsonArray result = new JsonArray();
		for (JsonElement e : records) {
			if (isBlank(value) || value.equals(text(e.getAsJsonObject(), field))) {
				result.add(e);
			}
		}
		return result;
	}

	static boolean holds(JsonObject record, String searchInfo) {
		for (String field : CATE_SEARCH_FIELDS) {
			if (text(record, field).contains(searchInfo)) {
				return true;
			}
		}
		return false;
	}

	/** The picture paths that the coupon, food and film records name. */
	static List<String> namedPictures(StubServer s) {
		List<String> paths = new ArrayList<String>();
		for (JsonElement e : s.records("mdlList")) {
			paths.add(text(e.getAsJsonObject(), "imgSmall"));
			paths.add(text(e.getAsJsonObject(), "imgBig"));
		}
		for (JsonElement e : s.records("filmList")) {
			paths.add(text(e.getAsJsonObject(), "filmImg"));
		}
		for (JsonElement e : s.records("cateList")) {
			for (String part : text(e.getAsJsonObject(), "imgs").split(";;")) {
				paths.add(part.split("##")[0]);
			}
		}
		return paths;
	}

	/** A small PNG in a colour of its own for each path. */
	static byte[] picture(String path) throws java.io.IOException {
		BufferedImage image = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f));
		g.fillRect(0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String text(JsonObject record, String field) {
		JsonElement value = record.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
