// Stand-in for the SDK's account, passport and payment server (a sign-in and billing service, not
// rebuilt): it speaks the SDK's own protocol on loopback (passport GETs answer plain JSON; /ws POSTs
// take a KSBodyEntity whose contentBody SignCodec encodes and answer a KSResponseResult) and keeps
// apps, accounts, tokens, SMS codes, balances, orders and logs in memory. Balances start at zero and
// only a test's own call adds coins; recharge orders stay unpaid. Point the SDK at it with
// System.setProperty("sdk.server", "http://127.0.0.1:" + server.getPort()).
package com.telvovex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.common.crypto.SignCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SdkServer {

	private static final int EXPIRES = 7200;
	private final HttpServer http;
	private final SignCodec codec = new SignCodec();
	private final SecureRandom random = new SecureRandom();
	private int seq = 10000;

	private final Map<String, JSONObject> apps = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> requestTokens = new HashMap<String, String>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Long> balances = new HashMap<String, Long>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> recharges = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> exclusives = new HashMap<String, JSONObject>();
	private final List<JSONObject> discounts = new ArrayList<JSONObject>();
	private final List<JSONObject> dealLogs = new ArrayList<JSONObject>();
	private final List<JSONObject> exclusiveLogs = new ArrayList<JSONObject>();
	private final List<JSONObject> logs = new ArrayList<JSONObject>();

	/** Port 0 takes a free one. */
	public SdkServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public void start() { http.start(); }

	public void stop() { http.stop(0); }

	public int getPort() { return http.getAddress().getPort(); }

	// ---- calls for the example and tests ----

	public synchronized void addApp(String appId, String appKey) throws Exception {
		apps.put(appId, obj("appId", appId, "appKey", appKey));
	}

	public synchronized String addAccount(String userName, String password, String phone) throws Exception {
		return newAccount(userName, password, phone, phone == null ? 13 : 11).getString("uid");
	}

	/** The uid of the account with this user name or phone, or null. */
	public synchronized String uidOf(String name) {
		JSONObject acc = find(name);
		return acc == null ? null : acc.optString("uid");
	}

	/** The last SMS code sent to the phone and not yet used. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Ends every login session, as when access tokens expire. */
	public synchronized void expireSessions() { accessTokens.clear(); }

	public synchronized void addCoins(String uid, long coins) throws Exception {
		balances.put(uid, balance(uid) + coins);
		dealLogs.add(obj("id", dealLogs.size() + 1, "uid", uid, "changeCoin", coins, "createTime", now(), "dealType", 1,
				"rechargeMoney", coins, "rechargeTypeName", "Alipay", "note", "credit"));
	}

	public synchronized long balance(String uid) {
		Long b = balances.get(uid);
		return b == null ? 0 : b;
	}

	/** A coupon: pay rate/10 of the price (rate "8" pays 80%), for orders from minMoney to maxMoney (0: no cap). */
	public synchronized String addDiscount(String uid, String rate, long minMoney, long maxMoney, String title) throws Exception {
		String key = "D" + (++seq);
		discounts.add(obj("id", seq, "uid", uid, "disKey", key, "discountRate", rate, "minMoney", minMoney, "maxMoney",
				maxMoney, "disTitle", title, "actTitle", title, "isUsed", 0, "disStatus", 0, "createTime", now()));
		return key;
	}

	public synchronized String addExclusive(String uid, String appId, long coins) throws Exception {
		String key = "E" + (++seq);
		exclusives.put(key, obj("id", seq, "uid", uid, "appId", appId, "exKey", key, "exCoin", coins, "exStatus", 1));
		exclusiveLogs.add(obj("uid", uid, "exKey", key, "changeExCoin", coins, "dealType", 1, "dealTypeName", "credit",
				"createTime", now()));
		return key;
	}

	/** An url under /apk/ on this server serves the package: apk(path) are its bytes, an empty zip. */
	public synchronized void setUpgrade(String appId, int versionCode, String versionName, String url, int force) throws Exception {
		app(appId).put("upgrade", obj("appId", appId, "versionCode", versionCode, "versionName", versionName,
				"upgradeUrl", url, "forceUpgrade", force, "upgradeNotice", "Version " + versionName, "packageMD5",
				Md5Util.md5(apk(new java.net.URI(url).getPath()))));
	}

	public static String apk(String path) {
		return String.format("%-100s", "stand-in package " + path) + "PK\u0005\u0006" + new String(new char[18]);
	}

	public synchronized void setAppPro(String appId, String qq, String orderMap, String payMap, boolean smsEnabled) throws Exception {
		app(appId).put("pro", obj("qq", qq, "orderMap", orderMap, "payMap", payMap, "smsEnabled", smsEnabled));
	}

	/** The custom recharge rule, an expression of "money". */
	public synchronized void setRechargeRule(String appId, String rule) throws Exception {
		app(appId).put("rule", rule);
	}

	public synchronized void addRechargeGift(String appId, long rechargeMoney, long giftMoney) throws Exception {
		list(app(appId), "gifts").put(obj("actStatus", 1, "rechargeMoney", rechargeMoney, "giftMoney", giftMoney));
	}

	/** Position "1" shows before login, "2" after it. */
	public synchronized void addNotice(String appId, String position, String title, String url) throws Exception {
		list(app(appId), "notices").put(obj("id", ++seq, "appId", appId, "position", position, "actTitle", title,
				"actUrl", url, "actStatus", 1));
	}

	/** The coin deals of every account (KSDealLogEntity fields), oldest first. */
	/** The recharge orders made so far. */
	public synchronized List<JSONObject> recharges() { return new ArrayList<JSONObject>(recharges.values()); }

	public synchronized List<JSONObject> dealLogs() {
		return new ArrayList<JSONObject>(dealLogs);
	}

	/** The log points the SDK sent (KSLogEntity fields). */
	public synchronized List<JSONObject> logs() {
		return new ArrayList<JSONObject>(logs);
	}

	// ---- protocol ----

	private void handle(HttpExchange ex) throws java.io.IOException {
		String reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			synchronized (this) {
				reply = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
			}
		} catch (Exception e) {
			reply = "{\"errNum\":1,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] out = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private String route(String path, Map<String, String> q, String body) throws Exception {
		if (path.startsWith("/sso/o2/")) {
			return passport(path.substring(8), q).toString();
		}
		if (path.equals("/ws/account/userInfo")) {
			JSONObject acc = byToken(q.get("access_token"), q.get("uid"));
			return acc == null ? err(100401, "Access token invalid").toString() : profile(acc).toString();
		}
		if (path.equals("/games/qr")) {
			for (JSONObject app : apps.values()) {
				if (app.optString("packageName").equals(q.get("packageName"))) {
					return obj("error_code", 0, "data", obj("qrCodeData", "http://127.0.0.1:" + getPort()
							+ "/games/download?packageName=" + q.get("packageName"))).toString();
				}
			}
			return obj("error_code", 1008, "message", "Unknown package").toString();
		}
		if (path.startsWith("/notice/")) {
			return "<html><body>Notice page " + path + "</body></html>";
		}
		if (path.startsWith("/apk/")) {
			return apk(path);
		}
		if (path.equals("/ws/log/point")) {
			logs.add(new JSONObject(body));
			return reply(0, "ok", null, null, null);
		}
		return path.startsWith("/ws/") ? pay(path.substring(4), body) : null;
	}

	// Passport: query in, plain JSON out; failures carry message_id (UserTask), experience uses errNum.
	private JSONObject passport(String op, Map<String, String> q) throws Exception {
		if (op.equals("authorize")) {
			String id = q.get("client_id"), secret = q.get("client_secret");
			if (empty(id) || empty(secret)) {
				return err(100101, "Client id and secret required");
			}
			JSONObject app = app(id);
			if (app.has("appKey") && !app.getString("appKey").equals(secret)) {
				return err(100102, "Client secret does not match");
			}
			app.put("appKey", secret);
			String token = token();
			requestTokens.put(token, id);
			return obj("request_token", token, "expires", EXPIRES);
		}
		if (!requestTokens.containsKey(q.get("request_token"))) {
			return op.equals("experience") ? obj("errNum", 100203, "errMsg", "Request token invalid")
					: err(100203, "Request token invalid");
		}
		String method = op.equals("register") ? String.valueOf(q.get("method")) : op;
		String name = q.get("username"), password = q.get("password"), code = q.get("validatecode");
		JSONObject acc = find(name);
		if (method.equals("accesstoken")) {
			if (acc == null || !acc.getString("password").equals(password)) {
				return err(100301, "Wrong user name or password");
			}
			return login(acc);
		}
		if (method.equals("experience")) {
			JSONObject guest = newAccount(null, Long.toString(random.nextLong() >>> 1, 36), null, 14);
			guest.put("username", "guest" + guest.getString("uid"));
			JSONObject t = login(guest);
			return obj("errNum", 0, "transdata", obj("userName", guest.get("username"), "password",
					guest.get("password"), "uid", t.get("uid"), "access_token", t.get("access_token"), "expires", EXPIRES));
		}
		if (method.equals("validate_id")) {
			return obj("isvalid", String.valueOf(acc == null), "username", name);
		}
		if (method.equals("send_validatecode")) {
			if (empty(name) || !name.matches("\\d{5,15}")) {
				return err(100402, "Phone number invalid");
			}
			smsCodes.put(name, String.format("%06d", random.nextInt(1000000)));
			return obj("is_success", "true");
		}
		if (method.equals("register_user") || method.equals("register_username")) {
			boolean byPhone = method.equals("register_user");
			if (empty(name) || acc != null) {
				return err(100907, "Account already exists");
			}
			if (password == null || password.length() < 6) {
				return err(100906, "Password needs at least 6 characters");
			}
			if (byPhone && !useCode(name, code)) {
				return err(100303, "Verification code wrong");
			}
			return login(newAccount(name, password, byPhone ? name : null, byPhone ? 11 : 13));
		}
		if (method.equals("change_passwd")) {
			if (acc == null) {
				return err(100402, "No account with this phone number");
			}
			if (password == null || password.length() < 6) {
				return err(100906, "Password needs at least 6 characters");
			}
			if (!useCode(name, code)) {
				return err(100303, "Verification code wrong");
			}
			acc.put("password", password);
			return obj("is_modified", "true");
		}
		JSONObject me = byToken(q.get("access_token"), q.get("uid"));
		if (me == null) {
			return err(100401, "Access token invalid");
		}
		if (method.equals("modify_passwd")) {
			String fresh = q.get("newPasswd");
			if (!me.getString("password").equals(q.get("oldPasswd"))) {
				return err(100301, "Old password wrong");
			}
			if (fresh == null || fresh.length() < 6) {
				return err(100906, "Password needs at least 6 characters");
			}
			me.put("password", fresh);
			return obj("is_modified", "true");
		}
		if (method.equals("bind_mobile")) {
			String phone = q.get("phone");
			JSONObject other = find(phone);
			if (other != null && other != me) {
				return err(100905, "Phone number already bound");
			}
			if (!useCode(phone, code)) {
				return err(100303, "Verification code wrong");
			}
			me.put("phone", phone).put("accountType", 11);
			return obj("is_binded", "true", "username", phone);
		}
		return err(100001, "Unknown method " + method);
	}

	// Payment host: KSBodyEntity in, KSResponseResult out, contentBody encoded with the app key and the user's token.
	private String pay(String op, String body) throws Exception {
		JSONObject env = new JSONObject(body);
		JSONObject appIn = env.optJSONObject("app"), user = env.optJSONObject("user");
		String appId = appIn == null ? null : appIn.optString("appId", null);
		if (empty(appId)) {
			return reply(1, "App id missing", null, null, null);
		}
		if (op.equals("verification")) {
			app(appId).put("appName", appIn.opt("appName")).put("packageName", appIn.opt("packageName"));
			return reply(0, "ok", null, null, null);
		}
		JSONObject app = apps.get(appId);
		if (app == null || !app.has("appKey")) {
			return reply(1, "App not registered", null, null, null);
		}
		String key = app.getString("appKey");
		String token = user == null || !user.has("accessToken") ? null : user.getString("accessToken");
		boolean plain = op.startsWith("app/") || op.equals("active/launch") || op.equals("active/login/launch");
		String content = env.optString("contentBody", null);
		if (content != null && !plain) {
			content = codec.verify(content, key, token);
			if (content == null) {
				return reply(1, "Sign check failed", null, null, null);
			}
		}
		JSONObject in = content == null ? new JSONObject() : new JSONObject(content);
		if (op.startsWith("app/pro/")) {
			return reply(0, "ok", app.has("pro") ? app.get("pro") : new JSONObject(), null, null);
		}
		if (op.startsWith("app/upgrade")) {
			JSONObject up = app.optJSONObject("upgrade");
			boolean newer = up != null && up.getInt("versionCode") > in.optInt("versionCode");
			return reply(0, "ok", newer ? up : obj("appId", appId, "forceUpgrade", 0), null, null);
		}
		if (plain) {
			String position = op.equals("active/launch") ? "1" : "2";
			JSONArray found = new JSONArray();
			JSONArray notices = list(app, "notices");
			for (int i = 0; i < notices.length(); i++) {
				if (position.equals(notices.getJSONObject(i).optString("position"))) {
					found.put(notices.getJSONObject(i));
				}
			}
			return reply(0, "ok", found, null, null);
		}
		JSONObject acc = byToken(token, user == null ? null : user.optString("uid", null));
		if (acc == null) {
			return op.equals("account/login/init") ? obj("errNum", 10004, "errMsg", "Login info expired").toString()
					: reply(10004, "Login info expired", null, null, null);
		}
		String uid = acc.getString("uid");
		if (op.equals("account/login/init")) {
			return obj("errNum", 0, "transdata", obj("uid", uid, "userName", acc.get("username"), "access_token",
					token, "expires", EXPIRES)).toString();
		}
		Object out = null;
		if (op.equals("account/balance")) {
			out = obj("balanceCoin", balance(uid));
		} else if (op.equals("account/deal/log")) {
			JSONArray found = new JSONArray();
			for (JSONObject log : dealLogs) {
				if (uid.equals(log.getString("uid")) && log.getInt("id") > in.optInt("id")) {
					found.put(log);
				}
			}
			out = found;
		} else if (op.equals("exclusive/current")) {
			out = obj("appId", appId, "uid", uid, "exCoin", 0);
			for (JSONObject ex : exclusives.values()) {
				if (uid.equals(ex.getString("uid")) && appId.equals(ex.getString("appId"))) {
					out = ex;
				}
			}
		} else if (op.equals("exclusive/log")) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject log : exclusiveLogs) {
				if (uid.equals(log.getString("uid")) && log.getString("exKey").equals(in.optString("exKey"))) {
					found.add(0, log);
				}
			}
			out = page(found, in);
		} else if (op.equals("active/custom")) {
			out = app.has("rule") ? new JSONArray().put(obj("rule", app.get("rule"))) : new JSONArray();
		} else if (op.equals("active/rule")) {
			out = list(app, "gifts");
		} else if (op.startsWith("active/discount/")) {
			String kind = op.substring(16);
			JSONObject order = orders.get(in.optString("orderId"));
			if (kind.equals("list") && (order == null || !uid.equals(order.getString("uid")))) {
				return reply(2102, "Order not found", null, null, null);
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray shown = new JSONArray();
			for (JSONObject d : discounts) {
				if (!uid.equals(d.getString("uid"))) {
					continue;
				}
				boolean used = d.getInt("isUsed") == 1;
				if (kind.equals("enable") && d.getInt("disStatus") == 0) {
					d.put("disStatus", 1);
					shown.put(obj("id", d.get("id"), "appId", appId, "actTitle", d.opt("actTitle"), "actStatus", 1));
				} else if (kind.equals("history") ? used : !used && (order == null || fits(d, order))) {
					found.add(d);
				}
			}
			out = kind.equals("enable") ? shown : kind.equals("list") ? new JSONArray(found) : page(found, in);
		} else if (op.equals("consume") || op.equals("consume/visitor")) {
			long coin = in.optLong("orderCoin");
			if (coin <= 0) {
				return reply(1510, "Order amount must be greater than 0", null, null, null);
			}
			// The same game order asked again gives back its open order; a paid one is a duplicate.
			for (JSONObject o : orders.values()) {
				if (appId.equals(o.getString("appId")) && (in.optString("orderId").equals(o.getString("orderId"))
						|| !empty(in.optString("goodsOrderId", null)) && in.getString("goodsOrderId").equals(o.optString("goodsOrderId")))) {
					if (o.getInt("consumeStatus") == 2 || !uid.equals(o.getString("uid"))) {
						return reply(1604, "Duplicate order number", null, null, null);
					}
					return reply(0, "ok", o, key, token);
				}
			}
			in.remove("sign");
			in.put("orderId", "C" + (++seq)).put("uid", uid).put("appId", appId).put("appName", app.opt("appName"))
					.put("goodsPrice", coin).put("consumeStatus", 1).put("orderTime", now());
			orders.put(in.getString("orderId"), in);
			out = in;
		} else if (op.equals("consume/discount")) {
			JSONObject order = orders.get(in.optString("orderId"));
			if (order == null || !uid.equals(order.getString("uid"))) {
				return reply(1506, "Order not found", null, null, null);
			}
			if (order.getInt("consumeStatus") == 2) {
				return reply(1503, "Order already paid", null, null, null);
			}
			long coin = order.getLong("orderCoin"), price = coin, exCut = 0;
			JSONObject coupon = null, ex = null;
			String disKey = in.optString("disKey", ""), exKey = in.optString("exKey", "");
			if (!disKey.isEmpty()) {
				for (JSONObject d : discounts) {
					if (disKey.equals(d.getString("disKey")) && uid.equals(d.getString("uid")) && d.getInt("isUsed") == 0
							&& fits(d, order)) {
						coupon = d;
					}
				}
				if (coupon == null) {
					return reply(2101, "Discount not usable for this order", null, null, null);
				}
				price = new BigDecimal(coin).multiply(new BigDecimal("0.1")).multiply(new BigDecimal(coupon.getString("discountRate")))
						.setScale(0, RoundingMode.CEILING).longValue();
			}
			if (!exKey.isEmpty()) {
				ex = exclusives.get(exKey);
				if (ex == null || !uid.equals(ex.getString("uid")) || !appId.equals(ex.getString("appId"))) {
					return reply(1503, "Exclusive coins not usable", null, null, null);
				}
				exCut = Math.min(ex.getLong("exCoin"), price);
			}
			long rest = price - exCut;
			if (balance(uid) < rest) {
				return reply(1503, "Balance too low: " + balance(uid) + " of " + rest + " coins", null, null, null);
			}
			balances.put(uid, balance(uid) - rest);
			dealLogs.add(obj("id", dealLogs.size() + 1, "uid", uid, "appId", appId, "appName", app.opt("appName"),
					"changeCoin", -rest, "createTime", now(), "dealType", 2, "orderId", order.get("orderId"), "note",
					order.opt("goodsTitle")));
			if (coupon != null) {
				coupon.put("isUsed", 1).put("orderId", order.get("orderId"));
			}
			if (ex != null && exCut > 0) {
				ex.put("exCoin", ex.getLong("exCoin") - exCut);
				exclusiveLogs.add(obj("uid", uid, "exKey", exKey, "changeExCoin", -exCut, "dealType", 2, "dealTypeName",
						"consume", "createTime", now()));
			}
			order.put("consumeStatus", 2).put("payedMoney", price).put("orderTime", now())
					.put("disKey", coupon == null ? null : disKey).put("exKey", ex == null ? null : exKey);
			out = order;
		} else if (op.equals("consume/code")) {
			if (!acc.has("phone")) {
				return reply(1451, "No phone bound", null, null, null);
			}
			smsCodes.put(acc.getString("phone"), String.format("%06d", random.nextInt(1000000)));
			return reply(0, "Code sent", null, null, null);
		} else if (op.equals("consume/code/verify")) {
			boolean ok = acc.has("phone") && useCode(acc.getString("phone"), user.optString("dynamicCode", null));
			return ok ? reply(0, "ok", null, null, null) : reply(10030, "Verification code invalid", null, null, null);
		} else if (op.equals("recharge/query")) {
			out = recharges.get(in.optString("orderId"));
			if (out == null || !uid.equals(((JSONObject) out).getString("uid"))) {
				return reply(1611, "Recharge order not found", null, null, null);
			}
		} else if (op.startsWith("recharge/")) {
			long money = in.optLong("orderMoney");
			JSONObject rec = recharges.get(in.optString("orderId"));
			if (money <= 0) {
				return reply(1611, "Recharge amount must be greater than 0", null, null, null);
			}
			if (rec == null || !uid.equals(rec.getString("uid"))) {
				String id = "R" + (++seq);
				int type = in.optInt("payedType", Integer.parseInt(op.substring(9)));
				rec = obj("orderId", id, "uid", uid, "appId", appId, "orderMoney", money, "orderCoin", money,
						"payedType", type, "payedStatus", 1, "goodsTitle", in.opt("goodsTitle"), "goodsDesc",
						in.opt("goodsDesc"), "payedOrder", "orderId=" + id + "&amount=" + money, "note",
						type == 25 || type == 26 ? "http://127.0.0.1:" + getPort() + "/pay?orderId=" + id : "");
				recharges.put(id, rec);
			}
			out = rec;
		} else {
			return null;
		}
		return reply(0, "ok", out, key, token);
	}

	// ---- store ----

	private JSONObject app(String appId) throws Exception {
		if (!apps.containsKey(appId)) {
			apps.put(appId, obj("appId", appId));
		}
		return apps.get(appId);
	}

	private JSONObject newAccount(String name, String password, String phone, int type) throws Exception {
		JSONObject acc = obj("uid", String.valueOf(++seq), "username", name, "password", password, "phone", phone,
				"accountType", type);
		accounts.put(acc.getString("uid"), acc);
		return acc;
	}

	private JSONObject find(String name) {
		for (JSONObject acc : accounts.values()) {
			if (name != null && (name.equals(acc.optString("username", null)) || name.equals(acc.optString("phone", null)))) {
				return acc;
			}
		}
		return null;
	}

	private JSONObject byToken(String token, String uid) {
		String owner = token == null ? null : accessTokens.get(token);
		return owner != null && owner.equals(uid) ? accounts.get(owner) : null;
	}

	private JSONObject login(JSONObject acc) throws Exception {
		String token = token();
		accessTokens.put(token, acc.getString("uid"));
		return profile(acc).put("access_token", token).put("expires", EXPIRES);
	}

	private JSONObject profile(JSONObject acc) throws Exception {
		return obj("uid", acc.get("uid"), "username", acc.opt("username"), "loginName", acc.opt("username"), "phone",
				acc.opt("phone"), "accountType", acc.get("accountType"));
	}

	private boolean useCode(String phone, String code) {
		boolean ok = phone != null && code != null && code.equals(smsCodes.get(phone));
		if (ok) {
			smsCodes.remove(phone);
		}
		return ok;
	}

	private static boolean fits(JSONObject coupon, JSONObject order) throws Exception {
		long coin = order.getLong("orderCoin"), max = coupon.optLong("maxMoney");
		return coin >= coupon.optLong("minMoney") && (max <= 0 || coin <= max);
	}

	// ---- helpers ----

	private String reply(int errNum, String message, Object body, String key, String token) throws Exception {
		JSONObject r = obj("errNum", errNum, "message", message);
		if (body != null) {
			String text = body.toString();
			r.put("sign", Md5Util.md5(text).substring(8, 24));
			r.put("contentBody", key == null ? text : codec.sign(text, key, token));
		}
		return r.toString();
	}

	private static JSONObject err(int id, String message) throws Exception {
		return obj("message_id", id, "message_content", message);
	}

	private static JSONArray page(List<JSONObject> list, JSONObject in) {
		int size = in.optInt("pageSize", 10), from = (in.optInt("pageNum", 1) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
			out.put(list.get(i));
		}
		return out;
	}

	private static JSONArray list(JSONObject owner, String name) throws Exception {
		if (!owner.has(name)) {
			owner.put(name, new JSONArray());
		}
		return owner.getJSONArray(name);
	}

	private static JSONObject obj(Object... pairs) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.putOpt((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (IllegalArgumentException e) {
					// a value sent without encoding stays as it came
				}
				q.put(pair.substring(0, eq), value);
			}
		}
		return q;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
