/*
 * Stand-in server endpoints of the launcher desk (part of the stand-in server, see StubServer and README):
 * the update check, today's weather and the background info (welcome picture), and the download of the
 * welcome picture itself. Answers are built from the data file's "updatePackages", "weather" and
 * "backgroundInfo" records; the welcome picture is drawn from its record (a solid picture of the
 * record's colour and size).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class LauncherEndpoints {

	static final String CHECK_UPDATE_MODEL = "cn.com.dalnofen.mydarling.service.model.CheckUpdateModel";
	static final String WEATHER_MODEL = "cn.com.dalnofen.mydarling.service.model.WeatherInfoModel";
	static final String BACKGROUND_MODEL = "cn.com.dalnofen.mydarling.service.model.AppBackgrounInfoModel";

	public static void register(StubServer s) {
		// The newest package (of the asked category, if any) when it is newer than the asking version.
		s.on("check_update.json", req -> {
			String category = req.param("category");
			int asked = req.intParam("versionCode", 0);
			JsonObject latest = null;
			for (JsonElement e : s.records("updatePackages")) {
				JsonObject p = e.getAsJsonObject();
				if (category != null && !category.equals(str(p, "category"))) {
					continue;
				}
				if (latest == null || p.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
					latest = p;
				}
			}
			JsonObject model = new JsonObject();
			model.add("updatePackageDto",
					latest != null && latest.get("versionCode").getAsInt() > asked ? latest.deepCopy() : null);
			return s.ok(model, CHECK_UPDATE_MODEL);
		});

		// The forecasts of the city from the asked day on (day 0 = today), in day order.
		s.on("select_weather.json", req -> {
			String cityId = req.param("cityId");
			int day = req.intParam("day", 0);
			List<JsonObject> days = new ArrayList<JsonObject>();
			for (JsonElement e : s.records("weather")) {
				JsonObject w = e.getAsJsonObject();
				if (w.has("cityId") && w.get("cityId").getAsString().equals(cityId) && w.get("day").getAsInt() >= day) {
					days.add(w);
				}
			}
			Collections.sort(days, (a, b) -> a.get("day").getAsInt() - b.get("day").getAsInt());
			JsonArray list = new JsonArray();
			for (JsonObject w : days) {
				list.add(w.deepCopy());
			}
			JsonObject model = new JsonObject();
			model.addProperty("cityId", cityId);
			model.add("weatherList", list);
			return s.ok(model, WEATHER_MODEL);
		});

		// The welcome picture whose date range holds today (the latest such record).
		s.on("check_background_info.json", req -> {
			JsonObject current = currentBackground(s);
			JsonObject model = new JsonObject();
			if (current != null) {
				JsonObject dto = new JsonObject();
				dto.addProperty("welcomePicUri", str(current, "welcomePicUri"));
				model.add("appBackgroundInfoDto", dto);
			}
			return s.ok(model, BACKGROUND_MODEL);
		});

		// Download of a welcome picture named by a record (downloads are served under "files/").
		s.onPrefix("files/welcome/", req -> {
			for (JsonElement e : s.records("backgroundInfo")) {
				JsonObject b = e.getAsJsonObject();
				if (req.uri.equals("files/" + str(b, "welcomePicUri"))) {
					return s.bytes("image/png", picture(b));
				}
			}
			return s.status(404);
		});
	}

	static JsonObject currentBackground(StubServer s) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonObject current = null;
		for (JsonElement e : s.records("backgroundInfo")) {
			JsonObject b = e.getAsJsonObject();
			if (str(b, "from").compareTo(today) <= 0 && str(b, "to").compareTo(today) >= 0
					&& (current == null || str(b, "from").compareTo(str(current, "from")) >= 0)) {
				current = b;
			}
		}
		return current;
	}

	static byte[] picture(JsonObject record) throws Exception {
		int width = record.get("width").getAsInt();
		int height = record.get("height").getAsInt();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(Integer.parseInt(str(record, "color"), 16)).getRGB();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}
}
