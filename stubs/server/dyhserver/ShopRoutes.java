// Part of the stand-in for the app's REST backend (see StubServer): the shop side. Maintenance-care
// products, goods catalogue with specs, carts, settlement and order commit (goods and care), repair
// appointments, product detail/comments/collections, orders and their states, offline payment and
// coupons. WeChat Pay and Alipay are billing that can't be had here: those two endpoints answer a
// pre-pay order and an order string that no merchant account stands behind, nothing ever confirms
// them, so the order stays unpaid.
package dyhserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class ShopRoutes {
    /** Fee of a repair appointment (answered by appointment pre, charged by its order). */
    static final String SERVICE_ORDER_MONEY = "50.00";
    /** Share of the total paid up front with pay model "01" (deposit). */
    static final String BOOKING_MONEY_SCALE = "0.3";
    /** Ratio of a care order paid in full (pay model "02"). */
    static final String CARE_FULL_RATIO = "0.9";
    static final String SERVICE_TEL = "400-000-0000";
    static final double FREE_DELIVERY_FROM = 199, DELIVERY_FEE = 10;
    /** Names of the pay types, which the goods-order detail answers instead of the codes. */
    static final Map<String, String> PAY_TYPE_NAMES = Map.of("01", "支付宝", "02", "微信", "03", "对公转账");

    private final StubServer s;

    private ShopRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ShopRoutes r = new ShopRoutes(s);
        // maintenance-care products
        s.route("app/product/service/search", false, r::careList);
        s.route("app/product/service/detail", false, r::careDetail);
        // goods products and cart
        s.route("app/product/search", false, r::search);
        s.route("app/product/spec", false, r::spec);
        s.route("app/shoppingcart/add", true, r::cartAdd);
        s.route("app/product/category", false, req -> list("categorys", s.table("categories")));
        s.route("app/product/brand", false, req -> list("brands", s.table("brands")));
        s.route("app/shoppingcart/count", false, r::cartCount);
        s.route("app/shoppingcart/list", true, r::cartList);
        s.route("app/shoppingcart/editNum", true, r::cartEditNum);
        s.route("app/shoppingcart/delete", true, r::cartDelete);
        // checkout
        s.route("app/shoppingcart/settlement", true, r::goodsSettlement);
        s.route("app/order/service/settlement", true, r::careSettlement);
        s.route("app/order/commit", true, r::goodsCommit);
        s.route("app/order/service/commit", true, r::careCommit);
        // repair appointment
        s.route("app/cust/service/order/rela", true, r::relaOrders);
        s.route("app/cust/service/order/pre", true, r::appointmentPre);
        s.route("app/cust/service/order/trouble", true, req -> list("troubles", s.table("troubles")));
        s.route("app/cust/service/order/brand", true, req -> list("brands", s.table("acBrands")));
        s.route("app/cust/service/order/commit", true, r::appointmentCommit);
        // product detail, comments, collections
        s.route("app/product/detail", false, r::productDetail);
        s.route("app/product/comment", false, r::productComments);
        s.route("app/cust/order/comment/my", true, r::myComments);
        s.route("app/product/collect", true, r::collect);
        s.route("app/product/cancelCollection", true, r::cancelCollection);
        s.route("app/product/collection/my", true, r::collections);
        s.route("app/product/batchCancelCollection", true, r::batchCancelCollection);
        s.route("app/cust/order/comment/add", true, r::commentGoods);
        s.route("app/cust/service/order/comment/add", true, r::commentService);
        // orders
        s.route("app/order/list", true, r::orderList);
        s.route("app/order/detail", true, r::goodsOrderDetail);
        s.route("app/order/cancel", true, r::cancelOrder);
        s.route("app/order/detail/washing", true, r::careOrderDetail);
        s.route("app/service/order/detial", true, r::appointOrderDetail);
        // payment
        s.route("app/order/wxpay/pre", true, r::wxPayPre);
        s.route("app/order/alipay/sign", true, r::aliPaySign);
        s.route("app/order/offline/pay", true, r::offlinePay);
        // coupons
        s.route("app/coupon/usable", true, r::usableCoupons);
        s.route("app/coupon/my", true, r::myCoupons);
    }

    // ---------------------------------------------------------------- care products

    JsonObject careList(StubServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject p : s.table("careProducts")) {
            JsonObject o = pick(p, "productId", "productName", "salesNum", "productPrice");
            o.addProperty("productImage", firstImage(p));
            out.add(o);
        }
        return with("products", out);
    }

    JsonObject careDetail(StubServer.Req req) {
        JsonObject p = s.find("careProducts", "productId", req.get("productId"), "商品不存在");
        JsonObject o = pick(p, "productId", "productName", "productPrice", "productIntro");
        o.addProperty("isCollected", isCollected(req.user, str(p, "productId")));
        o.add("productImages", images(p));
        return o;
    }

    // ---------------------------------------------------------------- goods catalogue

    JsonObject search(StubServer.Req req) {
        String key = req.get("searchKey").trim().toLowerCase(Locale.ROOT);
        Set<String> brandIds = csv(req.get("brandIds"));
        Set<String> categoryIds = csv(req.get("categoryIds"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            if (!key.isEmpty() && !str(p, "productName").toLowerCase(Locale.ROOT).contains(key)
                    && !brandName(str(p, "brandId")).toLowerCase(Locale.ROOT).contains(key)) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(str(p, "brandId"))) continue;
            if (!categoryIds.isEmpty() && !categoryIds.contains(str(p, "categoryId"))
                    && !categoryIds.contains(parentCategory(str(p, "categoryId")))) continue;
            JsonObject o = pick(p, "productId", "productName", "productPrice");
            o.addProperty("productImage", firstImage(p));
            hits.add(o);
        }
        // No product at all answers a null list, which the shop shows as "no data".
        if (hits.isEmpty() && pageNo(req) == 1) return new JsonObject();
        return with("products", s.page(hits, req));
    }

    JsonObject spec(StubServer.Req req) {
        JsonObject p = product(req.get("productId"));
        JsonObject o = pick(p, "productId", "productName", "productBasePrice", "productPrice", "productIntro");
        o.addProperty("productImage", firstImage(p));
        o.add("properties", arr(p, "properties"));
        o.add("productSpecs", arr(p, "productSpecs"));
        o.add("specCombinations", arr(p, "specCombinations"));
        return o;
    }

    JsonObject productDetail(StubServer.Req req) {
        JsonObject p = product(req.get("productId"));
        JsonObject o = pick(p, "productId", "productIntro", "productName", "productBasePrice", "productPrice");
        o.addProperty("isCollected", isCollected(req.user, str(p, "productId")));
        o.add("properties", arr(p, "properties"));
        o.add("productImages", images(p));
        o.add("productSpecs", arr(p, "productSpecs"));
        o.add("specCombinations", arr(p, "specCombinations"));
        return o;
    }

    // ---------------------------------------------------------------- cart

    JsonObject cartAdd(StubServer.Req req) {
        JsonObject p = product(req.get("productId"));
        int buyNum = positive(req.get("buyNum"), "请输入正确的数量");
        JsonArray specs = arr(p, "productSpecs");
        String comboKey = "";
        String specText = "";
        double price = num(p, "productPrice");
        if (specs.size() > 0) {
            JsonElement sent = req.get("specs").isEmpty() ? null : new JsonParser().parse(req.get("specs"));
            if (sent == null || !sent.isJsonArray()) throw new StubServer.Fail("请选择完整商品规格");
            List<Integer> valueIds = new ArrayList<>();
            List<String> names = new ArrayList<>();
            price = num(p, "productBasePrice");
            for (JsonElement se : specs) {
                JsonObject spec = se.getAsJsonObject();
                JsonObject chosen = null;
                for (JsonElement c : sent.getAsJsonArray()) {
                    JsonObject co = c.getAsJsonObject();
                    if (str(spec, "specId").equals(str(co, "specId"))) {
                        for (JsonElement v : arr(spec, "specValues")) {
                            if (str(v.getAsJsonObject(), "specValueId").equals(str(co, "specValueId"))) chosen = v.getAsJsonObject();
                        }
                    }
                }
                if (chosen == null) throw new StubServer.Fail("请选择完整商品规格");
                valueIds.add(Integer.parseInt(str(chosen, "specValueId")));
                names.add(str(spec, "specName") + ":" + str(chosen, "specValueName"));
                price += num(chosen, "specValuePrice");
            }
            Collections.sort(valueIds);
            StringBuilder k = new StringBuilder();
            for (Integer id : valueIds) k.append(k.length() == 0 ? "" : ",").append(id);
            comboKey = k.toString();
            String status = "0";
            for (JsonElement c : arr(p, "specCombinations")) {
                if (comboKey.equals(str(c.getAsJsonObject(), "combinationIds"))) status = str(c.getAsJsonObject(), "onlineStatus");
            }
            if (!"1".equals(status)) throw new StubServer.Fail("该规格商品已下架");
            specText = String.join(";", names);
        }
        for (JsonObject item : s.where("cart", "owner", req.user)) {
            if (str(item, "productId").equals(str(p, "productId")) && str(item, "combinationIds").equals(comboKey)) {
                item.addProperty("buyNum", String.valueOf(Integer.parseInt(str(item, "buyNum")) + buyNum));
                return null;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("itemId", s.newId());
        item.addProperty("owner", req.user);
        item.addProperty("productId", str(p, "productId"));
        item.addProperty("combinationIds", comboKey);
        item.addProperty("productSpec", specText);
        item.addProperty("productPrice", money(price));
        item.addProperty("buyNum", String.valueOf(buyNum));
        s.table("cart").add(item);
        return null;
    }

    JsonObject cartCount(StubServer.Req req) {
        int count = 0;
        if (req.user != null) for (JsonObject item : s.where("cart", "owner", req.user)) count += Integer.parseInt(str(item, "buyNum"));
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    JsonObject cartList(StubServer.Req req) {
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject item : s.where("cart", "owner", req.user)) {
            JsonObject p = product(str(item, "productId"));
            JsonObject o = pick(item, "itemId", "productId", "buyNum", "productPrice");
            o.addProperty("productName", str(p, "productName"));
            o.addProperty("productImage", firstImage(p));
            items.add(o);
            total += num(item, "productPrice") * Integer.parseInt(str(item, "buyNum"));
        }
        JsonObject o = with("cartItems", items);
        o.addProperty("totalMoney", money(total));
        return o;
    }

    JsonObject cartEditNum(StubServer.Req req) {
        JsonObject item = cartItem(req.user, req.get("cartItemId"));
        item.addProperty("buyNum", String.valueOf(positive(req.get("buyNum"), "请输入正确的数量")));
        return null;
    }

    JsonObject cartDelete(StubServer.Req req) {
        List<JsonObject> items = new ArrayList<>();
        for (String id : csv(req.get("cartItemIds"))) items.add(cartItem(req.user, id));
        s.table("cart").removeAll(items);
        return null;
    }

    // ---------------------------------------------------------------- settlement and commit

    JsonObject goodsSettlement(StubServer.Req req) {
        List<JsonObject> lines = goodsLines(req.user, req.get("cartItemIds"));
        double productMoney = total(lines);
        double delivery = deliveryFee(productMoney);
        JsonArray payModels = new JsonArray();
        payModels.add(payModel("02", "付全款", "1"));
        payModels.add(payModel("01", "付定金", "1"));
        payModels.add(payModel("03", "货到付款", "1"));
        return settlement(req.user, lines, productMoney, delivery, payModels);
    }

    JsonObject careSettlement(StubServer.Req req) {
        List<JsonObject> lines = careLines(req.get("productIds"));
        JsonArray payModels = new JsonArray();
        payModels.add(payModel("02", "全款支付", CARE_FULL_RATIO));
        payModels.add(payModel("01", "预付定金", BOOKING_MONEY_SCALE));
        payModels.add(payModel("03", "上门付款", "1"));
        return settlement(req.user, lines, total(lines), 0, payModels);
    }

    private JsonObject settlement(String user, List<JsonObject> lines, double productMoney, double delivery, JsonArray payModels) {
        JsonObject o = new JsonObject();
        JsonArray products = new JsonArray();
        for (JsonObject line : lines) products.add(pick(line, "productId", "productName", "productImage", "productSpec", "productPrice", "buyNum"));
        o.add("products", products);
        JsonObject addr = defaultAddress(user);
        if (addr != null) {
            JsonObject a = pick(addr, "addressId", "receiverName", "isDefault");
            a.addProperty("receiverPhoner", str(addr, "receiverPhone"));
            a.addProperty("address", fullAddress(addr));
            o.add("address", a);
            o.addProperty("addressName", fullAddress(addr));
            o.addProperty("cityName", str(addr, "cityName"));
        }
        o.addProperty("productMoney", money(productMoney));
        o.addProperty("couponMeony", money(0));
        o.addProperty("deliveryFeeMoney", money(delivery));
        o.addProperty("discountMoney", money(0));
        o.addProperty("realPayMoney", money(productMoney + delivery));
        o.addProperty("bookingMoneyScale", BOOKING_MONEY_SCALE);
        o.addProperty("couponId", "");
        o.add("payModels", payModels);
        JsonArray invoiceTypes = new JsonArray();
        invoiceTypes.add(type("01", "不开票"));
        invoiceTypes.add(type("02", "普通发票"));
        invoiceTypes.add(type("03", "增值税"));
        o.add("invoiceTypes", invoiceTypes);
        return o;
    }

    JsonObject goodsCommit(StubServer.Req req) {
        List<JsonObject> lines = goodsLines(req.user, req.get("cartItemIds"));
        String payModel = req.get("payModel");
        if (!"02".equals(payModel) && !"01".equals(payModel) && !"03".equals(payModel)) throw new StubServer.Fail("请选择支付方式");
        JsonObject addr = address(req.user, req.get("addressId"));
        if (!req.get("relaOrderId").isEmpty()) {
            JsonObject rela = order(req.user, req.get("relaOrderId"));
            if (!"1".equals(str(rela, "orderType"))) throw new StubServer.Fail("关联订单不存在");
        }
        double productMoney = total(lines);
        double delivery = deliveryFee(productMoney);
        JsonObject coupon = useableCoupon(req.user, req.get("couponId"), productMoney);
        double couponMoney = coupon == null ? 0 : num(coupon, "couponMoney");
        double real = Math.max(0, productMoney + delivery - couponMoney);

        JsonObject o = newOrder(req.user, "2", "04", req);
        o.addProperty("relaOrderId", req.get("relaOrderId"));
        o.add("products", orderProducts(lines));
        o.add("address", orderAddress(addr));
        o.addProperty("serviceAddress", fullAddress(addr));
        o.addProperty("productMoney", money(productMoney));
        o.addProperty("deliveryFeeMoney", money(delivery));
        o.addProperty("couponMoney", money(couponMoney));
        o.addProperty("discountMoney", money(0));
        o.addProperty("realPayMoney", money(real));
        o.addProperty("bookingMoney", money("01".equals(payModel) ? real * Double.parseDouble(BOOKING_MONEY_SCALE) : real));
        o.addProperty("notpayMoney", money(real));
        useCoupon(coupon, o);
        List<JsonObject> items = new ArrayList<>();
        for (String id : csv(req.get("cartItemIds"))) items.add(cartItem(req.user, id));
        s.table("cart").removeAll(items);
        s.table("orders").add(o);
        return submitted(o);
    }

    JsonObject careCommit(StubServer.Req req) {
        List<JsonObject> lines = careLines(req.get("productIds"));
        String payModel = req.get("payModel");
        if (!"02".equals(payModel) && !"01".equals(payModel) && !"03".equals(payModel)) throw new StubServer.Fail("请选择支付方式");
        if (req.get("predictServiceTime").isEmpty()) throw new StubServer.Fail("请选择上门时间");
        JsonObject addr = address(req.user, req.get("addressId"));
        double productMoney = total(lines);
        JsonObject coupon = useableCoupon(req.user, req.get("couponId"), productMoney);
        double couponMoney = coupon == null ? 0 : num(coupon, "couponMoney");
        double afterCoupon = Math.max(0, productMoney - couponMoney);
        double ratio = "02".equals(payModel) ? Double.parseDouble(CARE_FULL_RATIO) : 1;
        double real = afterCoupon * ratio;

        JsonObject o = newOrder(req.user, "4", "02", req);
        o.addProperty("predictServiceTime", req.get("predictServiceTime"));
        o.addProperty("serviceTime", req.get("predictServiceTime"));
        o.add("products", orderProducts(lines));
        o.add("address", orderAddress(addr));
        o.addProperty("serviceAddress", fullAddress(addr));
        o.addProperty("productMoney", money(productMoney));
        o.addProperty("deliveryFeeMoney", money(0));
        o.addProperty("couponMoney", money(couponMoney));
        o.addProperty("discountMoney", money(afterCoupon - real));
        o.addProperty("realPayMoney", money(real));
        o.addProperty("bookingMoney", money("01".equals(payModel) ? real * Double.parseDouble(BOOKING_MONEY_SCALE) : real));
        o.addProperty("notpayMoney", money(real));
        useCoupon(coupon, o);
        s.table("orders").add(o);
        return submitted(o);
    }

    // ---------------------------------------------------------------- repair appointment

    JsonObject relaOrders(StubServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject o : userOrders(req.user)) {
            if (!"1".equals(str(o, "orderType")) || "06".equals(str(o, "orderStatus"))) continue;
            JsonObject r = pick(o, "orderId", "orderCode", "serviceAddress", "serviceTime");
            r.addProperty("orderTime", orderTime(o));
            out.add(r);
        }
        return with("orders", out);
    }

    JsonObject appointmentPre(StubServer.Req req) {
        JsonObject o = new JsonObject();
        JsonObject addr = defaultAddress(req.user);
        if (addr != null) {
            o = pick(addr, "address", "provinceCode", "cityCode", "areaCode", "provinceName", "cityName", "areaName", "addressId", "isDefault");
            o.addProperty("receiveName", str(addr, "receiverName"));
            o.addProperty("receivePhone", str(addr, "receiverPhone"));
        }
        o.addProperty("serviceOrderMoney", SERVICE_ORDER_MONEY);
        JsonArray payModels = new JsonArray();
        payModels.add(type("01", "立即支付"));
        o.add("payModels", payModels);
        return o;
    }

    JsonObject appointmentCommit(StubServer.Req req) {
        JsonObject addr = address(req.user, req.get("addressId"));
        JsonObject brand = s.find("acBrands", "brandId", req.get("brandId"), "请选择空调品牌");
        if (req.get("troubleIntro").isEmpty()) throw new StubServer.Fail("请选择故障描述");
        if (req.get("predictServiceTime").isEmpty()) throw new StubServer.Fail("请选择服务时间");
        if (!"01".equals(req.get("payModel"))) throw new StubServer.Fail("请选择支付方式");

        JsonObject o = newOrder(req.user, "1", "02", req);
        o.addProperty("brandId", str(brand, "brandId"));
        o.addProperty("brandImage", str(brand, "brandImage"));
        o.addProperty("troubleIntro", req.get("troubleIntro"));
        o.add("troubleImages", csvArray(req.get("troubleImages")));
        o.addProperty("predictServiceTime", req.get("predictServiceTime"));
        o.addProperty("serviceTime", req.get("predictServiceTime"));
        o.addProperty("longitude", req.get("longitude"));
        o.addProperty("latitude", req.get("latitude"));
        o.add("address", orderAddress(addr));
        o.addProperty("serviceAddress", fullAddress(addr));
        o.addProperty("servicePayMoney", SERVICE_ORDER_MONEY);
        o.addProperty("productMoney", SERVICE_ORDER_MONEY);
        o.addProperty("deliveryFeeMoney", money(0));
        o.addProperty("couponMoney", money(0));
        o.addProperty("discountMoney", money(0));
        o.addProperty("realPayMoney", SERVICE_ORDER_MONEY);
        o.addProperty("notpayMoney", SERVICE_ORDER_MONEY);
        o.add("products", new JsonArray());
        s.table("orders").add(o);
        return submitted(o);
    }

    // ---------------------------------------------------------------- comments and collections

    JsonObject productComments(StubServer.Req req) {
        JsonObject p = product(req.get("productId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.table("comments")) {
            if (!"goods".equals(str(c, "kind"))) continue;
            JsonObject order = s.where("orders", "orderId", str(c, "orderId")).get(0);
            for (JsonElement pe : arr(order, "products")) {
                JsonObject op = pe.getAsJsonObject();
                if (!str(op, "productId").equals(str(p, "productId"))) continue;
                JsonObject o = commentHead(c);
                o.addProperty("specIntro", str(op, "productSpec"));
                o.addProperty("statisfactionScore", str(c, "statisfactionScore"));
                o.addProperty("buyDate", orderTime(order).split(" ")[0]);
                o.addProperty("replyComment", "");
                rows.add(0, o);
                break;
            }
        }
        for (JsonElement e : arr(p, "comments")) rows.add(e.getAsJsonObject());
        return with("comments", s.page(rows, req));
    }

    JsonObject myComments(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("comments", "owner", req.user)) {
            JsonObject o = commentHead(c);
            for (String k : new String[]{"orderId", "orderCode", "orderType", "speedStarNum", "attitudeScore", "qualityScore", "statisfactionScore"}) {
                o.addProperty(k, str(c, k));
            }
            rows.add(0, o);
        }
        return with("comments", s.page(rows, req));
    }

    JsonObject commentGoods(StubServer.Req req) {
        JsonObject order = commentable(req.user, req.get("orderId"));
        if ("1".equals(str(order, "orderType")) || "4".equals(str(order, "orderType"))) throw new StubServer.Fail("订单不存在");
        JsonObject c = comment(req, order, "goods");
        c.addProperty("statisfactionScore", score(req.get("satisfactionStarNum")));
        return null;
    }

    JsonObject commentService(StubServer.Req req) {
        JsonObject order = commentable(req.user, req.get("orderId"));
        if (!"1".equals(str(order, "orderType")) && !"4".equals(str(order, "orderType"))) throw new StubServer.Fail("订单不存在");
        JsonObject c = comment(req, order, "service");
        c.addProperty("speedStarNum", score(req.get("speedStarNum")));
        c.addProperty("attitudeScore", score(req.get("attitudeStarNum")));
        c.addProperty("qualityScore", score(req.get("qualityStarNum")));
        return null;
    }

    JsonObject collect(StubServer.Req req) {
        String id = req.get("productId");
        String virtual;
        if (!s.where("products", "productId", id).isEmpty()) virtual = "1";
        else if (!s.where("careProducts", "productId", id).isEmpty()) virtual = "3";
        else throw new StubServer.Fail("商品不存在");
        if ("1".equals(isCollected(req.user, id))) return null;
        JsonObject c = new JsonObject();
        c.addProperty("owner", req.user);
        c.addProperty("productId", id);
        c.addProperty("virtual", virtual);
        c.addProperty("collectDate", now());
        s.table("collections").add(c);
        return null;
    }

    JsonObject cancelCollection(StubServer.Req req) {
        uncollect(req.user, Collections.singleton(req.get("productId")));
        return null;
    }

    JsonObject batchCancelCollection(StubServer.Req req) {
        uncollect(req.user, csv(req.get("productIds")));
        return null;
    }

    JsonObject collections(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("collections", "owner", req.user)) {
            JsonObject p = s.where("1".equals(str(c, "virtual")) ? "products" : "careProducts", "productId", str(c, "productId")).get(0);
            JsonObject o = pick(p, "productId", "productName", "productPrice");
            o.addProperty("productImage", firstImage(p));
            o.addProperty("virtual", str(c, "virtual"));
            rows.add(0, o);
        }
        return rows.isEmpty() ? null : with("products", s.page(rows, req));
    }

    // ---------------------------------------------------------------- orders

    JsonObject orderList(StubServer.Req req) {
        String filter = req.get("orderStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : userOrders(req.user)) {
            String status = str(o, "orderStatus");
            boolean match;
            switch (filter) {
                case "01": match = "02".equals(status) || "04".equals(status); break;   // 待服务 / 待发货
                case "02": match = "03".equals(status) || "05".equals(status); break;   // 服务中 / 已发货
                case "03": match = "07".equals(status); break;                          // 已完成
                case "04": match = "07".equals(status) && "01".equals(str(o, "appriaseStatus")); break; // 待评价
                default: match = true;
            }
            if (!match) continue;
            JsonObject r = pick(o, "orderId", "orderCode", "orderType", "serviceTime", "payStatus", "orderStatus", "appriaseStatus",
                    "serviceAddress", "payRejectReason", "realPayMoney");
            r.addProperty("orderTime", orderTime(o));
            r.addProperty("deliveryFeeMoney", moneyOf(o, "deliveryFeeMoney"));
            r.addProperty("payedMoney", moneyOf(o, "payedMoney"));
            r.addProperty("notpayMoney", o.has("notpayMoney") ? str(o, "notpayMoney") : str(o, "realPayMoney"));
            JsonArray products = new JsonArray();
            for (JsonElement e : arr(o, "products")) {
                products.add(pick(e.getAsJsonObject(), "productPrice", "productName", "productId", "productSpec", "productImage", "productCode", "buyNum"));
            }
            r.add("products", products);
            rows.add(r);
        }
        return with("orders", s.page(rows, req));
    }

    JsonObject goodsOrderDetail(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        JsonObject r = pick(o, "orderId", "orderCode", "payTime", "orderStatus", "intro", "realPayMoney");
        r.addProperty("orderTime", orderTime(o));
        r.addProperty("payType", PAY_TYPE_NAMES.getOrDefault(str(o, "payType"), ""));
        r.addProperty("productMoney", o.has("productMoney") ? str(o, "productMoney") : str(o, "realPayMoney"));
        for (String k : new String[]{"couponMoney", "discountMoney", "deliveryFeeMoney"}) r.addProperty(k, moneyOf(o, k));
        r.add("address", addressOf(o));
        r.add("products", detailProducts(o, "productName", "productSpec", "productImage", "productPrice", "buyNum", "productId"));
        return r;
    }

    JsonObject careOrderDetail(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        JsonObject r = pick(o, "handleResult", "payType", "leaveTime", "orderStatus", "orderCode", "predictServiceTime",
                "maintainerHeadImage", "receiveOrderNum", "maintainerLevelImage", "maintainerLevelName", "realPayMoney", "arrivalTime",
                "locationAddress", "maintainerId", "productMoney", "orderId", "intro", "taskType", "maintainerName");
        r.addProperty("orderTime", orderTime(o));
        for (String k : new String[]{"couponMoney", "discountMoney", "deliveryFeeMoney"}) r.addProperty(k, moneyOf(o, k));
        if (o.has("maintainerScore")) r.addProperty("maintainerScore", str(o, "maintainerScore"));
        r.addProperty("serviceTel", SERVICE_TEL);
        r.add("address", addressOf(o));
        if (str(r, "locationAddress").isEmpty()) r.addProperty("locationAddress", str(o, "serviceAddress"));
        r.add("products", detailProducts(o, "productName", "productPrice", "productImage", "productCode", "buyNum", "productId"));
        return r;
    }

    JsonObject appointOrderDetail(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        JsonObject r = pick(o, "orderId", "intro", "orderStatus", "orderCode", "payType", "locationAddress", "arrivalTime", "leaveTime",
                "maintainerName", "maintainerId", "maintainerHeadImage", "maintainerLevelName", "maintainerLevelImage", "taskType",
                "handleResult", "brandImage", "troubleIntro", "servicePayMoney", "realPayMoney");
        r.addProperty("orderTime", orderTime(o));
        // The stage: booked 01, maintainer assigned 02, in service 03 (as listed), finished 04.
        if ("02".equals(str(o, "orderStatus"))) r.addProperty("orderStatus", str(o, "maintainerId").isEmpty() ? "01" : "02");
        if ("07".equals(str(o, "orderStatus"))) r.addProperty("orderStatus", "04");
        // serviceTime here is the time spent on the job, known once a maintainer has finished.
        r.addProperty("serviceTime", str(o, "workTime"));
        r.addProperty("discountMoney", moneyOf(o, "discountMoney"));
        r.add("troubleImages", arr(o, "troubleImages"));
        JsonObject a = addressOf(o);
        r.addProperty("receiverName", str(a, "receiverName"));
        r.addProperty("receiverMobile", str(a, "receiverPhone"));
        r.addProperty("receiverAddress", str(a, "address"));
        if (str(r, "locationAddress").isEmpty()) r.addProperty("locationAddress", str(a, "address"));
        return r;
    }

    JsonObject cancelOrder(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        if ("06".equals(str(o, "orderStatus"))) throw new StubServer.Fail("订单已取消");
        if (!"01".equals(str(o, "payStatus"))) throw new StubServer.Fail("已支付的订单不能取消");
        o.addProperty("orderStatus", "06");
        o.addProperty("cancelReason", req.get("cancelReason"));
        o.addProperty("cancelDate", now());
        if (!str(o, "couponId").isEmpty()) {
            for (JsonObject c : s.where("coupons", "couponId", str(o, "couponId"))) c.addProperty("couponStatus", "0");
        }
        return null;
    }

    // ---------------------------------------------------------------- payment

    /** A WeChat pre-pay order for the app to hand to the WeChat app; nothing confirms it later. */
    JsonObject wxPayPre(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        payable(o);
        JsonObject r = new JsonObject();
        r.addProperty("appId", "WECHAT_APP_ID_PLACEHOLDER");
        r.addProperty("partnerId", "1900000109");
        r.addProperty("prepayId", "wx" + now().replaceAll("[^0-9]", "") + str(o, "orderId"));
        r.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is a random value rather than the signature that WeChat Pay expects,
        // computed over the other fields with the merchant's API key, so it cannot pass WeChat's
        // check.
        r.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        return r;
    }

    /** An Alipay app-pay order string for the amount due; its sign is no merchant key's, and nothing confirms it. */
    JsonObject aliPaySign(StubServer.Req req) throws Exception {
        JsonObject o = order(req.user, req.get("orderId"));
        payable(o);
        String due = o.has("notpayMoney") ? str(o, "notpayMoney") : str(o, "realPayMoney");
        String biz = "{\"out_trade_no\":\"" + str(o, "orderCode") + "\",\"total_amount\":\"" + due
                + "\",\"subject\":\"订单" + str(o, "orderCode") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String param = "app_id=ALIPAY_APP_ID_PLACEHOLDER&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8")
                + "&version=1.0&sign=" + UUID.randomUUID().toString().replace("-", "");
        JsonObject r = new JsonObject();
        r.addProperty("orderAlipayParam", param);
        return r;
    }

    JsonObject offlinePay(StubServer.Req req) {
        JsonObject o = order(req.user, req.get("orderId"));
        String scene = req.get("scene");
        boolean vip = "3".equals(str(o, "orderType"));
        if (!("01".equals(scene) && !vip) && !("02".equals(scene) && vip)) throw new StubServer.Fail("订单不存在");
        payable(o);
        o.addProperty("payStatus", "04");
        o.addProperty("payType", "03");
        o.addProperty("payTime", now());
        o.add("proofImages", csvArray(req.get("images")));
        return null;
    }

    // ---------------------------------------------------------------- coupons

    JsonObject usableCoupons(StubServer.Req req) {
        double money = req.form.containsKey("cartItemIds")
                ? total(goodsLines(req.user, req.get("cartItemIds")))
                : total(careLines(req.get("productIds")));
        JsonArray out = new JsonArray();
        for (JsonObject c : s.where("coupons", "owner", req.user)) {
            if ("0".equals(couponStatus(c)) && num(c, "minMoney") <= money) out.add(couponOut(c));
        }
        JsonObject o = couponCounts(req.user);
        o.add("coupons", out);
        return o;
    }

    JsonObject myCoupons(StubServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("coupons", "owner", req.user)) {
            if (couponStatus(c).equals(req.get("couponStatus"))) rows.add(couponOut(c));
        }
        JsonObject o = couponCounts(req.user);
        o.add("coupons", s.page(rows, req));
        return o;
    }

    private JsonObject couponCounts(String user) {
        int[] n = new int[3];
        for (JsonObject c : s.where("coupons", "owner", user)) n[Integer.parseInt(couponStatus(c))]++;
        JsonObject o = new JsonObject();
        o.addProperty("notUseCount", String.valueOf(n[0]));
        o.addProperty("usedCount", String.valueOf(n[1]));
        o.addProperty("expiredCount", String.valueOf(n[2]));
        return o;
    }

    /** "0" unused, "1" used, "2" expired (an unused coupon past its date counts as expired). */
    private static String couponStatus(JsonObject c) {
        String st = str(c, "couponStatus");
        if ("0".equals(st) && str(c, "expiredDate").compareTo(now().substring(0, 10)) < 0) return "2";
        return st;
    }

    private static JsonObject couponOut(JsonObject c) {
        return pick(c, "couponId", "couponMoney", "couponName", "useCondition", "expiredDate", "useLimitIntro");
    }

    /** The user's coupon of that id if it can be used on this amount; null for no coupon. */
    private JsonObject useableCoupon(String user, String couponId, double money) {
        if (couponId.isEmpty()) return null;
        for (JsonObject c : s.where("coupons", "couponId", couponId)) {
            if (!user.equals(str(c, "owner"))) break;
            if (!"0".equals(couponStatus(c))) throw new StubServer.Fail("优惠券不可用");
            if (num(c, "minMoney") > money) throw new StubServer.Fail("未满足优惠券使用条件");
            return c;
        }
        throw new StubServer.Fail("优惠券不存在");
    }

    private static void useCoupon(JsonObject coupon, JsonObject order) {
        if (coupon == null) return;
        coupon.addProperty("couponStatus", "1");
        coupon.addProperty("usedOrderId", str(order, "orderId"));
        order.addProperty("couponId", str(coupon, "couponId"));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject product(String id) {
        return s.find("products", "productId", id, "商品不存在");
    }

    private JsonObject cartItem(String user, String itemId) {
        for (JsonObject item : s.where("cart", "itemId", itemId)) if (user.equals(str(item, "owner"))) return item;
        throw new StubServer.Fail("购物车商品不存在");
    }

    /** The checked cart items as order lines (product fields plus the item's spec, price and count). */
    private List<JsonObject> goodsLines(String user, String cartItemIds) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : csv(cartItemIds)) {
            JsonObject item = cartItem(user, id);
            JsonObject p = product(str(item, "productId"));
            JsonObject line = pick(p, "productId", "productName", "productCode");
            line.addProperty("productImage", firstImage(p));
            line.addProperty("productSpec", str(item, "productSpec"));
            line.addProperty("productPrice", str(item, "productPrice"));
            line.addProperty("buyNum", str(item, "buyNum"));
            lines.add(line);
        }
        if (lines.isEmpty()) throw new StubServer.Fail("请选择商品");
        return lines;
    }

    /** The care products of the JSON [{"productId":"201","buyNum":"2"}] as order lines. */
    private List<JsonObject> careLines(String productIds) {
        List<JsonObject> lines = new ArrayList<>();
        JsonElement sent = productIds.isEmpty() ? null : new JsonParser().parse(productIds);
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject want = e.getAsJsonObject();
                JsonObject p = s.find("careProducts", "productId", str(want, "productId"), "商品不存在");
                JsonObject line = pick(p, "productId", "productName", "productPrice", "productCode");
                line.addProperty("productImage", firstImage(p));
                line.addProperty("productSpec", "");
                line.addProperty("buyNum", String.valueOf(positive(str(want, "buyNum"), "请输入正确的数量")));
                lines.add(line);
            }
        }
        if (lines.isEmpty()) throw new StubServer.Fail("请选择商品");
        return lines;
    }

    private static double total(List<JsonObject> lines) {
        double t = 0;
        for (JsonObject line : lines) t += num(line, "productPrice") * Integer.parseInt(str(line, "buyNum"));
        return t;
    }

    private static double deliveryFee(double productMoney) {
        return productMoney >= FREE_DELIVERY_FROM ? 0 : DELIVERY_FEE;
    }

    private static JsonArray orderProducts(List<JsonObject> lines) {
        JsonArray out = new JsonArray();
        for (JsonObject line : lines) out.add(line.deepCopy());
        return out;
    }

    private JsonObject newOrder(String user, String orderType, String orderStatus, StubServer.Req req) {
        JsonObject o = new JsonObject();
        String id = s.newId();
        String time = now();
        o.addProperty("orderId", id);
        o.addProperty("orderCode", time.replaceAll("[^0-9]", "") + id);
        o.addProperty("orderType", orderType);
        o.addProperty("owner", user);
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("payStatus", "01");
        o.addProperty("appriaseStatus", "01");
        o.addProperty("payType", "");
        o.addProperty("payTime", "");
        o.addProperty("payRejectReason", "");
        o.addProperty("payedMoney", money(0));
        o.addProperty("createDate", time);
        o.addProperty("orderTime", time);
        o.addProperty("payModel", req.get("payModel"));
        o.addProperty("invoiceType", req.get("invoiceType").isEmpty() ? "01" : req.get("invoiceType"));
        o.addProperty("invoiceId", req.get("invoiceId"));
        o.addProperty("couponId", "");
        o.addProperty("intro", req.get("intro"));
        return o;
    }

    private static JsonObject submitted(JsonObject order) {
        return pick(order, "orderId", "orderCode");
    }

    /** The user's orders, newest first. */
    private List<JsonObject> userOrders(String user) {
        List<JsonObject> rows = new ArrayList<>(s.where("orders", "owner", user));
        Collections.reverse(rows);
        return rows;
    }

    private JsonObject order(String user, String orderId) {
        for (JsonObject o : s.where("orders", "orderId", orderId)) if (user.equals(str(o, "owner"))) return o;
        throw new StubServer.Fail("订单不存在");
    }

    private static void payable(JsonObject o) {
        if ("06".equals(str(o, "orderStatus"))) throw new StubServer.Fail("订单已取消");
        String pay = str(o, "payStatus");
        if ("04".equals(pay)) throw new StubServer.Fail("付款确认中，请勿重复支付");
        if (!"01".equals(pay) && !"03".equals(pay)) throw new StubServer.Fail("订单已支付");
    }

    private static String orderTime(JsonObject o) {
        return o.has("orderTime") ? str(o, "orderTime") : str(o, "createDate");
    }

    private static JsonObject addressOf(JsonObject o) {
        JsonObject a = o.has("address") && o.get("address").isJsonObject() ? o.getAsJsonObject("address") : new JsonObject();
        return pick(a, "address", "receiverName", "receiverPhone");
    }

    private static JsonArray detailProducts(JsonObject o, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(o, "products")) out.add(pick(e.getAsJsonObject(), fields));
        return out;
    }

    private JsonObject commentable(String user, String orderId) {
        JsonObject o = order(user, orderId);
        if ("06".equals(str(o, "orderStatus"))) throw new StubServer.Fail("订单已取消");
        if ("02".equals(str(o, "appriaseStatus"))) throw new StubServer.Fail("该订单已评价");
        return o;
    }

    private JsonObject comment(StubServer.Req req, JsonObject order, String kind) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", s.newId());
        c.addProperty("kind", kind);
        c.addProperty("owner", req.user);
        c.addProperty("orderId", str(order, "orderId"));
        c.addProperty("orderCode", str(order, "orderCode"));
        c.addProperty("orderType", str(order, "orderType"));
        c.addProperty("content", req.get("content"));
        c.add("commentImages", csvArray(req.get("commentImages")));
        c.addProperty("commentDate", now());
        for (String k : new String[]{"speedStarNum", "attitudeScore", "qualityScore", "statisfactionScore"}) c.addProperty(k, "");
        order.addProperty("appriaseStatus", "02");
        s.table("comments").add(c);
        return c;
    }

    /** headImage, userName, commentDate, content and commentImages of a stored comment. */
    private JsonObject commentHead(JsonObject c) {
        JsonObject o = pick(c, "commentDate", "content");
        JsonObject u = userRow(str(c, "owner"));
        String name = u == null ? "" : firstOf(u, "userName", "customerName", "name");
        o.addProperty("userName", name.isEmpty() ? maskPhone(str(c, "owner")) : name);
        o.addProperty("headImage", u == null ? "" : str(u, "headImage"));
        o.add("commentImages", arr(c, "commentImages"));
        return o;
    }

    private JsonObject userRow(String phone) {
        for (String k : new String[]{"phone", "phoneNumber"}) {
            List<JsonObject> rows = s.where("users", k, phone);
            if (!rows.isEmpty()) return rows.get(0);
        }
        return null;
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** A star count "0".."5" as sent; anything else counts as 0. */
    private static String score(String v) {
        try {
            return String.valueOf(Math.max(0, Math.min(5, Integer.parseInt(v))));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private String isCollected(String user, String productId) {
        if (user == null) return "0";
        for (JsonObject c : s.where("collections", "owner", user)) if (productId.equals(str(c, "productId"))) return "1";
        return "0";
    }

    private void uncollect(String user, Set<String> productIds) {
        Iterator<JsonObject> it = s.table("collections").iterator();
        while (it.hasNext()) {
            JsonObject c = it.next();
            if (user.equals(str(c, "owner")) && productIds.contains(str(c, "productId"))) it.remove();
        }
    }

    /** The user's default address (rows written by AccountRoutes), or null. */
    private JsonObject defaultAddress(String user) {
        for (JsonObject a : s.where("addresses", "owner", user)) if ("1".equals(str(a, "isDefault"))) return a;
        return null;
    }

    private JsonObject address(String user, String addressId) {
        if (addressId.isEmpty()) throw new StubServer.Fail("请选择地址");
        for (JsonObject a : s.where("addresses", "addressId", addressId)) if (user.equals(str(a, "owner"))) return a;
        throw new StubServer.Fail("地址不存在");
    }

    private static String fullAddress(JsonObject a) {
        return str(a, "provinceName") + str(a, "cityName") + str(a, "areaName") + str(a, "address");
    }

    /** The address as an order keeps it: receiver, phone and the full address text. */
    private static JsonObject orderAddress(JsonObject a) {
        JsonObject o = pick(a, "addressId", "receiverName", "receiverPhone", "cityName");
        o.addProperty("address", fullAddress(a));
        return o;
    }

    private String brandName(String brandId) {
        List<JsonObject> rows = s.where("brands", "brandId", brandId);
        return rows.isEmpty() ? "" : str(rows.get(0), "brandName");
    }

    private String parentCategory(String childId) {
        for (JsonObject c : s.table("categories")) {
            for (JsonElement ch : arr(c, "children")) if (childId.equals(str(ch.getAsJsonObject(), "categoryId"))) return str(c, "categoryId");
        }
        return "";
    }

    private static JsonObject payModel(String typeId, String typeName, String discountRatio) {
        JsonObject o = type(typeId, typeName);
        o.addProperty("discountRatio", discountRatio);
        return o;
    }

    private static JsonObject type(String typeId, String typeName) {
        JsonObject o = new JsonObject();
        o.addProperty("typeId", typeId);
        o.addProperty("typeName", typeName);
        return o;
    }

    private static int pageNo(StubServer.Req req) {
        return req.get("offset").isEmpty() ? 1 : Integer.parseInt(req.get("offset"));
    }

    private static int positive(String v, String message) {
        try {
            int n = Integer.parseInt(v.trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new StubServer.Fail(message);
    }

    private static JsonObject list(String key, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return with(key, a);
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A new object with these fields of the row, as strings ("" when absent). */
    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, str(row, f));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    private static double num(JsonObject o, String k) {
        return str(o, k).isEmpty() ? 0 : Double.parseDouble(str(o, k));
    }

    private static String moneyOf(JsonObject o, String k) {
        return money(num(o, k));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 1e-9);
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k).deepCopy() : new JsonArray();
    }

    private static JsonArray images(JsonObject p) {
        return arr(p, "productImages");
    }

    private static String firstImage(JsonObject p) {
        JsonArray a = images(p);
        return a.size() > 0 ? a.get(0).getAsString() : "";
    }

    private static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : v.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    private static JsonArray csvArray(String v) {
        JsonArray a = new JsonArray();
        for (String part : v.split(",")) if (!part.trim().isEmpty()) a.add(part.trim());
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
