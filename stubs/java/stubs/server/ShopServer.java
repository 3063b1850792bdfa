/*
 * Stands in for the shop's app server that the tasks in app.barcode.task call: server
 * notification, master data, scan log, product list, user data, price comparison, suggestions,
 * receipt PDF, JSON post and product images. Answers are computed from each request and the data
 * files shop.json and master.txt beside this class on the class path. Listens on localhost only.
 * Start: java -cp <classes>:<gson jar> -Dshop.port=18089 stubs.server.ShopServer
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class ShopServer {

	private static final String JSON = "application/json; charset=UTF-8";
	private static final String HTML = "text/html; charset=UTF-8";
	private static final List<String> SIGNED = Arrays.asList("/app/serverNotification", "/app/masterData",
			"/app/scanLog", "/app/productList", "/app/userData", "/app/priceComparison");

	private final HttpServer http;
	private final JsonObject shop;
	/** master name → {version, section lines} */
	private final Map<String, String[]> masters = new LinkedHashMap<>();
	/** The scan log entries (WriteCommodityScanningLogReqCommodity) posted so far. */
	public final List<JsonObject> scanLog = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("shop.port", 18089);
		start(port);
		System.out.println("Shop server stand-in listening on http://localhost:" + port + "/");
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	private ShopServer(int port) throws IOException {
		shop = JsonParser.parseString(resource("shop.json")).getAsJsonObject();
		String[] section = null;
		for (String line : resource("master.txt").split("\r?\n")) {
			if (line.startsWith("# ")) {
				continue;
			}
			if (line.startsWith("#")) {
				String[] header = line.substring(1).split(",");
				section = new String[]{header[1], ""};
				masters.put(header[0], section);
			}
			section[1] += line + "\r\n";
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * The same digest as the stand-in signing library (stubs/native/ndk_yodo.c): FNV-1a 64 in hex,
	 * "" for an empty body, as HttpTask sends it.
	 */
	private static String digest(String body) {
		if (body.isEmpty()) {
			return "";
		}
		long hash = 0xcbf29ce484222325L;
		for (byte b : body.getBytes(StandardCharsets.UTF_8)) {
			hash = (hash ^ (b & 0xff)) * 0x100000001b3L;
		}
		return String.format("%016x", hash);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (SIGNED.contains(path) && !digest(body).equals(Objects.toString(ex.getRequestHeaders().getFirst("X-Ycustomer-Data"), ""))) {
			// No comma, so MasterDataTask fails on it as well as the JSON readers.
			reply(ex, JSON, result("901"));
			return;
		}
		switch (path) {
			case "/app/serverNotification":
				reply(ex, JSON, serverNotification(request(body, "GetServerNotificationReq")));
				break;
			case "/app/masterData":
				reply(ex, "text/plain; charset=UTF-8", masterData(request(body, "GetMasterDataReq")));
				break;
			case "/app/scanLog":
				for (JsonElement item : request(body, "WriteCommodityScanLogReq").getAsJsonArray("commodityList")) {
					scanLog.add(item.getAsJsonObject().getAsJsonObject("WriteCommodityScanningLogReqCommodity"));
				}
				reply(ex, JSON, result("000"));
				break;
			case "/app/productList":
				reply(ex, JSON, productList(request(body, "PrdLstReqWrp"), base));
				break;
			case "/app/priceComparison":
				reply(ex, JSON, priceComparison(request(body, "PrdJanItemReqWrp"), base));
				break;
			case "/app/userData":
				reply(ex, JSON, userData(ex.getRequestHeaders().getFirst("Cookie")));
				break;
			case "/suggest":
				reply(ex, "text/javascript; charset=UTF-8", suggest(query(ex.getRequestURI().getRawQuery()).get("word")));
				break;
			case "/receipt/pdf":
				receipt(ex, query(body));
				break;
			case "/app/json":
				JsonObject answer = result("000");
				answer.addProperty("appId", ex.getRequestHeaders().getFirst("X-Ycustomer-Appid"));
				answer.addProperty("appVersion", ex.getRequestHeaders().getFirst("X-Ycustomer-Version"));
				answer.addProperty("received", body);
				reply(ex, JSON, answer);
				break;
			default:
				String jan = path.replaceFirst("^/images/(\\d+)\\.png$", "$1");
				if (!jan.equals(path) && (find("products", jan) != null || find("otherStores", jan) != null)) {
					reply(ex, "image/png", image(jan));
				} else {
					ex.sendResponseHeaders(404, -1);
					ex.close();
				}
		}
	}

	private JsonObject serverNotification(JsonObject req) {
		JsonObject app = shop.getAsJsonObject("application");
		String version = req.has("appVersion") ? req.get("appVersion").getAsString() : "";
		String latest = app.get("latestVersion").getAsString();
		// "1" forced below the minimum version, "2" recommended below the latest, "0" none.
		String status = compareVersions(version, app.get("minimumVersion").getAsString()) < 0 ? "1"
				: compareVersions(version, latest) < 0 ? "2" : "0";
		JsonObject descriptions = app.getAsJsonObject("descriptions");
		String description = descriptions.has(status) ? descriptions.get(status).getAsString() : "";

		JsonObject service = new JsonObject();
		for (Map.Entry<String, JsonElement> e : shop.getAsJsonObject("service").entrySet()) {
			service.addProperty(e.getKey(), encode(e.getValue().getAsString()));
		}
		JsonArray services = new JsonArray();
		services.add(wrap("ServerServiceStatus", service));

		JsonArray masterStatus = new JsonArray();
		for (JsonElement item : req.getAsJsonArray("masterDataInfoList")) {
			JsonObject info = item.getAsJsonObject().getAsJsonObject("MasterDataInfo");
			String[] master = masters.get(info.get("masterDataName").getAsString());
			if (master != null) {
				String newer = Integer.parseInt(master[0]) > Integer.parseInt(info.get("masterDataVersion").getAsString()) ? "1" : "2";
				masterStatus.add(wrap("MasterDataVersionStatus", encoded("masterDataName", info.get("masterDataName").getAsString(),
						"updateStatus", newer, "updateVersion", master[0])));
			}
		}

		JsonObject res = new JsonObject();
		res.add("serverServiceStatusList", services);
		res.add("appVersionStatus", wrap("ApplicationVersionStatus", encoded("updateStatus", status, "updateDescription", description,
				"updateURL", app.get("storeUrl").getAsString() + req.get("appId").getAsString(), "updateVersion", latest)));
		res.add("masterDataVersionStatusList", masterStatus);
		return data(wrap("GetServerNotification_Response", res));
	}

	/**
	 * The sections of the requested masters. MasterDataTask asks for the versions the server
	 * notification has just named, so each master the server holds at that version or a newer one
	 * is sent.
	 */
	private String masterData(JsonObject req) {
		StringBuilder out = new StringBuilder();
		for (JsonElement item : req.getAsJsonArray("masterDataInfoList")) {
			JsonObject info = item.getAsJsonObject().getAsJsonObject("MasterDataInfo");
			String[] master = masters.get(info.get("masterDataName").getAsString());
			if (master != null && Integer.parseInt(master[0]) >= Integer.parseInt(info.get("masterDataVersion").getAsString())) {
				out.append(master[1]);
			}
		}
		return out.toString();
	}

	private JsonObject productList(JsonObject req, String base) {
		JsonArray prds = new JsonArray();
		for (JsonElement jan : req.getAsJsonArray("j")) {
			JsonObject product = find("products", jan.getAsString());
			if (product != null) {
				prds.add(wrap("LstPrd", listedProduct(product, base)));
			}
		}
		return prds.size() == 0 ? noProduct() : data(wrap("PrdLstWrp", wrap("prds", prds)));
	}

	/**
	 * The shop's own product when it sells it, else the lowest price among the requested target
	 * stores that have it.
	 */
	private JsonObject priceComparison(JsonObject req, String base) {
		String jan = req.get("j").getAsString();
		JsonObject product = find("products", jan);
		if (product != null) {
			JsonArray prdInfos = new JsonArray();
			prdInfos.add(wrap("LstPrd", listedProduct(product, base)));
			return data(wrap("PrdJanItemWrp", wrap("prdInfos", prdInfos)));
		}
		JsonObject other = find("otherStores", jan);
		Integer lowest = null;
		if (other != null) {
			for (JsonElement store : req.getAsJsonArray("trgtSiteLst")) {
				JsonElement price = other.getAsJsonObject("prices").get(store.getAsString());
				if (price != null && (lowest == null || price.getAsInt() < lowest)) {
					lowest = price.getAsInt();
				}
			}
		}
		if (lowest == null) {
			return noProduct();
		}
		JsonObject otherPrd = encoded("prodImg", base + "/images/" + jan + ".png", "slsPrice", yen(lowest));
		return data(wrap("PrdJanItemWrp", wrap("otherPrdInfo", wrap("OtherPrd", otherPrd))));
	}

	/**
	 * The user named by cookie "customer"; without a known one, a guest with nothing in the cart.
	 */
	private JsonObject userData(String cookies) {
		JsonObject user = null;
		for (String cookie : Objects.toString(cookies, "").split(";\\s*")) {
			if (cookie.startsWith("customer=") && shop.getAsJsonObject("users").has(cookie.substring(9))) {
				user = shop.getAsJsonObject("users").getAsJsonObject(cookie.substring(9));
			}
		}
		int quantity = 0;
		int total = 0;
		if (user != null) {
			for (Map.Entry<String, JsonElement> item : user.getAsJsonObject("cart").entrySet()) {
				quantity += item.getValue().getAsInt();
				total += item.getValue().getAsInt() * find("products", item.getKey()).get("price").getAsInt();
			}
		}
		return encoded("name", user == null ? "" : user.get("name").getAsString(),
				"gpcPoint", user == null ? "0" : user.get("points").getAsString(),
				"cartQuantity", String.valueOf(quantity), "cartTotalprice", String.valueOf(total),
				"guest", user == null ? "1" : "0");
	}

	private String suggest(String word) {
		JsonObject header = new JsonObject();
		JsonArray items = new JsonArray();
		if (word == null || word.trim().isEmpty()) {
			header.addProperty("status", "1");
			header.addProperty("message", "word is required");
		} else {
			header.addProperty("status", "0");
			for (JsonElement keyword : shop.getAsJsonArray("keywords")) {
				if (keyword.getAsString().toLowerCase(Locale.ROOT).startsWith(word.trim().toLowerCase(Locale.ROOT))) {
					items.add(keyword);
				}
			}
		}
		JsonObject feed = new JsonObject();
		feed.add("responseHeader", header);
		feed.add("response", wrap("keyword", wrap("item", items)));
		return "suggestFeed2(" + new Gson().toJson(feed) + ")";
	}

	private void receipt(HttpExchange ex, Map<String, String> form) throws IOException {
		JsonElement orderNo = shop.getAsJsonObject("receipts").get(Objects.toString(form.get("postToken"), ""));
		String name = Objects.toString(form.get("receiptName"), "");
		if (orderNo == null || ("true".equals(form.get("receiptNameRequiredFlg")) && name.isEmpty())) {
			reply(ex, HTML, "<html><body><p>" + (orderNo == null ? "The receipt was not found." : "Enter the receipt name.")
					+ "</p></body></html>");
			return;
		}
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"receipt_" + orderNo.getAsString() + ".pdf\"");
		reply(ex, "application/pdf", pdf("Receipt", "Order No. " + orderNo.getAsString(), "Name: " + name,
				"Groups: " + Objects.toString(form.get("groupNos"), "")));
	}

	private static byte[] pdf(String... lines) {
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 16 TL 50 800 Td");
		for (String line : lines) {
			text.append(" (").append(line.replaceAll("[()\\\\]", "\\\\$0")).append(") '");
		}
		text.append(" ET");
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A 32×32 tile in a colour worked out from the JAN. */
	private static byte[] image(String jan) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 32 * 32; i++) {
			img.setRGB(i % 32, i / 32, i % 32 < 4 || i / 32 < 4 ? 0xffffff : jan.hashCode() & 0xffffff);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private JsonObject listedProduct(JsonObject product, String base) {
		String jan = product.get("jan").getAsString();
		return encoded("jan", jan, "prdImgUrl", base + "/images/" + jan + ".png",
				"slsPrice", product.has("price") ? yen(product.get("price").getAsInt()) : "",
				"stkMsg", product.has("stock") ? product.get("stock").getAsString() : "",
				"prdNm", product.get("name").getAsString());
	}

	private JsonObject find(String list, String jan) {
		for (JsonElement item : shop.getAsJsonArray(list)) {
			if (item.getAsJsonObject().get("jan").getAsString().equals(jan)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	private static String yen(int price) {
		return String.format(Locale.ROOT, "\uffe5%,d", price);
	}

	private static JsonObject request(String body, String key) {
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject(key);
	}

	private static Map<String, String> query(String s) {
		// Repeated names (groupNos) are joined with ", ".
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : Objects.toString(s, "").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.merge(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8), (p, q) -> p + ", " + q);
			}
		}
		return params;
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static JsonObject encoded(String... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.addProperty(keysAndValues[i], encode(keysAndValues[i + 1]));
		}
		return o;
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject result(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCd", code);
		return o;
	}

	private static JsonObject data(JsonObject item) {
		JsonObject o = result("000");
		JsonArray data = new JsonArray();
		data.add(item);
		o.add("data", data);
		return o;
	}

	private static JsonObject noProduct() {
		JsonObject o = result("100");
		o.addProperty("message1", encode("No product has this JAN code."));
		return o;
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void reply(HttpExchange ex, String type, JsonObject json) throws IOException {
		reply(ex, type, new Gson().toJson(json));
	}

	private static void reply(HttpExchange ex, String type, String text) throws IOException {
		reply(ex, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
