/*
 * Stand-in for the company shuttle-bus (LBS) server's position and company-number answers (see
 * README): the latest position of a device, its positions within a time window, the latest
 * position of each of several devices, and the older company-number screens' bus list, keyword
 * search and station list. Positions come from data.json's "positions" (gpsId, latitude,
 * longitude, speed and minutesAgo, counted back from the server's start, as a live feed would
 * give them); buses, shuttles and stations come from LbsEndpoints' "companies", "routes",
 * "vehicles" and "drivers". Replies are the raw JSON maps that the LBS invoker reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LbsMapEndpoints {
	/** The format the app sends timeFromStr/timeToStr in. */
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";
	static final String[] CATEGORIES = { null, "M", "E", "N" };

	public static void register(final StubServer s) {
		final long start = System.currentTimeMillis();
		s.on("getLatestPosition.json", req -> {
			// The newest fix, then those of the refresh period before it, newest first.
			List<JsonObject> list = positions(s, start, req.param("gpsId"));
			JsonArray out = new JsonArray();
			if (!list.isEmpty()) {
				long newest = time(list.get(list.size() - 1));
				long period = req.intParam("refreshTime", 0) * 1000L;
				for (int i = list.size() - 1; i >= 0 && newest - time(list.get(i)) <= period; i--) {
					out.add(list.get(i));
				}
			}
			return s.json(LbsEndpoints.wrap("positionFormList", out));
		});
		s.on("getPositionList.json", req -> {
			// From timeFromStr, or trackHours/trackMinutes before timeToStr, up to timeToStr; oldest first.
			SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT);
			long to = req.param("timeToStr") == null ? System.currentTimeMillis() : parse(f, req.param("timeToStr"));
			long from = req.param("timeFromStr") != null ? parse(f, req.param("timeFromStr"))
					: to - (req.intParam("trackHours", 0) * 60L + req.intParam("trackMinutes", 0)) * 60000L;
			JsonArray out = new JsonArray();
			for (JsonObject p : positions(s, start, req.param("gpsId"))) {
				if (time(p) >= from && time(p) <= to) {
					out.add(p);
				}
			}
			return s.json(LbsEndpoints.wrap("positionFormList", out));
		});
		s.on("getAllGpsPosition.json", req -> {
			// The newest fix of each device of gpsIdArray, in that order; a device without fixes is left out.
			JsonArray out = new JsonArray();
			for (String gpsId : (req.param("gpsIdArray") == null ? "" : req.param("gpsIdArray")).split(",")) {
				List<JsonObject> list = positions(s, start, gpsId.trim());
				if (!list.isEmpty()) {
					out.add(list.get(list.size() - 1));
				}
			}
			return s.json(LbsEndpoints.wrap("positionFormList", out));
		});
		s.on("getBusList.json", req -> s.json(LbsEndpoints.wrap("busList", buses(s, req.param("companyNumber"), null, -1, null))));
		s.on("getBusListByKeyword.json", req -> s.json(LbsEndpoints.wrap("busList", buses(s, req.param("companyNumber"),
				req.param("timeCategory"), req.intParam("category", 0), req.param("keyWord")))));
		s.on("getStationList.json", req -> {
			// The stations of a departure (shuttleId), each with its arrival time and the departure's bus and shuttle.
			JsonArray out = new JsonArray();
			for (JsonElement e : s.records("routes")) {
				for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subRouteModelList")) {
					if (LbsEndpoints.eq(LbsEndpoints.str(sub.getAsJsonObject(), "routesubid"), req.param("shuttleId"))) {
						JsonArray stations = e.getAsJsonObject().getAsJsonArray("tlocationlist");
						JsonObject v = LbsEndpoints.find(s.records("vehicles"), "id", LbsEndpoints.str(sub.getAsJsonObject(), "carid"));
						JsonObject company = LbsEndpoints.find(s.records("companies"), "tenantid", LbsEndpoints.str(e.getAsJsonObject(), "tenantid"));
						for (int i = 0; i < stations.size(); i++) {
							JsonObject item = new JsonObject();
							if (v != null) {
								item.add("bus", bus(s, v, company));
							}
							item.add("shuttle", shuttle(e.getAsJsonObject(), sub.getAsJsonObject()));
							item.add("route", station(stations, sub.getAsJsonObject(), i));
							out.add(item);
						}
					}
				}
			}
			return s.json(LbsEndpoints.wrap("stationList", out));
		});
	}

	/** The positions of a device, oldest first, each with its positionTime. */
	static List<JsonObject> positions(StubServer s, long start, String gpsId) {
		List<JsonObject> stored = new ArrayList<JsonObject>();
		for (JsonElement e : s.records("positions")) {
			if (LbsEndpoints.eq(LbsEndpoints.str(e.getAsJsonObject(), "gpsId"), gpsId)) {
				stored.add(e.getAsJsonObject());
			}
		}
		Collections.sort(stored, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("minutesAgo").getAsLong(), a.get("minutesAgo").getAsLong());
			}
		});
		List<JsonObject> list = new ArrayList<JsonObject>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JsonObject p : stored) {
			JsonObject copy = p.deepCopy();
			copy.remove("minutesAgo");
			copy.addProperty("positionTime", f.format(new Date(start - p.get("minutesAgo").getAsLong() * 60000L)));
			list.add(copy);
		}
		return list;
	}

	static long time(JsonObject p) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(LbsEndpoints.str(p, "positionTime")).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static long parse(SimpleDateFormat f, String text) throws ParseException {
		return f.parse(text).getTime();
	}

	/**
	 * One row per departure of the company's routes: the bus (plate, device, status, company,
	 * driver), the shuttle (departure id, route name, M/E/N) and, for a station search, the
	 * matched station. category 0 searches station names, 1 driver names, 2 plates; -1 lists all.
	 */
	static JsonArray buses(StubServer s, String companyNumber, String timeCategory, int category, String keyWord) {
		JsonArray out = new JsonArray();
		JsonObject company = LbsEndpoints.find(s.records("companies"), "usermobile", companyNumber);
		if (company == null) {
			return out;
		}
		for (JsonElement e : s.records("routes")) {
			JsonObject r = e.getAsJsonObject();
			if (!LbsEndpoints.eq(LbsEndpoints.str(r, "tenantid"), LbsEndpoints.str(company, "tenantid"))
					|| (timeCategory != null && !timeCategory.equals(shift(r)))) {
				continue;
			}
			for (JsonElement se : r.getAsJsonArray("subRouteModelList")) {
				JsonObject sub = se.getAsJsonObject();
				JsonObject v = LbsEndpoints.find(s.records("vehicles"), "id", LbsEndpoints.str(sub, "carid"));
				if (v == null) {
					continue;
				}
				JsonObject bus = bus(s, v, company);
				JsonObject item = new JsonObject();
				item.add("bus", bus);
				item.add("shuttle", shuttle(r, sub));
				boolean hit = category < 0;
				if (category == 0) {
					JsonArray stations = r.getAsJsonArray("tlocationlist");
					for (int i = 0; i < stations.size() && !hit; i++) {
						if (LbsEndpoints.contains(LbsEndpoints.str(stations.get(i).getAsJsonObject(), "location_name"), keyWord)) {
							item.add("route", station(stations, sub, i));
							hit = true;
						}
					}
				} else if (category == 1) {
					hit = LbsEndpoints.contains(LbsEndpoints.str(bus, "driverName"), keyWord);
				} else if (category == 2) {
					hit = LbsEndpoints.contains(LbsEndpoints.str(bus, "busId"), keyWord);
				}
				if (hit) {
					out.add(item);
				}
			}
		}
		return out;
	}

	/** The shift of a route by its type: M, E or N. */
	static String shift(JsonObject route) {
		return route.has("type") && route.get("type").getAsInt() < CATEGORIES.length ? CATEGORIES[route.get("type").getAsInt()] : null;
	}

	/** The shuttle of a departure: its id, the route's name and shift. */
	static JsonObject shuttle(JsonObject route, JsonObject sub) {
		JsonObject shuttle = new JsonObject();
		shuttle.addProperty("shuttleId", LbsEndpoints.str(sub, "routesubid"));
		shuttle.addProperty("name", LbsEndpoints.str(route, "name"));
		shuttle.addProperty("category", shift(route));
		return shuttle;
	}

	/** The bus of a vehicle: plate, device, status, company and driver. */
	static JsonObject bus(StubServer s, JsonObject v, JsonObject company) {
		JsonObject driver = LbsEndpoints.find(s.records("drivers"), "driverid", LbsEndpoints.str(v, "driverid"));
		JsonObject bus = new JsonObject();
		bus.addProperty("busId", LbsEndpoints.str(v, "number_plate"));
		bus.addProperty("gpsId", LbsEndpoints.str(v, "device_code"));
		bus.addProperty("status", LbsEndpoints.str(v, "type"));
		bus.addProperty("company", company == null ? null : LbsEndpoints.str(company, "usermobile"));
		bus.addProperty("companyName", company == null ? null : LbsEndpoints.str(company, "username"));
		bus.addProperty("driverName", driver == null ? null : LbsEndpoints.str(driver, "username"));
		return bus;
	}

	/** Station i of a route with the departure's arrival time there. */
	static JsonObject station(JsonArray stations, JsonObject sub, int i) {
		JsonArray times = sub.has("arrivaltime") ? sub.getAsJsonArray("arrivaltime") : new JsonArray();
		JsonObject route = new JsonObject();
		route.addProperty("stationName", LbsEndpoints.str(stations.get(i).getAsJsonObject(), "location_name"));
		route.addProperty("arriveTime", i < times.size() ? times.get(i).getAsString() : null);
		return route;
	}
}
