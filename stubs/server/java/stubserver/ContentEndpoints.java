/*
 * Stand-in server endpoints of the content screens (part of the stand-in server, see StubServer and README):
 * news and local notices (lists by category with startNum paging, details by newsId), the forecast days of
 * the weather detail, the recommended apps with their pictures, the feedback (stored) and the file upload
 * (stored in memory and served back). Answers are built from the data file's "news", "notices", "weather",
 * "recommendApps" records and the records that the feedback and upload calls add ("feedbacks", "uploads").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentEndpoints {

	static final String MODEL = "cn.com.dalnofen.mydarling.service.model.";
	/** Items of one news or notice page. */
	static final int NEWS_PAGE_SIZE = 20;
	static final int NOTICE_PAGE_SIZE = 10;
	/** Forecast days of the weather detail (the days after today). */
	static final int FORECAST_DAYS = 4;
	static final String[] LIST_FIELDS = { "newsId", "category", "title", "newsSource", "releaseTime", "categoryInfo" };

	public static void register(StubServer s) {
		s.on("select_news_list.json", req -> s.ok(page(s.records("news"), req, NEWS_PAGE_SIZE), MODEL + "NewsInfoModel"));
		s.on("select_news_detail.json", req -> s.ok(detail(s.records("news"), req), MODEL + "NewsInfoModel"));
		s.on("select_notice_list.json",
				req -> s.ok(page(s.records("notices"), req, NOTICE_PAGE_SIZE), MODEL + "NewsInfoModel"));
		s.on("select_notice_detail.json", req -> s.ok(detail(s.records("notices"), req), MODEL + "NewsInfoModel"));

		// The days after today of the city's forecast, at most FORECAST_DAYS of them, in day order.
		s.on("select_port_weather_detail.json", req -> {
			String cityId = req.param("cityId");
			List<JsonObject> days = new ArrayList<JsonObject>();
			for (JsonElement e : s.records("weather")) {
				JsonObject w = e.getAsJsonObject();
				if (w.has("cityId") && w.get("cityId").getAsString().equals(cityId) && w.get("day").getAsInt() >= 1) {
					days.add(w);
				}
			}
			Collections.sort(days, (a, b) -> a.get("day").getAsInt() - b.get("day").getAsInt());
			JsonArray list = new JsonArray();
			for (JsonObject w : days.subList(0, Math.min(FORECAST_DAYS, days.size()))) {
				list.add(w.deepCopy());
			}
			JsonObject model = new JsonObject();
			model.addProperty("cityId", cityId);
			model.add("weatherList", list);
			return s.ok(model, MODEL + "WeatherInfoModel");
		});

		// Apps of the asked category (all when none is asked), without the picture colours.
		s.on("select_recommend_list.json", req -> {
			String category = req.param("category");
			JsonArray list = new JsonArray();
			for (JsonElement e : s.records("recommendApps")) {
				JsonObject app = e.getAsJsonObject().deepCopy();
				if (blank(category) || category.equals(text(app, "category"))) {
					app.remove("color");
					list.add(app);
				}
			}
			JsonObject model = new JsonObject();
			model.add("dataList", list);
			return s.ok(model, MODEL + "RecommendAppInfoModel");
		});
		// Icons and screenshots of the apps: a solid picture of the app's colour for each uri it names.
		// (downloads come under "files/", the prefix of the app's download invoker)
		s.onPrefix("files/images/apps/", req -> {
			String uri = req.uri.substring("files/".length());
			for (JsonElement e : s.records("recommendApps")) {
				JsonObject app = e.getAsJsonObject();
				String snaps = ";" + text(app, "snapPicUrl") + ";";
				if (uri.equals(text(app, "iconUrl")) || snaps.contains(";" + uri + ";")) {
					JsonObject picture = new JsonObject();
					picture.addProperty("color", text(app, "color"));
					picture.addProperty("width", uri.equals(text(app, "iconUrl")) ? 48 : 160);
					picture.addProperty("height", uri.equals(text(app, "iconUrl")) ? 48 : 240);
					return s.bytes("image/png", LauncherEndpoints.picture(picture));
				}
			}
			return s.status(404);
		});

		// A comment is stored with its contact and device info; an empty one is refused.
		s.on("feed_back.json", req -> {
			if (blank(req.param("comment"))) {
				return s.result(1, "NoComment");
			}
			JsonObject advice = new JsonObject();
			advice.addProperty("comment", req.param("comment").trim());
			advice.addProperty("contact", req.param("contact"));
			advice.addProperty("otherInfo", req.param("otherInfo"));
			advice.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.records("feedbacks").add(advice);
			return s.result(0, "FeedBackSuccess");
		});

		// The "file" part is kept under a new uri that the server then serves (for the app's downloads, under
		// "files/"); the answer is that uri.
		Map<String, byte[]> stored = new HashMap<String, byte[]>();
		s.on("upload_file.json", req -> {
			byte[] content = req.files.get("file");
			if (content == null) {
				return s.result(1, "NoFile", null, "java.lang.String");
			}
			JsonArray uploads = s.records("uploads");
			String name = req.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
			String uri = "upload/" + (uploads.size() + 1) + "/" + name;
			stored.put(uri, content);
			JsonObject record = new JsonObject();
			record.addProperty("uri", uri);
			record.addProperty("category", req.intParam("category", 0));
			record.addProperty("size", content.length);
			uploads.add(record);
			return s.ok(uri, "java.lang.String");
		});
		s.onPrefix("files/upload/", req -> {
			byte[] content = stored.get(req.uri.substring("files/".length()));
			return content != null ? s.bytes("application/octet-stream", content) : s.status(404);
		});
	}

	/** The list items of the asked category from startNum on, at most one page, newest first as stored. */
	static JsonObject page(JsonArray records, StubServer.Request req, int pageSize) {
		String category = req.param("category");
		int startNum = req.intParam("startNum", 0);
		JsonArray list = new JsonArray();
		int index = 0;
		for (JsonElement e : records) {
			JsonObject item = e.getAsJsonObject();
			if (!blank(category) && !category.equals(text(item, "category"))) {
				continue;
			}
			if (index++ >= startNum && list.size() < pageSize) {
				JsonObject bean = new JsonObject();
				for (String field : LIST_FIELDS) {
					if (item.has(field)) {
						bean.add(field, item.get(field));
					}
				}
				list.add(bean);
			}
		}
		JsonObject model = new JsonObject();
		model.add("newsList", list);
		return model;
	}

	/** The body of the item with the asked newsId; no detail bean when there is none. */
	static JsonObject detail(JsonArray records, StubServer.Request req) {
		JsonObject model = new JsonObject();
		for (JsonElement e : records) {
			JsonObject item = e.getAsJsonObject();
			if (item.has("newsId") && item.get("newsId").getAsString().equals(req.param("newsId"))) {
				JsonObject bean = new JsonObject();
				bean.addProperty("comment", text(item, "comment"));
				model.add("detailBean", bean);
			}
		}
		return model;
	}

	static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}

	static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
