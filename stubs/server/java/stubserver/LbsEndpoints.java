/*
 * Stand-in for the company shuttle-bus (LBS) server's route and organisation answers (see README): the
 * company login, the organisation list, routes with their stations and departures (of a tenant's
 * organisations, one route, or the routes a vehicle drives), the route search and the driver look-up.
 * Records come from data.json's "companies", "organisations", "routes", "vehicles" and "drivers";
 * replies are the raw JSON maps that the LBS invoker reads (no envelope).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class LbsEndpoints {

	public static void register(final StubServer s) {
		s.on("getCompanyInfo.json", req -> s.json(wrap("companyInfo", company(s, req.param("usermobile"), req.param("userPassword")))));
		s.on("getVehicleOrgList.json", req -> s.json(wrap("orgList", orgs(s, req.param("tenantid"), req.param("orgid")))));
		s.on("getRouteInfo.json", req -> {
			JsonArray out = new JsonArray();
			String routeId = req.param("routeId");
			String vehicleId = req.param("vehicleId");
			Set<String> orgIds = orgIdList(req.param("orgid"));
			for (JsonElement e : s.records("routes")) {
				JsonObject r = e.getAsJsonObject();
				if (vehicleId != null) {
					if (drives(s, r, vehicleId)) {
						out.add(route(s, r));
					}
					continue;
				}
				if (!eq(str(r, "tenantid"), req.param("tenantid"))) {
					continue;
				}
				if (routeId != null ? routeId.equals(str(r, "id")) : orgIds.contains(str(r, "orgid"))) {
					out.add(route(s, r));
				}
			}
			return s.json(wrap("RouteModelLst", out));
		});
		s.on("getRouteInfoByRouteId.json", req -> {
			JsonArray out = new JsonArray();
			Set<String> orgIds = orgIdList(req.param("orgid"));
			String time = req.param("timeCategory");
			for (JsonElement e : s.records("routes")) {
				JsonObject r = e.getAsJsonObject();
				if (!eq(str(r, "tenantid"), req.param("tenantid")) || !orgIds.contains(str(r, "orgid"))
						|| (time != null && !time.equals(str(r, "type")))) {
					continue;
				}
				JsonObject full = route(s, r);
				if (matches(s, full, req.param("routeName"), req.param("driver_name"), req.param("number_plate"))) {
					out.add(full);
				}
			}
			return s.json(wrap("RouteModelLst", out));
		});
		s.on("getUserInfoByDriverId.json", req -> {
			JsonObject driver = find(s.records("drivers"), "driverid", req.param("driverid"));
			JsonObject user = null;
			if (driver != null) {
				user = new JsonObject();
				user.addProperty("userid", str(driver, "driverid"));
				user.addProperty("username", str(driver, "username"));
				user.addProperty("usermobile", str(driver, "usermobile"));
			}
			return s.json(wrap("companyInfo", user));
		});
	}

	/** The company account of a company number whose password (MD5, any case) matches; else null. */
	static JsonObject company(StubServer s, String number, String password) {
		JsonObject c = find(s.records("companies"), "usermobile", number);
		if (c == null || password == null || !password.equalsIgnoreCase(str(c, "password"))) {
			return null;
		}
		JsonObject user = new JsonObject();
		for (String key : new String[] { "userid", "username", "usermobile", "orgid", "orgname", "tenantid", "device_code" }) {
			user.add(key, c.has(key) ? c.get(key) : JsonNull.INSTANCE);
		}
		user.add("lstFuncListItem", c.get("functions"));
		user.add("lstOrgListItem", orgs(s, str(c, "tenantid"), str(c, "orgid")));
		return user;
	}

	/** The organisations of a tenant at or below orgid (every one of the tenant when orgid is absent). */
	static JsonArray orgs(StubServer s, String tenantid, String orgid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.records("organisations")) {
			JsonObject o = e.getAsJsonObject();
			if (!eq(str(o, "tenantid"), tenantid)) {
				continue;
			}
			boolean under = orgid == null;
			for (String segment : str(o, "allid").split("#G")[0].split("::")) {
				under |= segment.equals(orgid);
			}
			if (under) {
				JsonObject copy = o.deepCopy();
				copy.remove("tenantid");
				out.add(copy);
			}
		}
		return out;
	}

	/** The ids of an org list as the app sends it: "'4', '3'" or a bare id. */
	static Set<String> orgIdList(String orgid) {
		Set<String> ids = new HashSet<String>();
		if (orgid != null) {
			for (String id : orgid.split(",")) {
				id = id.trim();
				if (id.startsWith("'") && id.endsWith("'") && id.length() >= 2) {
					id = id.substring(1, id.length() - 1);
				}
				ids.add(id);
			}
		}
		return ids;
	}

	/** A stored route with each departure's vehicle, the route's vehicles, and the first vehicle's fields. */
	static JsonObject route(StubServer s, JsonObject stored) {
		JsonObject r = stored.deepCopy();
		r.remove("orgid");
		JsonArray vehicles = new JsonArray();
		JsonArray subs = r.has("subRouteModelList") ? r.getAsJsonArray("subRouteModelList") : new JsonArray();
		for (JsonElement e : subs) {
			JsonObject sub = e.getAsJsonObject();
			sub.addProperty("routeid", str(r, "id"));
			JsonObject v = find(s.records("vehicles"), "id", str(sub, "carid"));
			if (v != null) {
				v = v.deepCopy();
				v.remove("tenantid");
				sub.add("vehicleModel", v);
				vehicles.add(v);
			}
		}
		r.add("lstVehicleListItem", vehicles);
		if (vehicles.size() > 0) {
			JsonObject first = vehicles.get(0).getAsJsonObject();
			r.addProperty("gpsid", str(first, "device_code"));
			r.addProperty("car_id", str(first, "id"));
			r.addProperty("number_plate", str(first, "number_plate"));
			r.addProperty("bustype", str(first, "type"));
		}
		return r;
	}

	/** Whether a departure of the route is driven by the vehicle of that id or plate (the older screens' bus id). */
	static boolean drives(StubServer s, JsonObject route, String vehicleId) {
		for (JsonElement e : route.getAsJsonArray("subRouteModelList")) {
			JsonObject v = find(s.records("vehicles"), "id", str(e.getAsJsonObject(), "carid"));
			if (v != null && (vehicleId.equals(str(v, "id")) || vehicleId.equals(str(v, "number_plate")))) {
				return true;
			}
		}
		return false;
	}

	/** The route search: route or station name, driver name, or number plate (each a part match). */
	static boolean matches(StubServer s, JsonObject route, String routeName, String driverName, String plate) {
		if (routeName != null) {
			boolean hit = contains(str(route, "name"), routeName);
			for (JsonElement e : route.getAsJsonArray("tlocationlist")) {
				hit |= contains(str(e.getAsJsonObject(), "location_name"), routeName);
			}
			return hit;
		}
		for (JsonElement e : route.getAsJsonArray("lstVehicleListItem")) {
			JsonObject v = e.getAsJsonObject();
			if (plate != null && contains(str(v, "number_plate"), plate)) {
				return true;
			}
			JsonObject driver = find(s.records("drivers"), "driverid", str(v, "driverid"));
			if (driverName != null && driver != null && contains(str(driver, "username"), driverName)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject wrap(String key, JsonElement value) {
		JsonObject root = new JsonObject();
		root.add(key, value == null ? JsonNull.INSTANCE : value);
		return root;
	}

	static JsonObject find(JsonArray records, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : records) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static boolean eq(String a, String b) {
		return a != null && a.equals(b);
	}

	static boolean contains(String text, String part) {
		return text != null && text.toLowerCase().contains(part.trim().toLowerCase());
	}
}
