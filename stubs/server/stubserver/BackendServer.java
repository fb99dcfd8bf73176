/*
 * Stand-in for the app's backend server, which can't be had here (app-server.example:11083, the app list of
 * www.portal.example, and the files both hand out: drawings, icons, the update package).
 *
 * It answers the app's form POSTs and plain GETs from state held in memory, first filled from a seed file
 * (stubs/server/seed.json): users (md5 password, bound device code, lock numbers), projects and their units,
 * drawing classifies, drawings and their files, changes and their links, apps, the update version and package,
 * the database update version and its zip of the .db files in the folder the seed names (the shipped ones);
 * then what the app sends: verification codes, uploaded form records with their details, photos and
 * signatures, and feedback. Every reply is computed from that state and the request.
 *
 * The app keeps the hosts its code names. Point the JVM's http.proxyHost/http.proxyPort at this server
 * (proxyJvm() does it in-process): it then sees absolute URLs and routes on the path alone, case-insensitively.
 * Verification codes stand in for the SMS gateway: each is printed to stdout and readable via lastVerifyCode.
 *
 * In-process:  BackendServer server = BackendServer.start(0, "stubs/server/seed.json").proxyJvm(); ... server.stop();
 * Alone (from the project root, after mvn test-compile):
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar \
 *        stubserver.BackendServer [port, default 8099] [seed file, default stubs/server/seed.json]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	public static final String DEFAULT_SEED = "stubs/server/seed.json";
	private static final String HOST = "http://app-server.example:11083";
	private static final String ICONS = "http://app-server.example:11082/Images/logo/";
	private static final String PORTAL = "http://www.portal.example";
	private static final String[] USER_FIELDS = {"ID", "RealName", "userRole", "UserType", "UserUnit", "UserDuty", "ZLYSCode",
			"RemainingDays", "Token", "FunctionModule", "JmUserName", "UnitType", "UserProType"};
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private final Random random = new SecureRandom();
	private final Map<String, JsonObject> users = new LinkedHashMap<>();      // by account name
	private final Map<String, JsonObject> projects = new LinkedHashMap<>();   // projects and units, by ID
	private final Map<String, JsonObject> classifies = new LinkedHashMap<>(); // by _id
	private final Map<String, JsonObject> drawings = new LinkedHashMap<>();   // drawings (type 0) and changes (type 1)
	private final List<JsonObject> links = new ArrayList<>();
	private final List<JsonObject> apps = new ArrayList<>();
	private final Map<String, JsonObject> records = new LinkedHashMap<>();    // uploaded form records, by ID
	private final List<JsonObject> feedback = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();                // phone -> code not used yet
	private final Map<String, String> sent = new HashMap<>();                 // phone -> last code made
	private final Map<String, byte[]> files = new HashMap<>();                // lower-case path -> content
	private JsonObject newUser, update, dbUpdate;
	private final HttpServer http;
	private final ExecutorService workers;

	private BackendServer(int port, String seedFile) throws IOException {
		load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), UTF_8)).getAsJsonObject());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		workers = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(workers);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 picks a free one) with the state of the seed file (null: DEFAULT_SEED). */
	public static BackendServer start(int port, String seedFile) throws IOException {
		return new BackendServer(port, seedFile == null ? DEFAULT_SEED : seedFile);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Sends every plain-http request of this JVM, whatever its host, to this server. */
	public BackendServer proxyJvm() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		http.stop(0);
		workers.shutdownNow();
	}

	/** The last verification code made for a phone (what the SMS would say), or null. */
	public synchronized String lastVerifyCode(String phone) {
		return sent.get(phone);
	}

	/** Copies of the feedback received so far, oldest first (for tests). */
	public synchronized List<JsonObject> feedback() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : feedback) out.add(f.deepCopy());
		return out;
	}

	/** An uploaded form record with its details, photos and signatures as stored (a copy), or null. */
	public synchronized JsonObject formRecord(String id) {
		JsonObject r = records.get(id);
		return r == null ? null : r.deepCopy();
	}

	/** The name the server holds for a project or unit, or null. */
	public synchronized String projectName(String id) {
		JsonObject p = projects.get(id);
		return p == null ? null : p.has("UnitProjectName") ? s(p, "UnitProjectName") : s(p, "ProjectName");
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099, args.length > 1 ? args[1] : null);
		System.out.println("[BackendServer] listening on 127.0.0.1:" + s.port()
				+ "; run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
	}

	// ---- seed -------------------------------------------------------------------------------------------

	private void load(JsonObject seed) {
		newUser = seed.getAsJsonObject("newUser");
		update = seed.getAsJsonObject("update");
		dbUpdate = seed.getAsJsonObject("dbUpdate");
		for (JsonElement e : seed.getAsJsonArray("users")) users.put(s(e, "name"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("projects")) projects.put(s(e, "ID"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("classifies")) classifies.put(s(e, "_id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("drawings")) {
			JsonObject d = e.getAsJsonObject();
			String path = "/files/drawings/" + s(d, "_id") + "/" + s(d, "file");
			d.addProperty("path", HOST + path);
			files.put(path.toLowerCase(Locale.ROOT), content(s(d, "file")));
			drawings.put(s(d, "_id"), d);
		}
		for (JsonElement e : seed.getAsJsonArray("links")) links.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("apps")) apps.add(e.getAsJsonObject());
		files.put(("/files/update/" + s(update, "file")).toLowerCase(Locale.ROOT),
				("stand-in package, version " + s(update, "Virsion") + "\n").getBytes(UTF_8));
		files.put(("/files/update/" + s(dbUpdate, "file")).toLowerCase(Locale.ROOT), zipOfDbs(s(dbUpdate, "dbFolder")));
	}

	/** A zip of every .db file in the folder, each at its top level. */
	private static byte[] zipOfDbs(String folder) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out);
			 DirectoryStream<Path> dbs = Files.newDirectoryStream(Paths.get(folder), "*.db")) {
			for (Path db : dbs) {
				zip.putNextEntry(new ZipEntry(db.getFileName().toString()));
				zip.write(Files.readAllBytes(db));
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** A small file of the kind its name says: a one-page PDF, a solid PNG, else text. */
	private static byte[] content(String file) {
		String f = file.toLowerCase(Locale.ROOT);
		return f.endsWith(".pdf") ? pdf(file) : f.endsWith(".png") || f.endsWith(".jpg") ? png(file, 256) : (file + "\n").getBytes(UTF_8);
	}

	private static byte[] pdf(String title) {
		String text = "0.2 0.4 0.8 RG 20 20 380 257 re S BT /F1 18 Tf 40 140 Td (" + title.replaceAll("[^ -~]|[()\\\\]", "_") + ") Tj ET";
		String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 297] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[obj.length];
		for (int i = 0; i < obj.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(obj.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(UTF_8);
	}

	/** A square PNG of one colour, chosen from the key. */
	private static byte[] png(String key, int size) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[size * size];
		Arrays.fill(px, java.awt.Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.55f, 0.8f));
		img.setRGB(0, 0, size, size, px, 0, size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- HTTP -------------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String p = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			q.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			Object reply;
			synchronized (this) {
				reply = route(p, q);
			}
			if (reply instanceof byte[]) {
				body = (byte[]) reply;
				type = p.endsWith(".png") ? "image/png" : p.endsWith(".pdf") ? "application/pdf"
						: p.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
			} else if (reply == null) {
				status = 404;
				body = gson.toJson(reply(404, "没有该接口: " + path, "")).getBytes(UTF_8);
			} else {
				body = gson.toJson((JsonElement) reply).getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = gson.toJson(reply(500, "服务器错误: " + e, "")).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return m;
	}

	private Object route(String p, Map<String, String> q) {
		switch (p) {
			case "/api/common/getverifycode": return verifyCode(q);
			case "/api/common/register": return register(q);
			case "/api/common/userbinding": return bind(q);
			case "/api/common/userlogintest": return login(q, false);
			case "/api/common/userloginverify": return login(q, true);
			case "/api/common/resetpasswrod": return resetPassword(q);
			case "/api/common/alterpassword": return alterPassword(q);
			case "/api/common/changeusername": return changeUserName(q);
			case "/api/common/userunbind": return unbind(q);
			case "/api/common/getprojectlist": return projectList(q);
			case "/api/common/editproject": return editProject(q);
			case "/api/tzgl/gettype": return classifyList(q, 0);
			case "/api/tzgl/getchangetype": return classifyList(q, 1);
			case "/api/tzgl/getchange": return changeLinks(q);
			case "/api/tzgl/uploaddownloadcount": return downloadCount(q);
			case "/api/bzt/getsoftwares": return softwares(q);
			case "/api/sys/update": return update(q);
			case "/api/sg/gdlist": return formRecords(q, "sg");
			case "/api/sy/gdlist": return formRecords(q, "sy");
			case "/api/sg/uploadphoto":
			case "/api/sy/uploadphoto": return photo(q);
			case "/api/sys/uploadsignphoto": return signPhoto(q);
			case "/api/sys/collectreviews": return collectReviews(q);
			case "/api/common/bindzlrj": return bindLock(q);
			case "/api/common/getzlrj": return locks(q);
			case "/api/common/bindzlrjdel": return deleteLock(q);
			default:
		}
		if (files.containsKey(p)) return files.get(p);
		if (p.startsWith("/images/logo/") && p.endsWith(".png")) return png(p, 96);
		if (p.startsWith("/apps/") && p.endsWith(".html")) return appPage(p.substring(6, p.length() - 5));
		return null;
	}

	// ---- replies and small helpers ----------------------------------------------------------------------

	private JsonObject reply(int code, String msg, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("Code", code);
		r.addProperty("Msg", msg);
		r.add("Data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
		return r;
	}

	private JsonObject ok(String msg, Object data) {
		return reply(0, msg, data);
	}

	/** A refusal: Code 1 and Data "", so a typed parse of Data (e.g. into User) fails, as the app expects. */
	private JsonObject fail(String msg) {
		return reply(1, msg, "");
	}

	private static String s(JsonElement o, String key) {
		JsonElement e = o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String v(Map<String, String> q, String key) {
		String x = q.get(key);
		return x == null ? "" : x.trim();
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private JsonObject userById(String id) {
		for (JsonObject u : users.values()) if (!id.isEmpty() && id.equals(s(u, "ID"))) return u;
		return null;
	}

	/** The User bean's fields; ZLYSCode is the first bound lock number. */
	private JsonObject userJson(JsonObject u) {
		JsonObject r = new JsonObject();
		for (String f : USER_FIELDS) r.add(f, u.has(f) ? u.get(f) : f.equals("UserType") ? new JsonPrimitive(0) : new JsonPrimitive(""));
		JsonArray locks = u.getAsJsonArray("locks");
		r.addProperty("ZLYSCode", locks.size() > 0 ? locks.get(0).getAsString() : "");
		return r;
	}

	/** Checks and uses up the code last sent to the phone; null when it matches, else the message. */
	private String codeError(String phone, String code) {
		if (code.isEmpty()) return "请输入验证码";
		if (!code.equals(codes.get(phone))) return "验证码错误";
		codes.remove(phone);
		return null;
	}

	private static byte[] base64(String data) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(data);
			return b.length == 0 ? null : b;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---- accounts ---------------------------------------------------------------------------------------

	private JsonObject verifyCode(Map<String, String> q) {
		String phone = v(q, "userName");
		if (!PHONE.matcher(phone).matches()) return fail("手机号码格式错误");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		sent.put(phone, code);
		System.out.println("[BackendServer] verification code for " + phone + ": " + code);
		return ok("验证码已发送", "");
	}

	private JsonObject register(Map<String, String> q) {
		String name = v(q, "Name");
		if (!PHONE.matcher(name).matches()) return fail("手机号码格式错误");
		if (v(q, "Pwd").isEmpty()) return fail("密码不能为空");
		if (users.containsKey(name)) return fail("该手机号已注册");
		String err = codeError(name, v(q, "verifyCode"));
		if (err != null) return fail(err);
		JsonObject u = newUser.deepCopy();
		int n = users.size() + 1;
		while (userById("u" + n) != null) n++;
		u.addProperty("ID", "u" + n);
		u.addProperty("name", name);
		u.addProperty("pwd", v(q, "Pwd"));
		u.addProperty("mcode", "");
		u.add("locks", new JsonArray());
		if (s(u, "RealName").isEmpty()) u.addProperty("RealName", name);
		users.put(name, u);
		return ok("注册成功", s(u, "ID"));
	}

	private JsonObject bind(Map<String, String> q) {
		JsonObject u = users.get(v(q, "userName"));
		String mcode = v(q, "mcode");
		if (u == null) return fail("用户不存在");
		if (mcode.isEmpty()) return fail("手机码不能为空");
		if (!s(u, "mcode").isEmpty() && !s(u, "mcode").equals(mcode)) return fail("该账号已绑定其他手机");
		u.addProperty("mcode", mcode);
		return ok("绑定成功", "");
	}

	/** Password login (userPwd = md5) or code login (userPwd = the verification code); a new device binds. */
	private JsonObject login(Map<String, String> q, boolean byCode) {
		String name = v(q, "userName"), pwd = v(q, "userPwd"), mcode = v(q, "mcode");
		JsonObject u = users.get(name);
		if (u == null) return fail("用户不存在");
		if (pwd.isEmpty()) return fail(byCode ? "请输入验证码" : "请输入密码");
		if (!byCode && !s(u, "pwd").equalsIgnoreCase(pwd)) return fail("密码错误");
		if (byCode) {
			String err = codeError(name, pwd);
			if (err != null) return fail(err);
		}
		if (!s(u, "mcode").isEmpty() && !s(u, "mcode").equals(mcode)) return fail("手机码输入错误");
		return signIn(u, mcode, "登录成功");
	}

	private JsonObject signIn(JsonObject u, String mcode, String msg) {
		if (!mcode.isEmpty()) u.addProperty("mcode", mcode);
		u.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
		return ok(msg, userJson(u));
	}

	private JsonObject resetPassword(Map<String, String> q) {
		String phone = v(q, "phone");
		JsonObject u = users.get(phone);
		if (u == null) return fail("用户不存在");
		if (v(q, "pwd").isEmpty()) return fail("密码不能为空");
		String err = codeError(phone, v(q, "code"));
		if (err != null) return fail(err);
		u.addProperty("pwd", v(q, "pwd"));
		return ok("密码已重置", "");
	}

	private JsonObject alterPassword(Map<String, String> q) {
		JsonObject u = users.get(v(q, "username"));
		if (u == null) return fail("用户不存在");
		if (!s(u, "pwd").equalsIgnoreCase(v(q, "oldPassword"))) return fail("原密码错误");
		if (v(q, "newPassword").isEmpty()) return fail("新密码不能为空");
		u.addProperty("pwd", v(q, "newPassword"));
		return ok("密码修改成功", "");
	}

	/** Moves the account to a new phone number, checked by the code sent to that number. */
	private JsonObject changeUserName(Map<String, String> q) {
		String old = v(q, "userName"), name = v(q, "newName");
		JsonObject u = users.get(old);
		if (u == null) return fail("用户不存在");
		if (!PHONE.matcher(name).matches()) return fail("手机号码格式错误");
		if (users.containsKey(name)) return fail("该手机号已注册");
		String err = codeError(name, v(q, "verifyCode"));
		if (err != null) return fail(err);
		users.remove(old);
		u.addProperty("name", name);
		users.put(name, u);
		return signIn(u, v(q, "mcode"), "更换成功");
	}

	/** Frees the account from its device and binds the caller's; phone accounts need the code sent to them. */
	private JsonObject unbind(Map<String, String> q) {
		String name = v(q, "userName");
		JsonObject u = users.get(name);
		if (u == null) return fail("用户不存在");
		if (v(q, "mcode").isEmpty()) return fail("手机码不能为空");
		if (PHONE.matcher(name).matches()) {
			String err = codeError(name, v(q, "verifyCode"));
			if (err != null) return fail(err);
		}
		u.addProperty("mcode", "");
		return signIn(u, v(q, "mcode"), "解绑成功");
	}

	// ---- projects ---------------------------------------------------------------------------------------

	private JsonObject projectList(Map<String, String> q) {
		String uid = v(q, "userID");
		if (userById(uid) == null) return fail("用户不存在");
		JsonArray tops = new JsonArray(), units = new JsonArray();
		for (JsonObject p : projects.values()) if (s(p, "ProjectID").isEmpty() && uid.equals(s(p, "userID"))) tops.add(p);
		for (JsonObject p : projects.values()) {
			JsonObject parent = projects.get(s(p, "ProjectID"));
			if (parent != null && s(parent, "ProjectID").isEmpty() && uid.equals(s(parent, "userID"))) units.add(p);
		}
		JsonObject d = new JsonObject();
		d.add("ProjectInfo", tops);
		d.add("UnitProjectList", units);
		return ok("", d);
	}

	/** Kind 1 adds or edits a project of the user; Kind 2 adds or renames unit DTID under project ID. */
	private JsonObject editProject(Map<String, String> q) {
		String uid = v(q, "UserID"), id = v(q, "ID"), kind = v(q, "Kind");
		if (userById(uid) == null) return fail("用户不存在");
		JsonObject p = projects.get(id);
		boolean ours = p != null && s(p, "ProjectID").isEmpty() && uid.equals(s(p, "userID"));
		if ("1".equals(kind)) {
			if (id.isEmpty() || v(q, "Name").isEmpty()) return fail("工程名称不能为空");
			if (p != null && !ours) return fail("工程不存在");
			if (p == null) {
				p = new JsonObject();
				p.addProperty("ID", id);
				p.addProperty("ProjectID", "");
				p.addProperty("userID", uid);
				p.addProperty("BuildDate", now());
				projects.put(id, p);
			}
			p.addProperty("ProjectName", v(q, "Name"));
			p.addProperty("ItemType", v(q, "Type"));
			p.addProperty("areaId", v(q, "Province").matches("\\d+") ? Integer.parseInt(v(q, "Province")) : 0);
			return ok("工程同步成功", id);
		}
		if ("2".equals(kind)) {
			if (!ours) return fail("工程不存在");
			String unitId = v(q, "DTID"), name = v(q, "DTname");
			if (unitId.isEmpty() || name.isEmpty()) return fail("单体名称不能为空");
			JsonObject u = projects.get(unitId);
			if (u != null && !id.equals(s(u, "ProjectID"))) return fail("单体不属于该工程");
			if (u == null) {
				u = new JsonObject();
				u.addProperty("ID", unitId);
				u.addProperty("ProjectID", id);
				u.addProperty("userID", uid);
				u.add("ItemType", p.get("ItemType"));
				u.add("areaId", p.get("areaId"));
				projects.put(unitId, u);
			}
			u.addProperty("UnitProjectName", name);
			return ok("单体同步成功", unitId);
		}
		return fail("工程类别错误");
	}

	// ---- drawings ---------------------------------------------------------------------------------------

	/** The unit monmerId when it is a unit of one of userId's projects, else null. */
	private String unit(Map<String, String> q) {
		JsonObject u = projects.get(v(q, "monmerId"));
		JsonObject parent = u == null ? null : projects.get(s(u, "ProjectID"));
		return parent != null && v(q, "userId").equals(s(parent, "userID")) ? s(u, "ID") : null;
	}

	/** Drawings of a type in a classify and (rolled up) in its children. */
	private int count(String classifyId, int type) {
		int n = 0;
		for (JsonObject d : drawings.values()) if (classifyId.equals(s(d, "classify_id")) && type == d.get("type").getAsInt()) n++;
		for (JsonObject c : classifies.values()) if (classifyId.equals(s(c, "pid"))) n += count(s(c, "_id"), type);
		return n;
	}

	/** The unit's classifies, each with its counts and its drawings (type 0) or changes (type 1) in drawAlert. */
	private JsonObject classifyList(Map<String, String> q, int type) {
		String unit = unit(q);
		if (unit == null) return fail("单体工程不存在");
		JsonArray out = new JsonArray();
		for (JsonObject c : classifies.values()) {
			if (!unit.equals(s(c, "unit"))) continue;
			String id = s(c, "_id");
			JsonObject r = new JsonObject();
			r.addProperty("_id", id);
			r.addProperty("classify_name", s(c, "classify_name"));
			r.addProperty("pid", s(c, "pid"));
			r.addProperty("drawing_number", count(id, 0));
			r.addProperty("change_number", count(id, 1));
			r.addProperty("uploaded", 1);
			r.addProperty("isLocal", 0);
			JsonArray list = new JsonArray();
			for (JsonObject d : drawings.values()) {
				if (!id.equals(s(d, "classify_id")) || d.get("type").getAsInt() != type) continue;
				JsonObject j = new JsonObject();
				for (String f : new String[]{"_id", "name", "path", "classify_id"}) j.addProperty(f, s(d, f));
				j.addProperty("type", type);
				j.addProperty("uploaded", 1);
				j.addProperty("isLocal", 0);
				list.add(j);
			}
			r.add("drawAlert", list);
			out.add(r);
		}
		return ok("", out);
	}

	/** Links (drawing -> change) whose drawing belongs to the unit. */
	private JsonObject changeLinks(Map<String, String> q) {
		String unit = unit(q);
		if (unit == null) return fail("单体工程不存在");
		JsonArray out = new JsonArray();
		for (JsonObject m : links) {
			JsonObject d = drawings.get(s(m, "drawing_id"));
			JsonObject c = d == null ? null : classifies.get(s(d, "classify_id"));
			if (c != null && unit.equals(s(c, "unit"))) out.add(m);
		}
		return ok("", out);
	}

	private JsonObject downloadCount(Map<String, String> q) {
		JsonObject d = drawings.get(v(q, "ImageOrChangeID"));
		if (d == null) return fail("图纸不存在");
		if (userById(v(q, "userId")) == null) return fail("用户不存在");
		int n = (d.has("downloads") ? d.get("downloads").getAsInt() : 0) + 1;
		d.addProperty("downloads", n);
		return ok("", String.valueOf(n));
	}

	// ---- apps and update --------------------------------------------------------------------------------

	/** The app list, one page of pageCount from pageNum (1-based); no envelope. */
	private JsonObject softwares(Map<String, String> q) {
		int page = Math.max(1, v(q, "pageNum").matches("\\d+") ? Integer.parseInt(v(q, "pageNum")) : 1);
		int count = v(q, "pageCount").matches("\\d+") ? Integer.parseInt(v(q, "pageCount")) : 10;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(apps.size(), page * count); i++) {
			JsonObject a = apps.get(i), r = new JsonObject();
			r.addProperty("id", s(a, "id"));
			r.addProperty("iconUrl", ICONS + s(a, "icon") + ".png");
			r.addProperty("name", s(a, "name"));
			r.addProperty("description", s(a, "description"));
			r.addProperty("downUrl", "");
			r.addProperty("detailUrl", PORTAL + "/apps/" + s(a, "id") + ".html");
			list.add(r);
		}
		JsonObject r = new JsonObject();
		r.add("softwares", list);
		return r;
	}

	private byte[] appPage(String id) {
		for (JsonObject a : apps) {
			if (s(a, "id").equalsIgnoreCase(id)) {
				return ("<html><head><meta charset=\"utf-8\"><title>" + s(a, "name") + "</title></head><body><h1>" + s(a, "name")
						+ "</h1><p>" + s(a, "description") + "</p></body></html>").getBytes(UTF_8);
			}
		}
		return null;
	}

	/** The app's version (Type 1) or its databases' version (Type 2) for the system SSXT, with the package's Path. */
	private JsonObject update(Map<String, String> q) {
		JsonObject found = null;
		for (JsonObject u : new JsonObject[]{update, dbUpdate}) {
			if (s(u, "Type").equals(v(q, "Type")) && s(u, "SSXT").equals(v(q, "SSXT"))) found = u;
		}
		if (found == null) return fail("没有该系统的版本信息");
		String path = "/files/update/" + s(found, "file");
		JsonObject r = found.deepCopy();
		r.remove("file");
		r.remove("dbFolder");
		r.addProperty("Path", HOST + path);
		r.addProperty("Size", files.get(path.toLowerCase(Locale.ROOT)).length);
		r.addProperty("dburl", "");
		r.addProperty("url", "");
		return ok("", r);
	}

	// ---- form records, photos, signatures, feedback ------------------------------------------------------

	/** data: a JSON array of records whose DataDetail is a string holding a JSON array; all are kept or none. */
	private JsonObject formRecords(Map<String, String> q, String module) {
		List<JsonObject> in = new ArrayList<>();
		try {
			for (JsonElement e : JsonParser.parseString(v(q, "data")).getAsJsonArray()) {
				JsonObject r = e.getAsJsonObject().deepCopy();
				if (s(r, "ID").isEmpty() || s(r, "TableID").isEmpty()) return fail("记录缺少ID");
				if (userById(s(r, "UserID")) == null) return fail("用户不存在");
				r.add("DataDetail", JsonParser.parseString(s(r, "DataDetail")).getAsJsonArray());
				r.addProperty("module", module);
				in.add(r);
			}
		} catch (RuntimeException e) {
			return fail("数据格式错误");
		}
		if (in.isEmpty()) return fail("没有要上传的记录");
		for (JsonObject r : in) {
			JsonObject old = records.get(s(r, "ID"));
			if (old != null && old.has("photos")) r.add("photos", old.get("photos"));
			if (old != null && old.has("signs")) r.add("signs", old.get("signs"));
			records.put(s(r, "ID"), r);
		}
		return ok("上传成功", in.size());
	}

	private String store(String path, byte[] data) {
		files.put(path.toLowerCase(Locale.ROOT), data);
		return HOST + path;
	}

	private static JsonArray list(JsonObject o, String key) {
		if (!o.has(key)) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private JsonObject photo(Map<String, String> q) {
		JsonObject rec = records.get(v(q, "checkID"));
		if (rec == null) return fail("记录不存在");
		byte[] data = base64(v(q, "path"));
		if (v(q, "ID").isEmpty() || data == null) return fail("照片数据错误");
		String ext = v(q, "extension").replace(".", "");
		JsonObject ph = new JsonObject();
		ph.addProperty("ID", v(q, "ID"));
		ph.addProperty("takeTime", v(q, "takeTime"));
		ph.addProperty("path", store("/files/photos/" + v(q, "ID") + "." + (ext.isEmpty() ? "jpg" : ext), data));
		list(rec, "photos").add(ph);
		return ok("上传成功", s(ph, "path"));
	}

	private JsonObject signPhoto(Map<String, String> q) {
		JsonObject rec = records.get(v(q, "RecordID"));
		if (rec == null) return fail("记录不存在");
		if (userById(v(q, "UserID")) == null) return fail("用户不存在");
		byte[] data = base64(v(q, "SignData"));
		if (v(q, "ID").isEmpty() || data == null) return fail("签名数据错误");
		JsonObject sg = new JsonObject();
		for (String f : new String[]{"ID", "SignPoint", "UserID", "UserName", "RecordType", "SignType", "CreateTime"}) sg.addProperty(f, v(q, f));
		sg.addProperty("path", store("/files/signs/" + v(q, "ID") + ".jpg", data));
		list(rec, "signs").add(sg);
		return ok("上传成功", s(sg, "path"));
	}

	private JsonObject collectReviews(Map<String, String> q) {
		if (userById(v(q, "UserID")) == null) return fail("用户不存在");
		if (v(q, "Reviews").isEmpty()) return fail("请填写问题和意见");
		String id = String.valueOf(feedback.size() + 1);
		List<byte[]> pics = new ArrayList<>();
		for (String pic : v(q, "Pics").split(";")) {
			if (pic.trim().isEmpty()) continue;
			byte[] data = base64(pic);
			if (data == null) return fail("图片数据错误");
			pics.add(data);
		}
		JsonObject f = new JsonObject();
		for (String k : new String[]{"UserID", "Reviews", "Kind"}) f.addProperty(k, v(q, k));
		JsonArray urls = new JsonArray();
		for (byte[] data : pics) urls.add(store("/files/feedback/" + id + "-" + (urls.size() + 1) + ".jpg", data));
		f.add("Pics", urls);
		f.addProperty("CreateTime", now());
		feedback.add(f);
		return ok("提交成功", id);
	}

	// ---- lock numbers -----------------------------------------------------------------------------------

	private JsonObject bindLock(Map<String, String> q) {
		JsonObject u = userById(v(q, "UserID"));
		String code = v(q, "Code");
		if (u == null) return fail("用户不存在");
		if (code.isEmpty()) return fail("请输入加密锁号");
		for (JsonObject o : users.values()) {
			if (o.getAsJsonArray("locks").contains(new JsonPrimitive(code))) {
				return fail(o == u ? "该加密锁已绑定" : "该加密锁已被其他用户绑定");
			}
		}
		u.getAsJsonArray("locks").add(code);
		return ok("", "加密锁绑定成功");
	}

	private JsonObject locks(Map<String, String> q) {
		JsonObject u = userById(v(q, "UserID"));
		return u == null ? fail("用户不存在") : ok("", u.getAsJsonArray("locks").deepCopy());
	}

	private JsonObject deleteLock(Map<String, String> q) {
		JsonObject u = userById(v(q, "UserID"));
		if (u == null) return fail("用户不存在");
		if (!u.getAsJsonArray("locks").remove(new JsonPrimitive(v(q, "Code")))) return fail("没有该加密锁");
		return ok("删除成功", "");
	}
}
