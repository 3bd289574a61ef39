/*
 * Stand-in for the app's own server, which can't be had here (see README). A small working replacement:
 * a JDK HttpServer on the loopback address that object_factory.xml's prefix names. It keeps its records in
 * memory, loaded from a JSON data file named at its start (one object, a key per collection), reads the app's
 * POST/GET parameters (url-encoded or multipart) and dispatches each URI to an endpoint that the area classes
 * (StubServer.AREAS) register. Answers are built from the records and the request's fields.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	public static final String CONTEXT = "/mydarling";
	/** Area classes of this package that register their endpoints with a static register(StubServer). */
	public static final String[] AREAS = { "LauncherEndpoints", "ContentEndpoints", "LotteryEndpoints",
			"QueryEndpoints", "AccountEndpoints", "LbsEndpoints", "LbsMapEndpoints", "BlogEndpoints" };

	public interface Endpoint {
		Response handle(Request request) throws Exception;
	}

	public static class Request {
		public String method;
		public String uri;
		public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

		public String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		public List<String> params(String name) {
			List<String> values = params.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		public int intParam(String name, int defaultValue) {
			String value = param(name);
			if (value == null || value.trim().length() == 0) {
				return defaultValue;
			}
			return Integer.parseInt(value.trim());
		}

		void add(String name, String value) {
			List<String> values = params.get(name);
			if (values == null) {
				params.put(name, values = new ArrayList<String>());
			}
			values.add(value);
		}
	}

	public static class Response {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	public final JsonObject data;
	public final Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
	private final Map<String, Endpoint> prefixEndpoints = new LinkedHashMap<String, Endpoint>();
	private HttpServer httpServer;
	private int port;

	public StubServer(File dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (String area : AREAS) {
			try {
				Class.forName("stubserver." + area).getMethod("register", StubServer.class).invoke(null, this);
			} catch (ClassNotFoundException e) {
				// that area has no endpoints yet
			} catch (Exception e) {
				throw new IllegalStateException(area, e);
			}
		}
	}

	/** Registers the endpoint of one URI, relative to the context (e.g. "select_weather.json"). */
	public void on(String uri, Endpoint endpoint) {
		endpoints.put(uri, endpoint);
	}

	/** Registers the endpoint of every URI that starts with the prefix (e.g. downloads "files/"). */
	public void onPrefix(String prefix, Endpoint endpoint) {
		prefixEndpoints.put(prefix, endpoint);
	}

	/** The records of one collection of the data file, created empty when the file has none. */
	public JsonArray records(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	public String baseUrl() {
		return "http://" + HOST + ":" + port + CONTEXT;
	}

	public synchronized StubServer start(int port) throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		httpServer.createContext("/", this::serve);
		httpServer.start();
		this.port = httpServer.getAddress().getPort();
		return this;
	}

	public synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
	}

	// ---- answers ----

	/** The app's envelope with code 0 and a type-0 model of the given client class. */
	public Response ok(Object model, String clazz) {
		return result(0, null, model, clazz);
	}

	public Response result(int code, String description) {
		JsonObject metadata = new JsonObject();
		metadata.addProperty("type", -1);
		return envelope(code, description, metadata, null);
	}

	public Response result(int code, String description, Object model, String clazz) {
		JsonObject metadata = new JsonObject();
		metadata.addProperty("type", 0);
		metadata.addProperty("clazz", clazz);
		return envelope(code, description, metadata, model);
	}

	/** A type-1 (list) envelope: every element is of the given client class. */
	public Response okList(List<?> models, String clazz) {
		JsonObject metadata = new JsonObject();
		metadata.addProperty("type", 1);
		JsonArray classes = new JsonArray();
		for (int i = 0; i < models.size(); i++) {
			classes.add(clazz);
		}
		metadata.add("clazz", classes);
		return envelope(0, null, metadata, models);
	}

	private Response envelope(int code, String description, JsonObject metadata, Object model) {
		JsonObject root = new JsonObject();
		root.addProperty("code", code);
		root.addProperty("description", description);
		root.add("metadata", metadata);
		root.add("model", model instanceof JsonElement ? (JsonElement) model : gson.toJsonTree(model));
		return json(root);
	}

	/** Raw JSON without the envelope (the LBS invoker reads plain maps). */
	public Response json(Object body) {
		String text = body instanceof JsonElement ? gson.toJson((JsonElement) body) : gson.toJson(body);
		return bytes("application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public Response bytes(String contentType, byte[] body) {
		return new Response(200, contentType, body);
	}

	public Response status(int status) {
		return new Response(status, "text/plain; charset=UTF-8", new byte[0]);
	}

	// ---- transport ----

	private void serve(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = read(exchange);
			Endpoint endpoint = endpoints.get(request.uri);
			for (Map.Entry<String, Endpoint> e : prefixEndpoints.entrySet()) {
				if (endpoint == null && request.uri.startsWith(e.getKey())) {
					endpoint = e.getValue();
				}
			}
			if (endpoint == null) {
				response = status(404);
			} else {
				synchronized (this) {
					response = endpoint.handle(request);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = status(500);
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	private Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		request.uri = path.startsWith(CONTEXT + "/") ? path.substring(CONTEXT.length() + 1) : path.substring(1);
		parseQuery(request, exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(request, body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim());
		} else if (body.length > 0) {
			parseQuery(request, new String(body, StandardCharsets.UTF_8));
		}
		return request;
	}

	private static void parseQuery(Request request, String query) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			request.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(Request request, byte[] body, String boundary) {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				request.files.put(name, content);
				request.fileNames.put(name, fileName);
			} else {
				request.add(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the stand-in server alone: java stubserver.StubServer [data.json] [port] */
	public static void main(String[] args) throws IOException {
		File dataFile = new File(args.length > 0 ? args[0] : "stubs/server/data.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		StubServer server = new StubServer(dataFile).start(port);
		System.out.println("stand-in server at " + server.baseUrl() + " with " + dataFile);
	}
}
