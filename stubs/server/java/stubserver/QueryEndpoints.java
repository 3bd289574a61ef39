/*
 * Stand-in endpoints of the flight query (the app server's select_airport_list.json) and a small
 * replacement of the traffic office's violation query site (www.dlutc.gov.cn), which can't be had here
 * (see README). The app's conf/VQueryConfig.xml points its "WAN" queryurl at "dlutc/query.json" here.
 * Flights come from the data file's "flights" collection, violations from "violationVehicles" (one
 * record per vehicle: plate, type code, VIN and its violation records).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class QueryEndpoints {

	static final String AIRPORT_MODEL = "cn.com.dalnofen.mydarling.service.model.DlAirportInfoModel";
	static final String[] FLIGHT_FILTERS = { "category", "fromStation", "toStation", "corporation", "status" };

	public static void register(StubServer s) {
		s.on("select_airport_list.json", req -> {
			JsonArray infoList = new JsonArray();
			String fltNo = req.param("fltNo");
			for (JsonElement e : s.records("flights")) {
				JsonObject flight = e.getAsJsonObject();
				boolean match = true;
				// An empty criterion means "any".
				for (String field : FLIGHT_FILTERS) {
					String wanted = req.param(field);
					if (!isBlank(wanted) && !wanted.equals(text(flight, field))) {
						match = false;
					}
				}
				if (!isBlank(fltNo) && !text(flight, "fltNo").toUpperCase().contains(fltNo.trim().toUpperCase())) {
					match = false;
				}
				if (match) {
					infoList.add(flight);
				}
			}
			JsonObject model = new JsonObject();
			model.add("infoList", infoList);
			return s.ok(model, AIRPORT_MODEL);
		});

		// The site's query page: GET opens the session, POST (parameters in the query string) answers
		// the violations of the vehicle whose plate (hphm), type (cllx) and VIN tail (clsbdh) match.
		s.on("dlutc/query.json", req -> {
			if (!"POST".equals(req.method)) {
				return s.bytes("text/html; charset=UTF-8",
						"<html><body>机动车违法查询</body></html>".getBytes(StandardCharsets.UTF_8));
			}
			String plate = req.param("hphm");
			String type = req.param("cllx");
			String vinTail = req.param("clsbdh");
			int start = req.intParam("start", 0);
			int limit = req.intParam("limit", 10);
			JsonObject answer = new JsonObject();
			for (JsonElement e : s.records("violationVehicles")) {
				JsonObject vehicle = e.getAsJsonObject();
				if (text(vehicle, "hphm").equalsIgnoreCase(plate == null ? "" : plate)
						&& text(vehicle, "cllx").equals(type) && !isBlank(vinTail)
						&& text(vehicle, "clsbdh").toUpperCase().endsWith(vinTail.trim().toUpperCase())) {
					JsonArray all = vehicle.getAsJsonArray("violations");
					JsonArray page = new JsonArray();
					for (int i = start; i < all.size() && i < start + limit; i++) {
						page.add(all.get(i));
					}
					JsonObject obj = new JsonObject();
					obj.addProperty("total", all.size());
					obj.add("data", page);
					answer.add("obj", obj);
					answer.addProperty("success", true);
					return s.json(answer);
				}
			}
			answer.addProperty("success", false);
			answer.addProperty("msg", "机动车信息不符");
			return s.json(answer);
		});
	}

	private static String text(JsonObject record, String field) {
		JsonElement value = record.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
