// Part of the stand-in for the app's REST backend (see StubServer): accounts and sessions, SMS codes,
// profile, settings and home data, delivery addresses, regions, company and contacts, invoices,
// knowledge articles and their collections, feedback and VIP packages. Per-user rows keep the
// user's phone number in "owner".
package dyhserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import dyhserver.StubServer.Fail;
import dyhserver.StubServer.Req;

/**
 * Registers the account-side routes on a StubServer. Each route reads form fields from a Req and
 * checks them with require, which throws Fail with the given message. It then reads or changes
 * rows in the server's tables and returns a JsonObject or null. Routes registered with true act
 * for req.user, matched against each row's owner field through own() and where(). A route that
 * needs a verification code checks it with checkCode against the code most recently recorded for
 * that phone and type, so sendSecurityCode with the matching type has to run before reg,
 * forgetPwd, modifyPwd or phone/update. The VIP level shown by my and package/my is not stored;
 * vip() works it out from the user's VIP orders on each call.
 */
class AccountRoutes {
    static final String SERVICE_PHONE = "4008008000";
    static final String DEFAULT_LEVEL = "普通会员";
    static final String DEFAULT_LEVEL_IMAGE = "level/normal.png";
    /** maintainers farther away than this are not "near" */
    static final double NEAR_KM = 30;

    private static final Random random = new Random();

    static void register(final StubServer s) {
        seedMaintainers(s);

        // ---------------- account & session ----------------
        s.route("app/user/sendSecurityCode", false, req -> {
            String phone = req.get("phoneNumber"), type = req.get("type");
            requirePhone(phone);
            boolean exists = !s.where("users", "phoneNumber", phone).isEmpty();
            switch (type) {
                case "1":
                    require(!exists, "该手机号已注册");
                    break;
                case "2":
                case "3":
                    require(exists, "该手机号未注册");
                    break;
                case "5":
                    require(!exists, "该手机号已被使用");
                    break;
                default:
                    throw new Fail("验证码类型有误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsLog.add(phone + " " + type + " " + code);
            s.log("SMS to " + phone + " (type " + type + "): " + code);
            return new JsonObject();
        });

        s.route("app/cust/user/reg", false, req -> {
            String phone = req.get("phoneNumber");
            requirePhone(phone);
            require(s.where("users", "phoneNumber", phone).isEmpty(), "该手机号已注册");
            checkCode(s, phone, "1", req.get("securityCode"));
            require(!req.get("userName").isEmpty(), "请输入用户姓名");
            require(!req.get("password").isEmpty(), "请输入密码");
            JsonObject user = obj("phoneNumber", phone, "password", req.get("password"), "customerId", s.newId(),
                    "customerName", req.get("userName"), "customerLevelName", DEFAULT_LEVEL,
                    "customerLevelImage", DEFAULT_LEVEL_IMAGE, "headImage", "", "gender", "", "birthday", "",
                    "registerDate", now());
            s.table("users").add(user);
            if (!req.get("companyName").isEmpty()) {
                s.table("companies").add(obj("companyId", s.newId(), "owner", phone,
                        "companyName", req.get("companyName"), "companyTel", "", "registeAddress", "",
                        "provinceCode", req.get("provinceCode"), "cityCode", req.get("cityCode"),
                        "areaCode", req.get("areaCode"), "addressDetail", "", "address", req.get("address"),
                        "businessImage", ""));
            }
            return null;
        });

        s.route("app/cust/user/forgetPwd", false, req -> {
            String phone = req.get("phoneNumber");
            requirePhone(phone);
            JsonObject user = s.find("users", "phoneNumber", phone, "该手机号未注册");
            checkCode(s, phone, "2", req.get("securityCode"));
            require(!req.get("password").isEmpty(), "请输入密码");
            user.addProperty("password", req.get("password"));
            return null;
        });

        s.route("app/cust/user/modifyPwd", true, req -> {
            require(req.get("phoneNumber").equals(req.user), "手机号与当前账号不符");
            checkCode(s, req.user, "3", req.get("securityCode"));
            require(!req.get("password").isEmpty(), "请输入密码");
            user(s, req).addProperty("password", req.get("password"));
            return null;
        });

        s.route("app/cust/user/login", false, req -> {
            List<JsonObject> users = s.where("users", "phoneNumber", req.get("phoneNumber"));
            if (users.isEmpty() || !str(users.get(0), "password").equals(req.get("password")))
                throw new Fail("账号或密码错误");
            if (req.deviceId == null || req.deviceId.isEmpty()) throw new Fail("缺少设备标识");
            s.sessions.put(req.deviceId, req.get("phoneNumber"));
            String token = UUID.randomUUID().toString().replace("-", "");
            users.get(0).addProperty("token", token);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            out.add("ads", s.gson.toJsonTree(s.table("ads")));
            out.add("moduleAuth", new JsonArray());
            return out;
        });

        s.route("app/cust/user/logout", false, req -> {
            if (req.deviceId != null) s.sessions.remove(req.deviceId);
            return null;
        });

        // ---------------- misc settings / home ----------------
        s.route("app/version", false, req -> {
            List<JsonObject> rows = s.table("version");
            require(!rows.isEmpty(), "暂无版本信息");
            return copy(rows.get(0), "appType", "deviceType", "downloadLink", "modifyExplain", "modifyTime",
                    "versionApp", "versionName");
        });

        s.route("app/settings/payinfo", false, req -> list("accounts", s.gson.toJsonTree(s.table("payAccounts"))));

        s.route("app/matn/location/lbs", false, req -> {
            List<JsonObject> rows = new ArrayList<>(s.table("maintainers"));
            if (!req.get("longitude").isEmpty() || !req.get("latitude").isEmpty()) {
                final double lng, lat;
                try {
                    lng = Double.parseDouble(req.get("longitude"));
                    lat = Double.parseDouble(req.get("latitude"));
                } catch (NumberFormatException e) {
                    throw new Fail("位置信息有误");
                }
                rows.removeIf(m -> distanceKm(lng, lat, m) > NEAR_KM);
                rows.sort((a, b) -> Double.compare(distanceKm(lng, lat, a), distanceKm(lng, lat, b)));
            }
            JsonArray locations = new JsonArray();
            for (JsonObject m : rows)
                locations.add(copy(m, "latitude", "longitude", "maintainerName", "phoneNumber", "userId"));
            return list("locations", locations);
        });

        s.route("app/opinion/opinionType", false, req ->
                list("opinionTypes", s.gson.toJsonTree(s.table("opinionTypes"))));

        s.route("app/opinion/add", true, req -> {
            List<JsonObject> types = s.where("opinionTypes", "typeId", req.get("opinionType"));
            require(!types.isEmpty(), "请选择意见类型");
            require(!req.get("opinionIntro").trim().isEmpty(), "请填写反馈意见");
            s.table("opinions").add(obj("opinionId", s.newId(), "owner", req.user,
                    "opinionType", req.get("opinionType"), "opinionTypeName", str(types.get(0), "typeName"),
                    "opinionIntro", req.get("opinionIntro"), "opinionImages", req.get("opinionImages"),
                    "appId", req.get("appId"), "createDate", now()));
            return null;
        });

        s.route("app/cust/user/my", true, req -> {
            JsonObject user = user(s, req);
            JsonObject out = copy(user, "customerName", "customerId", "phoneNumber", "headImage", "gender", "birthday");
            JsonObject vip = vip(s, req.user);
            out.addProperty("customerLevelName", vip == null ? str(user, "customerLevelName") : str(vip, "levelName"));
            out.addProperty("customerLevelImage", vip == null ? str(user, "customerLevelImage") : str(vip, "levelImage"));
            out.addProperty("servicePhoneNumber", SERVICE_PHONE);
            return out;
        });

        // ---------------- delivery addresses ----------------
        s.route("app/delivery/address/my/list", true, req ->
                list("addresses", s.page(s.where("addresses", "owner", req.user), req)));

        s.route("app/delivery/address/add", true, req -> {
            JsonObject row = new JsonObject();
            fillAddress(s, req, row);
            row.addProperty("addressId", s.newId());
            row.addProperty("owner", req.user);
            List<JsonObject> rows = s.table("addresses");
            rows.add(row);
            markDefault(s.where("addresses", "owner", req.user), row, "1".equals(req.get("isDefault")), true);
            return null;
        });

        s.route("app/delivery/address/update", true, req -> {
            JsonObject row = own(s, "addresses", "addressId", req.get("addressId"), req.user, "地址不存在");
            fillAddress(s, req, row);
            markDefault(s.where("addresses", "owner", req.user), row, "1".equals(req.get("isDefault")), true);
            return null;
        });

        s.route("app/delivery/address/delete", true, req -> {
            JsonObject row = own(s, "addresses", "addressId", req.get("addressId"), req.user, "地址不存在");
            s.table("addresses").remove(row);
            markDefault(s.where("addresses", "owner", req.user), null, false, true);
            return null;
        });

        // ---------------- regions ----------------
        s.route("app/province", false, req -> areas(s.table("provinces")));

        s.route("app/city", false, req -> {
            JsonObject province = byCode(s.table("provinces"), req.get("provinceCode"));
            return areas(province == null ? Collections.<JsonObject>emptyList() : children(province, "cities"));
        });

        s.route("app/area", false, req -> {
            for (JsonObject province : s.table("provinces")) {
                JsonObject city = byCode(children(province, "cities"), req.get("cityCode"));
                if (city != null) return areas(children(city, "areas"));
            }
            return areas(Collections.<JsonObject>emptyList());
        });

        s.route("app/province/city", false, req -> {
            JsonArray areas = new JsonArray();
            for (JsonObject province : s.table("provinces")) {
                JsonArray citys = new JsonArray();
                for (JsonObject city : children(province, "cities")) citys.add(str(city, "name"));
                JsonObject row = obj("name", str(province, "name"));
                row.add("citys", citys);
                areas.add(row);
            }
            return list("areas", areas);
        });

        // ---------------- company ----------------
        s.route("app/cust/user/company", true, req -> {
            List<JsonObject> rows = s.where("companies", "owner", req.user);
            JsonObject company = rows.isEmpty() ? new JsonObject() : rows.get(0);
            return copy(company, "companyId", "companyName", "companyTel", "provinceCode", "cityCode", "areaCode",
                    "address", "businessImage", "registeAddress");
        });

        s.route("app/cust/user/company/update", true, req -> {
            JsonObject company;
            if (!req.get("companyId").isEmpty()) {
                company = own(s, "companies", "companyId", req.get("companyId"), req.user, "公司不存在");
            } else {
                require(s.where("companies", "owner", req.user).isEmpty(), "公司不存在");
                company = obj("companyId", s.newId(), "owner", req.user, "companyName", "", "companyTel", "",
                        "registeAddress", "", "provinceCode", "", "cityCode", "", "areaCode", "",
                        "addressDetail", "", "address", "", "businessImage", "");
                s.table("companies").add(company);
            }
            for (String f : new String[]{"companyName", "registeAddress", "companyTel", "businessImage"})
                if (req.form.containsKey(f)) company.addProperty(f, req.get(f));
            boolean region = req.form.containsKey("provinceCode") || req.form.containsKey("cityCode")
                    || req.form.containsKey("areaCode");
            if (region) {
                String[] names = regionNames(s, req.get("provinceCode"), req.get("cityCode"), req.get("areaCode"));
                require(names != null, "请填写完整办公地址信息");
                company.addProperty("provinceCode", req.get("provinceCode"));
                company.addProperty("cityCode", req.get("cityCode"));
                company.addProperty("areaCode", req.get("areaCode"));
            }
            if (req.form.containsKey("address")) company.addProperty("addressDetail", req.get("address"));
            if (region || req.form.containsKey("address")) {
                String[] names = regionNames(s, str(company, "provinceCode"), str(company, "cityCode"),
                        str(company, "areaCode"));
                company.addProperty("address", (names == null ? "" : names[0] + names[1] + names[2])
                        + str(company, "addressDetail"));
            }
            return null;
        });

        s.route("app/cust/user/company/contact", true, req -> {
            own(s, "companies", "companyId", req.get("companyId"), req.user, "公司不存在");
            JsonArray contacts = new JsonArray();
            for (JsonObject c : s.where("contacts", "companyId", req.get("companyId")))
                contacts.add(copy(c, "contactId", "contactName", "contactPhone"));
            return list("contacts", contacts);
        });

        s.route("app/cust/user/company/addContact", true, req -> {
            own(s, "companies", "companyId", req.get("companyId"), req.user, "公司不存在");
            require(!req.get("contactName").trim().isEmpty(), "请填写联系人姓名");
            require(!req.get("contactPhone").trim().isEmpty(), "请填写联系电话");
            s.table("contacts").add(obj("contactId", s.newId(), "companyId", req.get("companyId"), "owner", req.user,
                    "contactName", req.get("contactName"), "contactPhone", req.get("contactPhone")));
            return null;
        });

        s.route("app/cust/user/company/deleteContact", true, req -> {
            s.table("contacts").remove(own(s, "contacts", "contactId", req.get("contactId"), req.user, "联系人不存在"));
            return null;
        });

        // ---------------- profile ----------------
        s.route("app/cust/user/update", true, req -> {
            JsonObject user = user(s, req);
            require(req.get("customerId").equals(str(user, "customerId")), "用户信息有误");
            for (String f : new String[]{"headImage", "gender", "birthday"})
                if (req.form.containsKey(f)) user.addProperty(f, req.get(f));
            return null;
        });

        s.route("app/cust/phone/update", true, req -> {
            String phone = req.get("phoneNumber");
            requirePhone(phone);
            require(s.where("users", "phoneNumber", phone).isEmpty(), "该手机号已被使用");
            checkCode(s, phone, "5", req.get("securityCode"));
            String old = req.user;
            user(s, req).addProperty("phoneNumber", phone);
            s.renameOwner(old, phone);
            return null;
        });

        // ---------------- invoices ----------------
        s.route("app/invoice/my/list", true, req ->
                list("invoices", s.page(s.where("invoices", "owner", req.user), req)));

        s.route("app/invoice/add", true, req -> {
            JsonObject row = new JsonObject();
            fillInvoice(req, row);
            row.addProperty("invoiceId", s.newId());
            row.addProperty("owner", req.user);
            s.table("invoices").add(row);
            markDefault(s.where("invoices", "owner", req.user), row, "1".equals(req.get("isDefault")), false);
            return null;
        });

        s.route("app/invoice/update", true, req -> {
            JsonObject row = own(s, "invoices", "invoiceId", req.get("invoiceId"), req.user, "发票信息不存在");
            fillInvoice(req, row);
            markDefault(s.where("invoices", "owner", req.user), row, "1".equals(req.get("isDefault")), false);
            return null;
        });

        s.route("app/invoice/delete", true, req -> {
            s.table("invoices").remove(own(s, "invoices", "invoiceId", req.get("invoiceId"), req.user, "发票信息不存在"));
            return null;
        });

        // ---------------- knowledge ----------------
        s.route("app/cust/knowledge", false, req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.page(s.table("knowledge"), req).getAsJsonArray())
                rows.add(knowledge(e.getAsJsonObject()));
            return list("knowledges", rows);
        });

        s.route("app/cust/knowledge/collect", true, req -> {
            s.find("knowledge", "knowId", req.get("knowId"), "文章不存在");
            for (JsonObject c : s.where("knowledgeCollections", "owner", req.user))
                if (str(c, "knowId").equals(req.get("knowId"))) throw new Fail("已收藏");
            s.table("knowledgeCollections").add(obj("owner", req.user, "knowId", req.get("knowId"),
                    "collectDate", now()));
            return null;
        });

        s.route("app/cust/knowledge/collection/list", true, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.where("knowledgeCollections", "owner", req.user)) {
                List<JsonObject> k = s.where("knowledge", "knowId", str(c, "knowId"));
                if (!k.isEmpty()) rows.add(0, knowledge(k.get(0)));      // newest collection first
            }
            if (rows.isEmpty()) return null;
            JsonObject out = list("knowledges", s.page(rows, req));
            out.addProperty("collectCount", String.valueOf(rows.size()));
            return out;
        });

        s.route("app/cust/knowledge/cancelCollect", true, req -> {
            List<String> ids = csv(req.get("knowIds"));
            int removed = 0;
            for (Iterator<JsonObject> it = s.table("knowledgeCollections").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (str(c, "owner").equals(req.user) && ids.contains(str(c, "knowId"))) {
                    it.remove();
                    removed++;
                }
            }
            require(removed > 0, "未收藏该文章");
            return null;
        });

        // ---------------- VIP packages ----------------
        s.route("app/cust/package/my", true, req -> {
            JsonObject user = user(s, req);
            JsonObject vip = vip(s, req.user);
            JsonObject out = obj("headImage", str(user, "headImage"), "userName", str(user, "customerName"));
            JsonArray privileges = new JsonArray();
            if (vip == null) {
                out.addProperty("customerLevelImage", str(user, "customerLevelImage"));
                out.addProperty("customerLevelName", str(user, "customerLevelName"));
                out.addProperty("serviceExpiredDate", "");
            } else {
                out.addProperty("customerLevelImage", str(vip, "levelImage"));
                out.addProperty("customerLevelName", str(vip, "levelName"));
                out.addProperty("serviceExpiredDate", str(vip, "expiredDate"));
                for (JsonElement p : vip.getAsJsonArray("privileges"))
                    privileges.add(copy(p.getAsJsonObject(), "serviceName", "serviceImage", "serviceIntro"));
            }
            out.add("privileges", privileges);
            return out;
        });

        s.route("app/cust/package/more", false, req -> {
            JsonArray packages = new JsonArray();
            for (JsonObject p : s.table("vipPackages")) {
                JsonObject row = copy(p, "packageId", "packageName");
                JsonArray services = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("privileges"))
                    services.add(copy(e.getAsJsonObject(), "serviceId", "serviceName", "serviceImage", "serviceIntro"));
                row.add("privileges", services);
                packages.add(row);
            }
            return list("privileges", packages);
        });

        s.route("app/cust/package/order/price", false, req ->
                obj("realPayMoney", vipPrice(s, req.get("packageId"), req.get("buyTerm"))));

        s.route("app/cust/package/order/commit", true, req -> {
            String price = vipPrice(s, req.get("packageId"), req.get("buyTerm"));
            JsonObject pkg = s.find("vipPackages", "packageId", req.get("packageId"), "套餐不存在");
            JsonObject user = user(s, req);
            String orderId = s.newId();
            String date = now();
            String orderCode = "V" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId;
            JsonObject order = obj("orderId", orderId, "orderCode", orderCode, "orderType", "3", "owner", req.user,
                    "createDate", date, "orderTime", date, "serviceTime", "", "payStatus", "01", "orderStatus", "02",
                    "appriaseStatus", "", "serviceAddress", "", "deliveryFeeMoney", "0.00", "payedMoney", "0.00",
                    "notpayMoney", price, "realPayMoney", price, "productMoney", price, "couponMoney", "0.00",
                    "discountMoney", "0.00", "payRejectReason", "", "payType", "", "payTime", "", "intro", "",
                    "packageId", req.get("packageId"), "buyTerm", req.get("buyTerm"));
            order.add("address", obj("address", "", "receiverName", str(user, "customerName"),
                    "receiverPhone", req.user));
            JsonArray products = new JsonArray();
            products.add(obj("productId", str(pkg, "packageId"), "productName", str(pkg, "packageName"),
                    "productSpec", req.get("buyTerm") + "年", "productImage", str(pkg, "levelImage"),
                    "productPrice", price, "productCode", "", "buyNum", "1"));
            order.add("products", products);
            s.table("orders").add(order);
            return obj("orderId", orderId, "orderCode", orderCode);
        });
    }

    // ---------------- helpers ----------------

    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A new object with these string fields of the row ("" where missing). */
    static JsonObject copy(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(row, k));
        return o;
    }

    static JsonObject list(String key, JsonElement rows) {
        JsonObject o = new JsonObject();
        o.add(key, rows);
        return o;
    }

    static void require(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    static void requirePhone(String phone) {
        require(phone.matches("1\\d{10}"), "请输入正确的手机号码");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<String> csv(String value) {
        List<String> out = new ArrayList<>();
        for (String v : value.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    /** The last code sent to the phone for this purpose must be the one given. */
    static void checkCode(StubServer s, String phone, String type, String code) {
        String last = s.lastCode(phone, type);
        require(last != null, "请先获取验证码");
        require(last.equals(code), "验证码错误");
    }

    static JsonObject user(StubServer s, Req req) {
        return s.find("users", "phoneNumber", req.user, "用户不存在");
    }

    /** The row of the table with this id, if it belongs to the user. */
    static JsonObject own(StubServer s, String table, String idField, String id, String owner, String notFound) {
        for (JsonObject row : s.where(table, idField, id)) if (str(row, "owner").equals(owner)) return row;
        throw new Fail(notFound);
    }

    /**
     * Sets the chosen row as the only default (or takes its default away); with exactlyOne, a list with no
     * default left gets its first row as default.
     */
    static void markDefault(List<JsonObject> rows, JsonObject chosen, boolean makeDefault, boolean exactlyOne) {
        if (makeDefault) {
            for (JsonObject row : rows) row.addProperty("isDefault", row == chosen ? "1" : "0");
        } else if (chosen != null) {
            chosen.addProperty("isDefault", "0");
        }
        if (exactlyOne && !rows.isEmpty()) {
            for (JsonObject row : rows) if ("1".equals(str(row, "isDefault"))) return;
            rows.get(0).addProperty("isDefault", "1");
        }
    }

    static void fillAddress(StubServer s, Req req, JsonObject row) {
        require(!req.get("receiverName").trim().isEmpty(), "请填写收货人信息");
        require(!req.get("receiverPhone").trim().isEmpty(), "请填写联系电话");
        String[] names = regionNames(s, req.get("provinceCode"), req.get("cityCode"), req.get("areaCode"));
        require(names != null, "请选择所在地区");
        require(!req.get("address").trim().isEmpty(), "请填写详细地址");
        row.addProperty("receiverName", req.get("receiverName"));
        row.addProperty("receiverPhone", req.get("receiverPhone"));
        row.addProperty("provinceCode", req.get("provinceCode"));
        row.addProperty("provinceName", names[0]);
        row.addProperty("cityCode", req.get("cityCode"));
        row.addProperty("cityName", names[1]);
        row.addProperty("areaCode", req.get("areaCode"));
        row.addProperty("areaName", names[2]);
        row.addProperty("address", req.get("address"));
    }

    static void fillInvoice(Req req, JsonObject row) {
        String type = req.get("invoiceType");
        require(!req.get("titleName").trim().isEmpty(), "请填写名称");
        if ("03".equals(type)) {
            for (String f : new String[]{"taxNo", "registeAddress", "registePhone", "openBankName", "bankAccount"})
                require(!req.get(f).trim().isEmpty(), "请填写完整发票信息");
        } else {
            require("02".equals(type), "发票类型有误");
        }
        row.addProperty("invoiceType", type);
        row.addProperty("invoiceTypeName", "02".equals(type) ? "普通发票" : "增值税专用发票");
        for (String f : new String[]{"titleName", "taxNo", "registeAddress", "registePhone", "openBankName", "bankAccount"})
            row.addProperty(f, "02".equals(type) && !"titleName".equals(f) ? "" : req.get(f));
    }

    static JsonObject knowledge(JsonObject row) {
        return copy(row, "knowId", "knowTitle", "knowImage", "createDate");
    }

    // ---- regions: seed "provinces" = [{code, name, cities: [{code, name, areas: [{code, name}]}]}]

    static List<JsonObject> children(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (parent.has(key)) for (JsonElement e : parent.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject byCode(List<JsonObject> rows, String code) {
        for (JsonObject row : rows) if (str(row, "code").equals(code)) return row;
        return null;
    }

    static JsonObject areas(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(copy(row, "name", "code"));
        return list("areas", out);
    }

    /** {province, city, area} names of three nested codes, or null if they don't name a region. */
    static String[] regionNames(StubServer s, String provinceCode, String cityCode, String areaCode) {
        JsonObject province = byCode(s.table("provinces"), provinceCode);
        JsonObject city = province == null ? null : byCode(children(province, "cities"), cityCode);
        JsonObject area = city == null ? null : byCode(children(city, "areas"), areaCode);
        return area == null ? null : new String[]{str(province, "name"), str(city, "name"), str(area, "name")};
    }

    // ---- home: nearby maintainers

    static void seedMaintainers(StubServer s) {
        List<JsonObject> rows = s.table("maintainers");
        if (!rows.isEmpty()) return;
        rows.add(obj("userId", "501", "maintainerName", "李师傅", "phoneNumber", "13900000001",
                "longitude", "113.361200", "latitude", "23.124700"));        // 广州 天河
        rows.add(obj("userId", "502", "maintainerName", "王师傅", "phoneNumber", "13900000002",
                "longitude", "113.266800", "latitude", "23.129100"));        // 广州 越秀
        rows.add(obj("userId", "503", "maintainerName", "陈师傅", "phoneNumber", "13900000003",
                "longitude", "113.930400", "latitude", "22.533300"));        // 深圳 南山
        rows.add(obj("userId", "504", "maintainerName", "赵师傅", "phoneNumber", "13900000004",
                "longitude", "120.130000", "latitude", "30.259500"));        // 杭州 西湖
    }

    static double distanceKm(double lng, double lat, JsonObject m) {
        double lat2 = Double.parseDouble(str(m, "latitude")), lng2 = Double.parseDouble(str(m, "longitude"));
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- VIP: seed "vipPackages" = [{packageId, packageName, levelName, levelImage, prices: {term: money},
    //      privileges: [{serviceId, serviceName, serviceImage, serviceIntro}]}]

    static String vipPrice(StubServer s, String packageId, String buyTerm) {
        JsonObject pkg = s.find("vipPackages", "packageId", packageId, "套餐不存在");
        JsonObject prices = pkg.getAsJsonObject("prices");
        require(prices != null && prices.has(buyTerm), "请选择购买年限");
        return prices.get(buyTerm).getAsString();
    }

    /**
     * The user's current VIP rights from the VIP orders (orderType "3") paid or being paid, not cancelled:
     * each order's term runs on from the later of its date and the previous expiry. Returns the package of
     * the latest such order with "expiredDate" ("yyyy-MM-dd") added, or null when there is none or it has run out.
     */
    static JsonObject vip(StubServer s, String owner) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : s.where("orders", "owner", owner)) {
            String pay = str(o, "payStatus");
            if ("3".equals(str(o, "orderType")) && !"06".equals(str(o, "orderStatus"))
                    && ("02".equals(pay) || "03".equals(pay) || "04".equals(pay))) orders.add(o);
        }
        orders.sort((a, b) -> str(a, "createDate").compareTo(str(b, "createDate")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar expiry = null;
        JsonObject pkg = null;
        for (JsonObject o : orders) {
            Calendar start = Calendar.getInstance();
            try {
                start.setTime(format.parse(str(o, "createDate")));
            } catch (ParseException e) {
                continue;
            }
            if (expiry != null && expiry.after(start)) start = (Calendar) expiry.clone();
            int years;
            try {
                years = Integer.parseInt(str(o, "buyTerm"));
            } catch (NumberFormatException e) {
                continue;
            }
            start.add(Calendar.YEAR, years);
            expiry = start;
            List<JsonObject> p = s.where("vipPackages", "packageId", str(o, "packageId"));
            if (!p.isEmpty()) pkg = p.get(0);
        }
        if (pkg == null || expiry.before(Calendar.getInstance())) return null;
        JsonObject out = pkg.deepCopy();
        out.addProperty("expiredDate", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()));
        return out;
    }
}
