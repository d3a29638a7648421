// Stand-in for the vehicle-tracking SOAP server that the app talks to (not on this machine): a
// plain HTTP server with a small data set of its own (one company with two users, three groups,
// six vehicles with positions, trips, inputs, alarms, tachograph and fuel samples over the last
// two days). Each answer is computed from that data and the request; a wrong login, an unknown
// session, method or object is answered with a SOAP fault.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

	private static final long HALF_HOUR = 1800000L;
	private static final int SAMPLES = 96;
	private static final String[] ACTIVITIES = {"drive", "work", "available", "rest"};
	private static final String[] REPORT_NAMES = {"Tachograph", "Track", "Fuel consumption", "Track (tachograph GPS)"};

	private static class Vehicle {
		String id, name, additionalName, groupId, dynstate, revgeo;
		int type, speed, inputs, gpsAge;
		double latitude, longitude;
		String[] drivers;

		Vehicle(String id, String name, String additionalName, String groupId, int type, double latitude, double longitude,
				int speed, int inputs, int gpsAge, String revgeo, String... drivers) {
			this.id = id;
			this.name = name;
			this.additionalName = additionalName;
			this.groupId = groupId;
			this.type = type;
			this.latitude = latitude;
			this.longitude = longitude;
			this.speed = speed;
			this.dynstate = speed > 0 ? "move" : "stop";
			this.inputs = inputs;
			this.gpsAge = gpsAge;
			this.revgeo = revgeo;
			this.drivers = drivers;
		}

		/** Position of sample k, k half hours before the last one. */
		double[] point(int k) {
			return new double[] {latitude - k * 0.004, longitude - k * 0.006 * Math.cos(k / 5.0)};
		}
	}

	private final Map<String, String> passwordHashes = new HashMap<>();
	private final Map<String, String> emails = new HashMap<>();
	private final Map<String, String> groups = new LinkedHashMap<>();
	private final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final List<Map<String, Object>> reports = new ArrayList<>();
	private final long lastSample;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private HttpServer server;

	public SoapServer() {
		lastSample = System.currentTimeMillis() / HALF_HOUR * HALF_HOUR;
		passwordHashes.put("demo/jan", md5("tajne"));
		passwordHashes.put("demo/anna", md5("haslo"));
		emails.put("jan@demo.example", "demo/jan");
		emails.put("anna@demo.example", "demo/anna");
		groups.put("1", "Cars");
		groups.put("2", "Trucks");
		groups.put("3", "Service");
		add(new Vehicle("3", "Car 1", "WA 12345", "1", 1, 52.2297, 21.0122, 54, 5, 40, "Warsaw, Marszalkowska 10"));
		add(new Vehicle("7", "Car 2", "KR 54321", "1", 1, 50.0647, 19.9450, 0, 0, 700, "Cracow, Rynek Glowny 1"));
		add(new Vehicle("12", "Car 3", "PO 11111", "3", 1, 52.4064, 16.9252, 0, 1, 90000, "Poznan, Polwiejska 2"));
		add(new Vehicle("15", "Truck 1", "GD 22222", "2", 2, 54.3520, 18.6466, 82, 7, 15, "Gdansk, Dluga 5", "Adam Nowak", "Ewa Kowalska"));
		add(new Vehicle("21", "Truck 2", "WR 33333", "2", 2, 51.1079, 17.0385, 0, 2, 4000, "Wroclaw, Swidnicka 8", "Piotr Wisniewski"));
		add(new Vehicle("28", "Van", "LU 44444", "3", 2, 51.2465, 22.5684, 31, 3, 120, "Lublin, Krakowskie Przedmiescie 3", ""));
	}

	private void add(Vehicle vehicle) {
		vehicles.put(vehicle.id, vehicle);
	}

	public SoapServer start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/soap";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		SoapServer soapServer = new SoapServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in SOAP server at " + soapServer.getUrl());
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String answer;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(in).getDocumentElement());
			Element call = child(body);
			Map<String, String> params = new HashMap<>();
			for (Element param = child(call); param != null; param = next(param)) {
				params.put(param.getLocalName(), param.getTextContent());
			}
			synchronized (this) {
				answer = envelope("<n:" + call.getLocalName() + "Response xmlns:n=\"" + call.getNamespaceURI() + "\">"
						+ xml("return", answer(call.getLocalName(), params)) + "</n:" + call.getLocalName() + "Response>");
			}
		} catch (Exception e) {
			status = 500;
			answer = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>");
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object answer(String method, Map<String, String> p) throws Exception {
		switch (method) {
			case "SessionOpen":
				return openSession(p.get("company_login") + "/" + p.get("user_login"), p.get("password_hash"));
			case "NewSessionOpen":
				return openSession(emails.get(p.get("email")), p.get("password_hash"));
		}
		String user = sessions.get(String.valueOf(p.get("sessionId")).replaceAll("^.*=(.*); }$", "$1"));
		if (user == null) throw new Exception("Unknown session");
		switch (method) {
			case "getGroups": {
				List<Object> list = new ArrayList<>();
				for (Map.Entry<String, String> group : groups.entrySet()) {
					list.add(map("object_group_id", group.getKey(), "object_group_name", group.getValue()));
				}
				return list;
			}
			case "getObjects":
			case "getObjectsFavorite": {
				List<String> favourites = Arrays.asList(String.valueOf(p.get("objects_list")).split(","));
				List<Object> list = new ArrayList<>();
				for (Vehicle v : vehicles.values()) {
					if (method.equals("getObjects") ? ("0".equals(p.get("groupId")) || v.groupId.equals(p.get("groupId"))) : favourites.contains(v.id)) {
						list.add(objectItem(v));
					}
				}
				return list;
			}
			case "getLastPositionForObject":
				return lastPosition(vehicle(p.get("objectId")));
			case "getLastTripForObject": {
				Vehicle v = vehicle(p.get("objectId"));
				List<Object> list = new ArrayList<>();
				for (int k = 6; k >= 0; k--) {
					list.add(map("latitude", v.point(k)[0], "longitude", v.point(k)[1]));
				}
				return list;
			}
			case "getAlarmsNotificationSettingsForObject": {
				Vehicle v = vehicle(p.get("objectId"));
				String login = user.substring(user.indexOf('/') + 1);
				List<Object> speeding = new ArrayList<>();
				speeding.add(map("recipient_type", "e-mail", "recipient_value", login + "@demo.example"));
				speeding.add(map("recipient_type", "SMS", "recipient_value", "000 000 0" + v.id));
				List<Object> list = new ArrayList<>();
				list.add(map("alarm_name", "Speeding", "alarm_active", 1, "recipients", speeding));
				list.add(map("alarm_name", "Zone exit", "alarm_active", v.type == 2 ? 1 : 0, "recipients", speeding.subList(0, 1)));
				list.add(map("alarm_name", "Engine on at night", "alarm_active", 0, "recipients", new ArrayList<>()));
				return list;
			}
			case "makeReport": {
				Vehicle v = vehicle(p.get("objectId"));
				int signature = Arrays.asList("report_tacho", "report_track", "report_fuelconsumption", "report_track_tacho_gps").indexOf(p.get("reportSignature"));
				if (signature < 0) throw new Exception("Unknown report");
				dateFormat.parse(p.get("startTime"));
				dateFormat.parse(p.get("finishTime"));
				Map<String, Object> report = map("id", reports.size() + 1, "user", user, "signature", p.get("reportSignature"),
						"name", REPORT_NAMES[signature], "vehicle", v, "start", p.get("startTime"), "finish", p.get("finishTime"),
						"timestamp", dateFormat.format(new Date()));
				reports.add(report);
				return reportItem(report);
			}
			case "getReport":
				return reportItem(report(user, p.get("reportId")));
			case "getReportsHistory": {
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> report : reports) {
					if (report.get("user").equals(user)) {
						Vehicle v = (Vehicle) report.get("vehicle");
						List<Object> names = new ArrayList<>();
						names.add(map("object_id", v.id, "object_name", v.name, "object_additional_name", v.additionalName, "object_type", v.type));
						list.add(map("report_signature", report.get("signature"), "report_id", report.get("id"),
								"report_name", report.get("name"), "report_timestamp", report.get("timestamp"),
								"report_params_main", map("startdate", report.get("start"), "stopdate", report.get("finish"), "namelist", names)));
					}
				}
				return list;
			}
			case "getReportGraphFuelFEObject":
				return map("report_graph_data", fuel(vehicle(p.get("objectId")), span(p.get("startTime")), span(p.get("stopTime"))));
			case "getReportGraphTacho": {
				Map<String, Object> report = report(user, p.get("reportId"));
				return map("report_graph_data", tacho(vehicle(p.get("objectId")), span((String) report.get("start")), span((String) report.get("finish"))));
			}
			case "getReportTracksStopsObject":
				return track(vehicle(p.get("objectId")), span(p.get("startTime")), span(p.get("finishTime")));
		}
		throw new Exception("Unknown method " + method);
	}

	private Object openSession(String user, String passwordHash) throws Exception {
		if (user == null || !String.valueOf(passwordHashes.get(user)).equalsIgnoreCase(passwordHash)) {
			throw new Exception("Wrong login or password");
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, user);
		return map("session_id", session);
	}

	private Vehicle vehicle(String id) throws Exception {
		if (!vehicles.containsKey(id)) throw new Exception("Unknown object " + id);
		return vehicles.get(id);
	}

	private Map<String, Object> report(String user, String id) throws Exception {
		for (Map<String, Object> report : reports) {
			if (String.valueOf(report.get("id")).equals(id) && report.get("user").equals(user)) return report;
		}
		throw new Exception("Unknown report " + id);
	}

	private Map<String, Object> reportItem(Map<String, Object> report) {
		Vehicle v = (Vehicle) report.get("vehicle");
		return map("report_id", report.get("id"), "report_data", report.get("name") + ", " + v.name + " (" + v.additionalName + "), "
				+ report.get("start") + " - " + report.get("finish"), "report_part", 1);
	}

	private Map<String, Object> objectItem(Vehicle v) {
		return map("object_id", v.id, "object_name", v.name, "object_additional_name", v.additionalName, "object_type", v.type,
				"speed", v.speed, "icon_dynstate", v.dynstate, "gps_time_dif", v.gpsAge, "gps_time_error", v.gpsAge > 86400 ? 1 : 0,
				"gps_time_transparent", v.gpsAge > 3600 ? 1 : 0, "record_gps_timestamp", dateFormat.format(new Date(lastSample - v.gpsAge * 1000L)));
	}

	private Map<String, Object> lastPosition(Vehicle v) {
		Map<String, Object> position = objectItem(v);
		Object[] inputs = {
				map("iId", 1, "iNa", "Ignition", "iOn", "on", "iOf", "off", "iCn", "green", "iCf", "gray"),
				map("iId", 2, "iNa", "Door", "iOn", "open", "iOf", "closed", "iCn", "red", "iCf", "green"),
				map("iId", 4, "iNa", "Cargo", "iOn", "loaded", "iOf", "empty", "iCn", "blue", "iCf", "gray")};
		position.putAll(map("alarms", v.gpsAge > 86400 ? "1;1" : "0;" + (v.speed > 80 ? 1 : 0),
				"gps_time", position.get("record_gps_timestamp"), "altitude", 100, "speed", v.speed, "rpm", v.speed * 30,
				"gsm_signal", 4, "sat_used", 9, "fuel", (int) fuelAt(v, 0), "tank_capacity", v.type == 2 ? 400 : 60,
				"voltage", v.type == 2 ? 24.1 : 12.4, "t1", 21.5, "engine", v.inputs & 1, "inputs", v.inputs, "outputs", 0,
				"tacho", 1, "tacho2", 0, "latitude", v.latitude, "longitude", v.longitude, "revgeo", v.revgeo,
				"totaldistance", 120000 + Integer.parseInt(v.id) * 1000, "object_type", v.type, "distance_type", 0,
				"phone_assistance", v.type == 2 ? "000 000 003" : "", "last_status_1", "", "last_status_2", "",
				"object_dashboard_icon", 0, "record_dashboard", 0, "outputs_steering", 0, "avgfuel", v.type == 2 ? 31.5 : 7.2,
				"inputs_details", inputs, "outputs_details", new Object[0]));
		return position;
	}

	/** Sample k's index range between two times, newest first: {first k, last k}. */
	private int[] span(long start, long finish) {
		int first = (int) Math.max(0, Math.ceil((lastSample - finish) / (double) HALF_HOUR));
		int last = (int) Math.min(SAMPLES, Math.floor((lastSample - start) / (double) HALF_HOUR));
		return new int[] {first, last};
	}

	private long span(String date) throws Exception {
		return dateFormat.parse(date).getTime();
	}

	private double fuelAt(Vehicle v, int k) {
		double capacity = v.type == 2 ? 400 : 60;
		return capacity * (0.3 + 0.7 * ((SAMPLES - k + Integer.parseInt(v.id) * 7) % 40) / 40.0);
	}

	private String fuel(Vehicle v, long start, long finish) {
		int[] range = span(start, finish);
		StringBuilder json = new StringBuilder("{\"fuel\":{");
		for (int k = range[1], index = 0; k >= range[0]; k--, index++) {
			json.append(index > 0 ? "," : "").append('"').append(index).append("\":{\"t\":\"")
					.append(dateFormat.format(new Date(lastSample - k * HALF_HOUR))).append("\",\"f\":")
					.append(Math.round(fuelAt(v, k) * 10) / 10.0).append('}');
		}
		return json.append("}}").toString();
	}

	/** Minutes of each activity per driver; the driver changes every 12 hours. */
	private String tacho(Vehicle v, long start, long finish) {
		int[] range = span(start, finish);
		Map<String, int[]> minutes = new LinkedHashMap<>();
		for (int k = range[1]; k >= range[0] && v.drivers.length > 0; k--) {
			String driver = v.drivers[(k / 24) % v.drivers.length];
			if (!minutes.containsKey(driver)) minutes.put(driver, new int[4]);
			minutes.get(driver)[(k / 2) % 4] += 30;
		}
		StringBuilder json = new StringBuilder("{\"drivers\":[");
		for (Map.Entry<String, int[]> driver : minutes.entrySet()) {
			json.append(json.charAt(json.length() - 1) == '}' ? "," : "").append("{\"name\":\"").append(driver.getKey()).append('"');
			for (int i = 0; i < 4; i++) {
				json.append(",\"").append(ACTIVITIES[i]).append("\":").append(driver.getValue()[i]);
			}
			json.append('}');
		}
		return json.append("]}").toString();
	}

	/** Every eighth sample is a stop. */
	private Map<String, Object> track(Vehicle v, long start, long finish) {
		int[] range = span(start, finish);
		StringBuilder track = new StringBuilder(), stops = new StringBuilder();
		for (int k = range[1]; k >= range[0]; k--) {
			String point = String.format(java.util.Locale.ROOT, "%.5f,%.5f", v.point(k)[0], v.point(k)[1]);
			track.append(track.length() > 0 ? ";" : "").append(point);
			if (k % 8 == 0) stops.append(stops.length() > 0 ? ";" : "").append(point);
		}
		return map("tracks_points", track.toString(), "stops_points", stops.toString());
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** A map is a structure, a list a structure of items, an array a SOAP-ENC array. */
	private static String xml(String name, Object value) {
		StringBuilder sb = new StringBuilder("<").append(name);
		if (value instanceof Map) {
			sb.append(" xsi:type=\"SOAP-ENC:Struct\">");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				sb.append(xml((String) entry.getKey(), entry.getValue()));
			}
		} else if (value instanceof List || value instanceof Object[]) {
			boolean array = value instanceof Object[];
			List<?> items = array ? Arrays.asList((Object[]) value) : (List<?>) value;
			sb.append(array ? " xsi:type=\"SOAP-ENC:Array\">" : " xsi:type=\"SOAP-ENC:Struct\">");
			for (Object item : items) {
				sb.append(xml("item", item));
			}
		} else {
			sb.append('>').append(escape(String.valueOf(value)));
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element child(Element element) {
		Node node = element.getFirstChild();
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return (Element) node;
	}

	private static Element next(Element element) {
		Node node = element.getNextSibling();
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return (Element) node;
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
