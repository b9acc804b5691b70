// Stand-in parking cloud server for tests and the start: its records (loaded from seed.json) and the
// endpoint table. The real server also drives gates and cameras; this one only keeps what the app
// sends in memory and answers from it.
package standin.parking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParkStore {
    /** A failed call: the server answers resultcode "0" (style B: code 0) with this message. */
    public static class Fail extends Exception {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** One endpoint: reads the request's fields and answers the JSON that the app's *Resp parses. */
    interface Api {
        JsonElement call(Call c) throws Fail;
    }

    /** An open log-in: the token the app sent with AnswerConfig (its push token), its account and device. */
    public static class Session {
        public final String token, account, deviceNo;
        /** The park this log-in named last (the older requests that name none go to it). */
        String park = "";

        Session(String token, String account, String deviceNo) {
            this.token = token;
            this.account = account;
            this.deviceNo = deviceNo;
        }
    }

    /** A request as the endpoint sees it. */
    class Call {
        final String name;
        final JsonObject req;
        final String deviceNo;
        Session session;

        Call(String name, JsonObject req, String deviceNo) {
            this.name = name;
            this.req = req;
            this.deviceNo = deviceNo;
        }

        String str(String field) {
            JsonElement e = req.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String field, int def) {
            try {
                return Integer.parseInt(str(field).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double money(String field) {
            try {
                return Double.parseDouble(str(field).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonObject account() {
            return accounts.get(session.account);
        }

        /** The park named by the request's {@code key} (or {@code parkkey}); it must be one of the account's. */
        JsonObject park() throws Fail {
            String key = req.has("key") ? str("key") : str("parkkey");
            if (session == null) {  // an older request signed with the app secret: the park it names
                if (!parks.containsKey(key)) throw new Fail("车场不存在");
                return parks.get(key);
            }
            if (!req.has("key") && !req.has("parkkey")) key = session.park.isEmpty()  // the older requests name no park
                    ? account().getAsJsonArray("parks").get(0).getAsString() : session.park;
            JsonObject park = parks.get(key);
            if (park == null || !has(account().getAsJsonArray("parks"), key)) throw new Fail("车场不存在或无权限");
            session.park = key;
            return park;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final JsonObject seed;
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> parks = new LinkedHashMap<>();
    /** Park orders, in park (status 200), out (201), released abnormally (202) or deleted (203). */
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> payOrders = new ArrayList<>();
    final List<JsonObject> monthCars = new ArrayList<>();
    final List<JsonObject> blackList = new ArrayList<>();
    final List<JsonObject> corrections = new ArrayList<>();
    final List<JsonObject> dispatches = new ArrayList<>();
    final List<JsonObject> alarms = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    /** Operations logged on intercom events (EventDetailBean rows). */
    final List<JsonObject> eventLog = new ArrayList<>();
    /** What the app sent that nothing reads back: feedback texts, uploaded coordinates. */
    final List<JsonObject> feedback = new ArrayList<>(), coordinates = new ArrayList<>();
    /** Gate commands and black-list pushes, in order, as the real server would hand them to the lane controllers. */
    final List<String> laneCommands = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Api> apis = new LinkedHashMap<>();
    private int serial = 1000;
    /** Set by ParkingServer: the base for relative paths in the seed, and the WebSocket address. */
    String baseUrl = "", wsUrl = "";
    /** Files put into the object store (the app's photos), by request path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Told when an account logs in again on another device (ParkingServer pushes closewebsocket). */
    interface Kick {
        void kick(Session old);
    }

    Kick onKick = s -> { };

    public ParkStore(InputStream seedJson) {
        seed = new JsonParser().parse(new InputStreamReader(seedJson, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.put(s(e, "account"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("parks")) parks.put(s(e, "parkKey"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("monthCars")) monthCars.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("blackList")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("id", ++serial);
            b.addProperty("issueTime", now());
            blackList.add(b);
        }
        long start = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("inPark")) {
            JsonObject o = e.getAsJsonObject();
            newOrder(s(o, "parkKey"), s(o, "carNo"), s(o, "carTypeNo"), s(o, "lane"), "",
                    fmt(new Date(start - o.get("minutesAgo").getAsLong() * 60_000L)));
        }
        if (seed.has("left")) for (JsonElement e : seed.getAsJsonArray("left")) {  // out (201), or released abnormally (202) with a reason
            JsonObject r = e.getAsJsonObject();
            JsonObject o = newOrder(s(r, "parkKey"), s(r, "carNo"), s(r, "carTypeNo"), s(r, "lane"), "",
                    fmt(new Date(start - r.get("minutesAgo").getAsLong() * 60_000L)));
            boolean abnormal = !s(r, "reason").isEmpty();
            o.addProperty("ParkOrderStatus_No", abnormal ? "202" : "201");
            o.addProperty("ParkOrderStatus_Name", abnormal ? "异常放行" : "已出场");
            o.addProperty("ParkOrder_OutTime", fmt(new Date(start - r.get("outMinutesAgo").getAsLong() * 60_000L)));
            o.addProperty("ParkOrder_OutGateName", s(lane(parks.get(s(r, "parkKey")), s(r, "outLane")), "vehName"));
            o.addProperty("ParkOrder_OutImgPath", "");
            o.addProperty("ParkOrder_FreeReason", s(r, "reason"));
            o.addProperty("ParkOrder_OutOperatorName", s(r, "operator"));
        }
        for (JsonElement e : seed.getAsJsonArray("corrections")) {
            JsonObject o = e.getAsJsonObject(), park = parks.get(s(o, "parkKey")), lane = lane(park, s(o, "lane"));
            JsonObject r = new JsonObject();
            r.addProperty("CarCorrection_No", "CC" + (++serial));
            r.addProperty("CC_ParkKey", s(park, "parkKey"));
            r.addProperty("CC_ParkName", s(park, "parkName"));
            r.addProperty("CC_CtrlNo", s(lane, "vehCtrlNo"));
            r.addProperty("CC_VlName", s(lane, "vehName"));
            r.addProperty("CC_CarNo", s(o, "carNo"));
            r.addProperty("CC_CarType", s(o, "carTypeNo"));
            String t = fmt(new Date(start - o.get("minutesAgo").getAsLong() * 60_000L));
            r.addProperty("CC_CreateTime", t);
            r.addProperty("CC_EnterTime", t);
            r.addProperty("CC_Reliability", o.get("reliability").getAsDouble());
            r.addProperty("CC_Type", o.get("type").getAsInt());
            r.addProperty("CC_Remark", s(o, "remark"));
            r.addProperty("CC_Status", "0");
            r.addProperty("CC_EnterIMG", "");
            r.addProperty("CC_OrderNo", "");
            r.addProperty("CC_DealTime", "");
            corrections.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("dispatches")) dispatches.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("alarms")) alarms.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            events.add(ev);
            logEvent(ev, "呼叫", "设备发起对讲", "");
            if (ev.get("state").getAsInt() >= 1) logEvent(ev, "接听", s(ev, "remark"), s(ev, "admin"));
        }
        table();
    }

    // ---------------------------------------------------------------- endpoints

    private void table() {
        cloudTable();
        // log-in, permissions, log-out
        apis.put("AnswerConfig", c -> {
            JsonObject acc = accounts.get(c.str("account"));
            if (acc == null || !s(acc, "password").equals(c.str("password"))) throw new Fail("用户名或密码错误");
            synchronized (sessions) {
                for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
                    Session old = it.next();
                    if (old.account.equals(s(acc, "account"))) {
                        it.remove();
                        if (!old.deviceNo.equals(c.deviceNo)) onKick.kick(old);
                    }
                }
                c.session = new Session(c.str("token"), s(acc, "account"), c.deviceNo);
                sessions.put(c.session.token, c.session);
            }
            JsonObject a = seed.getAsJsonObject("platform").deepCopy();
            a.addProperty("answerdevname", s(acc, "name"));
            a.addProperty("staffphoto", s(acc, "staffphoto"));
            a.addProperty("isanswertalk", acc.get("isanswertalk").getAsInt());
            a.addProperty("websocketurl", wsUrl);
            a.addProperty("ossuutnetendpoint", url(s(a, "ossuutnetendpoint")));
            JsonArray list = new JsonArray();
            for (JsonElement k : acc.getAsJsonArray("parks")) {
                JsonObject p = parks.get(k.getAsString());
                JsonObject b = new JsonObject();
                b.addProperty("parkName", s(p, "parkName"));
                b.addProperty("parkKey", s(p, "parkKey"));
                b.addProperty("freeTimeout", p.get("freeTimeout").getAsInt());
                b.addProperty("cityShortName", s(p, "cityShortName"));
                b.addProperty("parkQRcodeUrl", url(s(p, "parkQRcodeUrl")));
                list.add(b);
            }
            // photos go to this server's object store (ParkingServer keeps PUTs, serves GETs), the host named rather
            // than a bare IP: for an IP endpoint the OSS client sends a Host header from a setting the app leaves unset
            a.addProperty("ossuutnetendpoint", s(a, "ossuutnetendpoint").replace("://127.0.0.1:", "://localhost:"));
            // the store's own bucket and key pair (the client signs each request; the store takes any signature)
            if (s(a, "ossfilesbucket").isEmpty()) a.addProperty("ossfilesbucket", "parking-files");
            if (s(a, "ossaccesskeyid").isEmpty()) a.addProperty("ossaccesskeyid", "standin-id");
            if (s(a, "ossaccesskeysecret").isEmpty()) a.addProperty("ossaccesskeysecret", "standin-secret");
            a.addProperty("parklist", GSON.toJson(list));
            return a;
        });
        apis.put("AppPower", c -> {
            JsonObject a = new JsonObject();
            a.addProperty("powerName", s(c.account(), "powerName"));
            a.addProperty("powerValue", GSON.toJson(c.account().get("power")));
            return a;
        });
        apis.put("Logout", c -> {
            synchronized (sessions) {
                sessions.remove(c.session.token);
            }
            return msg("退出成功");
        });
        apis.put("GetAppVervion", c -> {
            JsonObject a = new JsonObject();
            JsonObject app = seed.getAsJsonObject("app").deepCopy();
            app.addProperty("downLoadUrl", url(s(app, "downLoadUrl")));
            a.add("app", app);
            return a;
        });

        // home tab
        apis.put("GetRemainingSpace", c -> {
            JsonObject park = c.park();
            int total = park.get("spaceTotal").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("spaceTotal", total);
            d.addProperty("remaiSpaces", Math.max(0, total - inPark(s(park, "parkKey")).size()));
            JsonObject a = new JsonObject();
            a.add("data", d);
            return a;
        });
        apis.put("GetAdvertList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("adverts")) {
                JsonObject b = new JsonObject();
                b.addProperty("imgPath", url(s(e, "imgPath")));
                b.addProperty("connect", url(s(e, "connect")));
                list.add(b);
            }
            JsonObject a = new JsonObject();
            a.add("advertList", list);
            return a;
        });
        apis.put("GetNoticeList", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("notices")) list.add(e.getAsJsonObject());
            list.sort((x, y) -> s(y, "beginTime").compareTo(s(x, "beginTime")));
            JsonObject a = new JsonObject();
            a.add("noticeList", page(list, c.num("pageIndex", 1), c.num("pageSize", 10), o -> o));
            return a;
        });
        apis.put("GetVehicleInfo", c -> {
            JsonObject park = c.park();
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonElement e : park.getAsJsonArray("lanes")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject b = new JsonObject();
                b.addProperty("indexId", ++i);
                b.addProperty("parkKey", s(park, "parkKey"));
                for (String f : new String[]{"vehNumber", "sentryboxNo", "vehType", "vehName", "vehCtrlNo", "vehCtrlIp", "vehVideoIp"})
                    b.addProperty(f, s(l, f));
                b.addProperty("vehKey", s(l, "vehCtrlNo"));
                b.addProperty("vehStatus", l.has("gate") ? s(l, "gate") : "0");
                list.add(b);
            }
            return list;
        });
        apis.put("GetParkingInfo", c -> {  // the call screen's park card (GetParkingInfoResp), asked with parkkey only
            JsonObject park = parks.get(c.str("parkkey"));
            if (park == null) throw new Fail("车场不存在");
            int total = park.get("spaceTotal").getAsInt();
            JsonObject a = new JsonObject();
            a.addProperty("Parking_Key", s(park, "parkKey"));
            a.addProperty("ParkSpace_Total", String.valueOf(total));
            a.addProperty("ParkSpace_Idle", String.valueOf(Math.max(0, total - inPark(s(park, "parkKey")).size())));
            a.addProperty("Parking_FreeTimeout", s(park, "freeTimeout"));
            return a;
        });
        apis.put("GetCarType", c -> {
            c.park();
            JsonObject a = new JsonObject();
            a.add("list", seed.getAsJsonArray("carTypes").deepCopy());
            return a;
        });
        apis.put("GetCarTypeChargrules", c -> {
            c.park();
            JsonObject a = new JsonObject();
            a.add("list", seed.getAsJsonArray("monthRules").deepCopy());
            return a;
        });

        // month cars
        apis.put("GetCarInfo", c -> {
            JsonObject car = monthCar(s(c.park(), "parkKey"), c.str("carNo"));
            JsonObject a = new JsonObject();
            if (car != null) {
                JsonObject b = car.deepCopy();
                b.addProperty("carTypeName", typeName(s(car, "carTypeNo")));
                a.add("car", b);
            } else if (!c.str("carNo").isEmpty()) {  // not registered: the plate with no type
                JsonObject b = new JsonObject();
                b.addProperty("carNo", c.str("carNo"));
                b.addProperty("carTypeNo", "");
                b.addProperty("carTypeName", "");
                a.add("car", b);
            }
            return a;
        });
        apis.put("AddMthCar", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            if (carNo.isEmpty()) throw new Fail("车牌号不能为空");
            if (monthCar(key, carNo) != null) throw new Fail("该车辆已登记");
            JsonObject car = new JsonObject();
            car.addProperty("parkKey", key);
            car.addProperty("carNo", carNo);
            car.addProperty("carTypeNo", c.str("carType"));
            car.addProperty("userName", c.str("userName"));
            car.addProperty("phone", c.str("phone"));
            car.addProperty("carspaceNo", c.str("carSpaceNum"));
            car.addProperty("homeAddress", "");
            car.addProperty("beginTime", c.str("beginTime"));
            car.addProperty("endTime", c.str("endTime"));
            monthCars.add(car);
            if (c.money("payedMoney") > 0) {
                JsonObject p = payOrder(key, carNo, "", c.money("payOrderMoney"), "5902", c.str("carType"));
                p.addProperty("PayOrder_MonthBeginTime", c.str("beginTime"));
                p.addProperty("PayOrder_MonthEndTime", c.str("endTime"));
                settle(p, c.money("payedMoney"), "0");
            }
            return msg("登记成功");
        });
        apis.put("ChargeMonthCar", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject car = monthCar(key, c.str("carNo"));
            if (car == null) throw new Fail("该车辆未登记为月租车");
            int months = c.num("months", 0);
            if (months <= 0) throw new Fail("充值月数无效");
            Calendar cal = Calendar.getInstance();
            Date end = parse(s(car, "endTime"));
            if (end != null && end.after(cal.getTime())) cal.setTime(end);
            cal.add(Calendar.MONTH, months);
            JsonObject p = payOrder(key, c.str("carNo"), "", c.money("mthChargeMoney"), "5902", s(car, "carTypeNo"));
            p.addProperty("PayOrder_MonthBeginTime", fmt(end != null && end.after(new Date()) ? end : new Date()));
            car.addProperty("endTime", fmt(cal.getTime()));
            p.addProperty("PayOrder_MonthEndTime", s(car, "endTime"));
            settle(p, c.money("mthChargeMoney"), "0");
            return msg("充值成功");
        });
        apis.put("FailMonthCar", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject car = monthCar(key, c.str("carNo"));
            if (car == null) throw new Fail("该车辆未登记为月租车");
            monthCars.remove(car);
            JsonObject b = new JsonObject();
            b.addProperty("parkKey", key);
            b.addProperty("carNo", c.str("carNo"));
            JsonObject a = new JsonObject();
            a.add("fiailMthCar", b);
            return a;
        });

        // gates
        apis.put("OpenGate", c -> gate(c, "1", "开闸成功"));
        apis.put("CloseGate", c -> gate(c, "0", "关闸成功"));

        // entry and exit
        apis.put("EnterCar", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            JsonObject lane = lane(c.park(), c.str("ctrlNo"));
            if (lane == null || !"0".equals(s(lane, "vehType"))) throw new Fail("入口车道不存在");
            if (carNo.isEmpty()) throw new Fail("车牌号不能为空");
            if (typeName(c.str("carType")).isEmpty()) throw new Fail("车辆类型不存在");
            if (black(key, carNo) != null) throw new Fail("黑名单车辆，禁止入场");
            if (inPark(key, carNo) != null) throw new Fail("该车辆已在场内");
            JsonObject o = newOrder(key, carNo, c.str("carType"), s(lane, "vehCtrlNo"), c.str("enterImgPath"), now());
            laneCommands.add("open " + s(lane, "vehCtrlNo") + " enter " + carNo);
            lane.addProperty("gate", "1");
            JsonObject a = msg("车辆入场成功");
            a.addProperty("parkOrderNo", s(o, "ParkOrder_OrderNo"));
            return a;
        });
        apis.put("GetParkOrderList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            JsonObject a = new JsonObject();
            JsonObject o = inPark(key, carNo);
            a.addProperty("isExit", o != null);
            if (o != null) a.add("parkOrder", view(o));
            JsonArray similar = new JsonArray();
            for (JsonObject x : inPark(key))
                if (x != o && similar(carNo, s(x, "ParkOrder_CarNo"))) similar.add(view(x));
            a.add("parkOrderList", similar);
            return a;
        });
        apis.put("GetOutCarCharges", c -> {
            JsonObject o = order(s(c.park(), "parkKey"), c.str("orderNo"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("订单不存在或车辆已出场");
            long minutes = Math.max(0, (System.currentTimeMillis() - parse(s(o, "ParkOrder_EnterTime")).getTime()) / 60_000L);
            double fee = fee(o, minutes);
            JsonObject a = new JsonObject();
            a.addProperty("payableMoney", fee);
            a.addProperty("payOrderMoney", fee);
            a.addProperty("paidMoney", Math.min(fee, o.get("paid").getAsDouble()));
            a.addProperty("TempTimeCount", String.valueOf(minutes));
            a.addProperty("timeCountDesc", timeDesc(minutes));
            a.addProperty("couponRecordID", "");
            return a;
        });
        apis.put("CratePayOrder", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject o = order(key, c.str("orderNo"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("订单不存在或车辆已出场");
            JsonObject p = payOrder(key, s(o, "ParkOrder_CarNo"), c.str("orderNo"),
                    c.money("payOrderMoney") - c.money("paidMoney"), "5901", s(o, "ParkOrder_CarType"));
            String no = s(p, "PayOrder_No");
            JsonObject a = new JsonObject();
            a.addProperty("payOrderNo", no);
            a.addProperty("WXUrl", url("/pay/weixin/" + no));
            a.addProperty("AlipayUrl", url("/pay/alipay/" + no));
            a.addProperty("CCBUrl", url("/pay/ccb/" + no));
            a.addProperty("LeposUrl", url("/pay/lepos/" + no));
            a.addProperty("ccbMsg", "");
            return a;
        });
        apis.put("PayCarChargesSuccess", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject p = null;
            for (JsonObject x : payOrders) if (s(x, "PayOrder_No").equals(c.str("payOrderNo"))) p = x;
            if (p == null || !s(p, "Parking_Key").equals(key)) throw new Fail("支付订单不存在");
            if ("1".equals(s(p, "PayOrder_Status"))) throw new Fail("该订单已支付");
            settle(p, c.money("payMoney"), c.str("type"));
            JsonObject o = order(key, s(p, "ParkOrder_OrderNo"));
            o.addProperty("paid", o.get("paid").getAsDouble() + c.money("payMoney"));
            o.addProperty("ParkOrder_PayScene", c.num("payScene", 0));
            if (c.num("payScene", 0) == 2) leave(o, c.str("outCtlNo"), c.str("outImgPath"), "201", "");
            return msg("支付成功");
        });
        apis.put("OutCar", c -> {
            JsonObject o = order(s(c.park(), "parkKey"), c.str("parkOrderNo"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("订单不存在或车辆已出场");
            long minutes = (System.currentTimeMillis() - parse(s(o, "ParkOrder_EnterTime")).getTime()) / 60_000L;
            if (fee(o, minutes) - o.get("paid").getAsDouble() > 0.001) throw new Fail("车辆未缴费，请先缴费");
            leave(o, c.str("outCtlNo"), c.str("outImgPath"), "201", "");
            return msg("出场成功");
        });
        apis.put("AbnorOrder", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject o = order(key, c.str("parkOrderNo"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("订单不存在或车辆已出场");
            if (c.money("payMoney") > 0) {
                o.addProperty("paid", o.get("paid").getAsDouble() + c.money("payMoney"));
                settle(payOrder(key, s(o, "ParkOrder_CarNo"), s(o, "ParkOrder_OrderNo"), c.money("payMoney"), "5901",
                        s(o, "ParkOrder_CarType")), c.money("payMoney"), "0");
            }
            leave(o, c.str("outCtlNo"), c.str("outImgPath"), "202", c.str("freeReason"));
            o.addProperty("ParkOrder_OutOperatorName", s(c.account(), "name"));
            return msg("异常放行成功");
        });
        // abnormal releases (status 202), newest first, as GetAbnorOrderResp rows
        apis.put("GetAbnorOrderList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders)
                if (s(o, "Parking_Key").equals(key) && "202".equals(s(o, "ParkOrderStatus_No"))
                        && (carNo.isEmpty() || s(o, "ParkOrder_CarNo").contains(carNo))) list.add(o);
            list.sort((x, y) -> s(y, "ParkOrder_OutTime").compareTo(s(x, "ParkOrder_OutTime")));
            JsonObject a = new JsonObject();
            a.add("abnorOrderList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), o -> {
                JsonObject r = new JsonObject();
                r.addProperty("AbnorOrder_ID", o.get("ParkOrder_ID").getAsInt());
                r.addProperty("AbnorOrder_OrderNo", s(o, "ParkOrder_OrderNo"));
                r.addProperty("Parking_Key", key);
                r.addProperty("AbnorOrder_CarNo", s(o, "ParkOrder_CarNo"));
                r.addProperty("AbnorOrder_CarType", s(o, "ParkOrder_CarType"));
                r.addProperty("AbnorOrder_OutTime", s(o, "ParkOrder_OutTime"));
                r.addProperty("AbnorOrder_OutGateName", s(o, "ParkOrder_OutGateName"));
                r.addProperty("AbnorOrder_OutOperatorName", s(o, "ParkOrder_OutOperatorName"));
                r.addProperty("AbnorOrder_OutImgPath", s(o, "ParkOrder_OutImgPath"));
                r.addProperty("AbnorOrder_TotalAmount", o.get("ParkOrder_TotalAmount").getAsDouble());
                r.addProperty("AbnorOrder_Remark", s(o, "ParkOrder_FreeReason"));
                return r;
            }));
            return a;
        });

        apis.put("GetAllPayOrderList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            String status = c.str("payOrderStatus"), type = c.str("orderTypeNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : payOrders) {
                if (!s(p, "Parking_Key").equals(key)) continue;
                if (!status.isEmpty() && !status.equals(s(p, "PayOrder_Status"))) continue;
                if (!type.isEmpty() && !type.equals(s(p, "OrderType_No"))) continue;
                if (!carNo.isEmpty() && !s(p, "ParkOrder_CarNo").contains(carNo)) continue;
                list.add(p);
            }
            list.sort((x, y) -> s(y, "PayOrder_Time").compareTo(s(x, "PayOrder_Time")));
            JsonObject a = new JsonObject();
            a.add("parkOrderList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), JsonObject::deepCopy));
            return a;
        });

        // in-park records
        apis.put("GetInParkList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            String from = c.str("startDate"), to = c.str("endDate");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : inPark(key)) {
                String t = s(o, "ParkOrder_EnterTime");
                if (!carNo.isEmpty() && !s(o, "ParkOrder_CarNo").contains(carNo)) continue;
                if (!from.isEmpty() && t.compareTo(from) < 0 || !to.isEmpty() && t.compareTo(to) > 0) continue;
                list.add(o);
            }
            list.sort((x, y) -> s(y, "ParkOrder_EnterTime").compareTo(s(x, "ParkOrder_EnterTime")));
            JsonObject a = new JsonObject();
            a.add("parkOrderList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), ParkStore::view));
            return a;
        });
        apis.put("InParkOrderDelete", c -> {
            deleteInPark(s(c.park(), "parkKey"), c.str("parkOrderNo"));
            return msg("删除成功");
        });
        apis.put("InParkOrderBthDelete", c -> {
            String key = s(c.park(), "parkKey");
            for (String no : c.str("parkOrderNos").split(",")) if (!no.trim().isEmpty()) deleteInPark(key, no.trim());
            return msg("删除成功");
        });
        apis.put("InParkOrderSave", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject o = order(key, c.str("parkOrderNo"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("在场记录不存在");
            JsonObject same = inPark(key, c.str("carNo"));
            if (same != null && same != o) throw new Fail("该车牌已有在场记录");
            if (!c.str("carNo").isEmpty()) o.addProperty("ParkOrder_CarNo", c.str("carNo"));
            if (!c.str("carType").isEmpty()) {
                o.addProperty("ParkOrder_CarType", c.str("carType"));
                o.addProperty("CarType_No", c.str("carType"));
                o.addProperty("CarType_Name", typeName(c.str("carType")));
            }
            return msg("修改成功");
        });
        apis.put("GetAllParkOrderList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo"), status = c.str("parkOrderStatus");
            boolean exits = c.num("type", 1) == 2;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders) {
                if (!s(o, "Parking_Key").equals(key) || "203".equals(s(o, "ParkOrderStatus_No"))) continue;
                if (exits && s(o, "ParkOrder_OutTime").isEmpty()) continue;
                if (!status.isEmpty() && !status.equals(s(o, "ParkOrderStatus_No"))) continue;
                if (!carNo.isEmpty() && !s(o, "ParkOrder_CarNo").contains(carNo)) continue;
                list.add(o);
            }
            String by = exits ? "ParkOrder_OutTime" : "ParkOrder_EnterTime";
            list.sort((x, y) -> s(y, by).compareTo(s(x, by)));
            JsonObject a = new JsonObject();
            a.add("parkOrderList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), ParkStore::view));
            return a;
        });
        // black list
        apis.put("GetBlackList", c -> {
            JsonObject park = c.park();
            String key = s(park, "parkKey"), carNo = c.str("carNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : blackList)
                if (s(b, "parkKey").equals(key) && (carNo.isEmpty() || s(b, "carNo").contains(carNo))) list.add(b);
            JsonObject a = new JsonObject();
            a.add("carBlackList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), b -> {
                JsonObject r = new JsonObject();
                r.addProperty("CarNo", s(b, "carNo"));
                r.addProperty("Parking_Key", key);
                r.addProperty("Parking_Name", s(park, "parkName"));
                r.addProperty("BlackList_ID", b.get("id").getAsInt());
                r.addProperty("BlackList_UserName", s(b, "userName"));
                r.addProperty("BlackList_Phone", s(b, "phone"));
                r.addProperty("BlackList_BeginTime", s(b, "beginTime"));
                r.addProperty("BlackList_EndTime", s(b, "endTime"));
                r.addProperty("BlackList_IusseTime", s(b, "issueTime"));
                r.addProperty("BlackList_Remark", s(b, "remark"));
                return r;
            }));
            return a;
        });
        apis.put("AddBlackList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo");
            if (carNo.isEmpty()) throw new Fail("车牌号不能为空");
            JsonObject b = black(key, carNo);
            if (b == null) {
                b = new JsonObject();
                b.addProperty("id", ++serial);
                b.addProperty("parkKey", key);
                b.addProperty("carNo", carNo);
                b.addProperty("issueTime", now());
                blackList.add(b);
            }
            for (String f : new String[]{"userName", "phone", "remark", "beginTime", "endTime"}) b.addProperty(f, c.str(f));
            return msg("保存成功");
        });
        apis.put("DelBlackList", c -> {
            String key = s(c.park(), "parkKey");
            int n = 0;
            for (String no : c.str("carNos").split(",")) {
                JsonObject b = black(key, no.trim());
                if (b != null && blackList.remove(b)) n++;
            }
            if (n == 0) throw new Fail("黑名单记录不存在");
            return msg("删除成功");
        });
        apis.put("PushBlackList", c -> {
            JsonObject park = c.park();
            for (String no : c.str("carNos").split(",")) {
                if (black(s(park, "parkKey"), no.trim()) == null) throw new Fail("黑名单记录不存在：" + no);
                for (JsonElement l : park.getAsJsonArray("lanes"))
                    laneCommands.add("blacklist " + s(l, "vehCtrlNo") + " " + no.trim());
            }
            return msg("推送成功");
        });
    }

    private void cloudTable() {
        // plate corrections
        apis.put("GetCarCorrectionList", c -> {
            String key = s(c.park(), "parkKey"), carNo = c.str("carNo"), status = c.str("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : corrections)
                if (s(r, "CC_ParkKey").equals(key) && (status.isEmpty() || status.equals(s(r, "CC_Status")))
                        && (carNo.isEmpty() || s(r, "CC_CarNo").contains(carNo))) list.add(r);
            JsonObject a = new JsonObject();
            a.add("carCorrectionList", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), JsonObject::deepCopy));
            return a;
        });
        apis.put("CarNoConfirm", c -> correction(c, "1", c.str("carNo"), "车牌已确认"));
        apis.put("CarNoDelete", c -> {  // a misread: the record it opened in the park is closed
            JsonElement a = correction(c, "4", null, "删除成功");
            JsonObject r = null;
            for (JsonObject x : corrections) if (s(x, "CarCorrection_No").equals(c.str("carCorrectionNo"))) r = x;
            String key = s(c.park(), "parkKey");
            JsonObject o = s(r, "CC_OrderNo").isEmpty() ? inPark(key, s(r, "CC_CarNo")) : order(key, s(r, "CC_OrderNo"));
            if (o != null && "200".equals(s(o, "ParkOrderStatus_No"))) deleteInPark(key, s(o, "ParkOrder_OrderNo"));
            return a;
        });
        apis.put("CarNoCorrect", c -> {
            if (c.str("newCarNo").isEmpty()) throw new Fail("车牌号不能为空");
            return correction(c, "1", c.str("newCarNo"), "修改成功");
        });

        // dispatches (signed in with account and password, as the app sends them)
        apis.put("AnswerDispatchList", c -> {
            operator(c);
            int status = c.num("status", 0);
            String no = c.str("dispno"), title = c.str("distitle");
            List<JsonObject> list = new ArrayList<>();
            int open = 0, done = 0;
            for (JsonObject d : dispatches) {
                if ("2".equals(s(d, "disstatus"))) done++;
                else open++;
                if (status != 0 && !String.valueOf(status).equals(s(d, "disstatus"))) continue;
                if (!no.isEmpty() && !no.equals(s(d, "disno"))) continue;
                if (!title.isEmpty() && !s(d, "distitle").contains(title) && !s(d, "disremark").contains(title)) continue;  // title or content
                list.add(d);
            }
            list.sort((x, y) -> s(y, "disaddtime").compareTo(s(x, "disaddtime")));
            JsonObject p = page(list, c.num("pageindex", 1), c.num("pagesize", 20), JsonObject::deepCopy);
            JsonObject a = new JsonObject();
            a.addProperty("incomplete", open);
            a.addProperty("complete", done);
            a.addProperty("count", list.size());
            a.add("disdata", p.get("ResultList"));
            return a;
        });
        apis.put("AnswerDispatch", c -> {
            JsonObject acc = operator(c);
            JsonObject d = null;
            for (JsonObject x : dispatches) if (s(x, "disno").equals(c.str("dispno"))) d = x;
            if (d == null) throw new Fail("派单不存在");
            if ("2".equals(s(d, "disstatus"))) throw new Fail("该派单已处理");
            d.addProperty("disstatus", String.valueOf(c.num("status", 2)));
            d.addProperty("disfeedback", c.str("feedback"));
            d.addProperty("disimg", photo(c.str("img")));
            d.addProperty("dishandletime", now());
            d.addProperty("disdrname", s(acc, "name"));
            return msg("处理成功");
        });
        apis.put("AnswerGetUnreadTotal", c -> {
            operator(c);
            int n = 0;
            for (JsonObject ev : events) if (ev.get("state").getAsInt() == 0) n++;
            JsonObject a = new JsonObject();
            a.addProperty("total", n);
            return a;
        });

        // alarms
        apis.put("PoliceRecordList", c -> {
            String key = s(c.park(), "parkKey"), no = c.str("policerecordNo");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject al : alarms)
                if (s(al, "parkKey").equals(key) && (no.isEmpty() || no.equals(s(al, "policerecordNo")))) list.add(al);
            list.sort((x, y) -> s(y, "addTime").compareTo(s(x, "addTime")));
            JsonObject a = new JsonObject();
            a.add("prlist", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), al -> {
                JsonObject r = al.deepCopy();
                r.addProperty("parkName", s(parks.get(key), "parkName"));
                return r;
            }));
            return a;
        });

        // intercom events (the call-centre requests carry parkingkey/eventno and no token)
        apis.put("AnswerGetEvent", c -> {
            String key = c.str("parkingkey"), type = c.str("type");
            int status = c.num("status", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ev : events) {
                if (!key.isEmpty() && !key.equals(s(ev, "parkKey"))) continue;
                if (status >= 0 && ev.get("state").getAsInt() != status || !type.isEmpty() && !type.equals(s(ev, "type"))) continue;
                list.add(ev);
            }
            list.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            JsonObject p = page(list, c.num("pageIndex", 1), c.num("pageSize", 20), ev -> {
                JsonObject r = new JsonObject();
                r.addProperty("deeventno", s(ev, "eventno"));
                r.addProperty("deparkkey", s(ev, "parkKey"));
                r.addProperty("deparkname", s(parks.get(s(ev, "parkKey")), "parkName"));
                r.addProperty("deroomname", s(ev, "roomname"));
                r.addProperty("dedeviceno", s(ev, "deviceno"));
                r.addProperty("detype", s(ev, "type"));
                r.addProperty("destate", ev.get("state").getAsInt());
                r.addProperty("decreatetime", s(ev, "createTime"));
                r.addProperty("deadminsname", s(ev, "admin"));
                r.addProperty("declosetime", s(ev, "closeTime"));
                r.addProperty("remark", s(ev, "remark"));
                return r;
            });
            JsonObject a = new JsonObject();
            a.addProperty("count", list.size());
            a.addProperty("pagecount", p.get("TotalPage").getAsInt());
            a.add("disdata", p.get("ResultList"));
            return a;
        });
        apis.put("AnswerEventHandle", c -> {
            JsonObject ev = event(c.str("eventno"));
            ev.addProperty("remark", c.str("remark"));
            logEvent(ev, "备注", c.str("remark"), "");
            return msg("保存成功");
        });
        apis.put("AnswerGetEventHandingList", c -> {
            String no = c.str("eventno");
            event(no);
            JsonArray list = new JsonArray();
            for (JsonObject r : eventLog) if (s(r, "eventno").equals(no)) list.add(view(r));
            return list;
        });
        apis.put("AnswerGetLane", c -> {
            JsonObject park = parks.get(c.str("parkingkey"));
            if (park == null) throw new Fail("车场不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : park.getAsJsonArray("lanes")) {
                JsonObject l = e.getAsJsonObject(), r = new JsonObject();
                r.addProperty("ctrlNo", s(l, "vehCtrlNo"));
                r.addProperty("vlName", s(l, "vehName"));
                r.addProperty("onLineStatus", 1);
                r.addProperty("groundState", 0);
                r.addProperty("gateState", l.has("gate") ? l.get("gate").getAsInt() : 0);
                if (l.has("lanehelper")) {
                    JsonObject h = l.getAsJsonObject("lanehelper").deepCopy();
                    h.addProperty("lhelisonline", 1);
                    r.add("lanehelper", h);
                }
                list.add(r);
            }
            JsonObject a = new JsonObject();
            a.add("lanelist", list);
            return a;
        });
        // intercom calls (a lane helper rang; events[] holds the call): answer, hang up, finish
        apis.put("AnswerTalking", this::answerTalking);
        apis.put("T30AnswerTalking", this::answerTalking);
        apis.put("AnswerStop", this::stopTalking);
        apis.put("T30CloseTalking", this::stopTalking);
        apis.put("FinishProcessing", c -> {
            JsonObject ev = event(c.str("eventno"));
            if (!s(ev, "talk").isEmpty() && !s(ev, "talk").equals(c.deviceNo)) throw new Fail("事件由其他人处理");
            ev.addProperty("state", 1);
            ev.addProperty("remark", c.str("eventremark"));
            ev.addProperty("closeTime", now());
            logEvent(ev, "处理完成" + c.str("eventtype"), c.str("eventremark"), adminOf(c.deviceNo));
            return msg("处理完成");
        });
        apis.put("OutCarNoCorrect", c -> {
            JsonObject ev = event(c.str("eventno"));
            String carNo = c.str("newcarno");
            if (carNo.isEmpty()) throw new Fail("车牌号不能为空");
            if (inPark(s(ev, "parkKey"), carNo) == null) throw new Fail("场内无此车辆");
            ev.addProperty("carNo", carNo);
            logEvent(ev, "出场车牌纠正", carNo, adminOf(c.deviceNo));
            return msg("车牌纠正成功");
        });
        apis.put("PullManualEnterCar", c -> {  // the car at an entry lane is let in by the plate the operator typed
            JsonObject ev = event(c.str("eventno")), park = parks.get(c.str("parkkey"));
            String carNo = c.str("carno");
            JsonObject lane = lane(park, c.str("vlno"));
            if (lane == null || !"0".equals(s(lane, "vehType"))) throw new Fail("入口车道不存在");
            if (carNo.isEmpty()) throw new Fail("车牌号不能为空");
            if (black(s(park, "parkKey"), carNo) != null) throw new Fail("黑名单车辆，禁止入场");
            if (inPark(s(park, "parkKey"), carNo) != null) throw new Fail("该车辆已在场内");
            JsonObject m = monthCar(s(park, "parkKey"), carNo);
            newOrder(s(park, "parkKey"), carNo, m != null ? s(m, "carTypeNo") : s(seed.getAsJsonObject("tempRule"), "carTypeNo"),
                    s(lane, "vehCtrlNo"), "", now());
            laneCommands.add("open " + s(lane, "vehCtrlNo") + " enter " + carNo);
            lane.addProperty("gate", "1");
            ev.addProperty("carNo", carNo);
            logEvent(ev, "手动入场", c.str("eventremark"), adminOf(c.deviceNo));
            return msg("手动入场成功");
        });
        apis.put("UpdateParkOrderMoney", c -> {
            JsonObject ev = event(c.str("eventno"));
            JsonObject o = order(s(ev, "parkKey"), c.str("parkorderno"));
            if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("订单不存在或车辆已出场");
            double money = c.money("money");
            if (money < 0 || c.str("money").trim().isEmpty()) throw new Fail("金额不正确");
            o.addProperty("modifiedMoney", money);
            logEvent(ev, "修改价格", c.str("money") + " " + c.str("eventremark"), adminOf(c.deviceNo));
            return msg("修改价格成功");
        });
        apis.put("DisplayVehicleLaneQrcode", c -> {
            JsonObject ev = event(c.str("eventno"));
            laneCommands.add("qrcode " + c.str("vlno") + " " + s(ev, "carNo"));
            return msg("付款二维码已显示");
        });
        apis.put("VoicePlayback", c -> {
            JsonObject ev = event(c.str("eventno"));
            laneCommands.add("voice " + c.str("vlno") + " " + s(ev, "carNo"));
            return msg("语音播报成功");
        });
        apis.put("TakeCameraPhoto", c -> {  // the lane camera takes a snapshot; GetVehicleLaneVideoImg gives its address
            JsonObject lane = lane(parks.get(c.str("parkkey")), c.str("vlno"));
            if (lane == null) throw new Fail("车道不存在");
            lane.addProperty("snapshot", "/snap/" + c.str("vlno") + "-" + (++serial) + ".jpg");
            laneCommands.add("snap " + c.str("vlno"));
            return new JsonObject();
        });
        apis.put("GetVehicleLaneVideoImg", c -> {
            JsonObject lane = lane(parks.get(c.str("parkkey")), c.str("vlno"));
            if (lane == null) throw new Fail("车道不存在");
            return new JsonPrimitive(lane.has("snapshot") ? url(s(lane, "snapshot")) : "");
        });
        apis.put("GetPayInfo", c -> {
            JsonObject park = parks.get(c.str("parkkey"));
            if (lane(park, c.str("vlno")) == null) throw new Fail("车道不存在");
            JsonObject o = null;
            for (JsonObject ev : events)
                if (s(ev, "lane").equals(c.str("vlno")) && ev.get("state").getAsInt() == 0 && !s(ev, "carNo").isEmpty())
                    o = inPark(s(park, "parkKey"), s(ev, "carNo"));  // an operator's call names no car
            JsonObject a = new JsonObject();
            if (o == null) return a;
            long minutes = Math.max(0, (System.currentTimeMillis() - parse(s(o, "ParkOrder_EnterTime")).getTime()) / 60_000L);
            double fee = o.has("modifiedMoney") ? o.get("modifiedMoney").getAsDouble() : fee(o, minutes);
            a.addProperty("chargeMoney", String.valueOf(fee));
            a.addProperty("sumMoney", String.valueOf(fee));
            a.addProperty("couponMoney", "0");
            for (String f : new String[]{"ParkOrder_OrderNo", "ParkOrder_CarNo", "ParkOrder_EnterTime", "CarType_Name", "ParkOrderStatus_Name"})
                a.addProperty(Character.toLowerCase(f.charAt(0)) + f.substring(1), s(o, f));
            a.addProperty("enterImg", url(s(o, "ParkOrder_EnterImgPath")));
            a.addProperty("payOrder_Status", o.get("paid").getAsDouble() > 0 ? 1 : 0);
            a.addProperty("payOrder_PayedMoney", o.get("paid").getAsDouble());
            return a;
        });
        apis.put("GetParkOrderByNo", c -> {
            String key = s(c.park(), "parkKey");
            JsonObject o = order(key, c.str("orderNo"));
            if (o == null) throw new Fail("订单不存在");
            JsonArray pays = new JsonArray();
            for (JsonObject p : payOrders) if (s(p, "ParkOrder_OrderNo").equals(c.str("orderNo"))) pays.add(p.deepCopy());
            JsonObject a = new JsonObject();
            a.add("parkOrder", view(o));
            a.add("payOrderList", pays);
            return a;
        });

        // video, health, remote desktop, feedback, location
        apis.put("OpenLaneVideo", c -> {
            JsonObject lane = lane(c.park(), c.str("vlCtrNo"));
            if (lane == null) throw new Fail("车道控制器不存在");
            lane.addProperty("video", "open");
            laneCommands.add("video open " + c.str("vlCtrNo") + " type " + c.str("type"));
            JsonObject a = new JsonObject();
            JsonObject ez = lane.has("ezviz") ? lane.getAsJsonObject("ezviz") : null;  // a lane watched by an EZVIZ cloud camera
            a.addProperty("videoType", ez != null ? "0" : "1");
            a.addProperty("monitorType", c.str("type").isEmpty() ? "1" : c.str("type"));
            a.addProperty("sSvrAddr", s(lane, "vehCtrlIp"));
            a.addProperty("sUser", s(lane, "vehNumber"));
            a.addProperty("sPass", "");
            a.addProperty("appKey", ez != null ? s(ez, "appKey") : "");
            a.addProperty("accessToken", ez != null ? s(ez, "accessToken") : "");
            a.addProperty("deviceSerial", ez != null ? s(ez, "deviceSerial") : s(lane, "vehNumber"));
            a.addProperty("cameraNo", ez != null ? s(ez, "cameraNo") : "1");
            return a;
        });
        apis.put("CloseLaneVideo", c -> {
            JsonObject lane = lane(c.park(), c.str("vlCtrNo"));
            if (lane == null) throw new Fail("车道控制器不存在");
            lane.addProperty("video", "closed");
            laneCommands.add("video close " + c.str("vlCtrNo"));
            return msg("关闭成功");
        });
        apis.put("OnlineRecognArea", c -> {  // the lane camera's detection coil, corners A-D as "x,y" on a 1000x1000 grid
            JsonObject lane = lane(c.park(), c.str("vlCtrNo"));
            if (lane == null) throw new Fail("车道控制器不存在");
            JsonObject coil = new JsonObject();
            for (String p : new String[]{"pointA", "pointB", "pointC", "pointD"}) coil.addProperty(p, c.str(p));
            lane.add("coil", coil);
            laneCommands.add("coil " + c.str("vlCtrNo") + " " + c.str("pointA") + " " + c.str("pointB") + " "
                    + c.str("pointC") + " " + c.str("pointD"));
            return msg("设置成功");
        });
        apis.put("GetParkingServer", c -> {
            String key = s(c.park(), "parkKey");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("servers")) if (s(e, "parkKey").equals(key)) list.add(e.getAsJsonObject());
            JsonObject a = new JsonObject();
            a.add("parkslist", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), JsonObject::deepCopy));
            return a;
        });
        apis.put("GetDeviceServer", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.park().getAsJsonArray("lanes")) {
                JsonObject l = e.getAsJsonObject();
                String[][] kinds = {{"3000", "相机", s(l, "vehNumber"), "cam"}, {"3002", "道闸", s(l, "vehCtrlNo") + "-G", "gate"}};
                for (String[] k : kinds) {
                    JsonObject d = new JsonObject();
                    d.addProperty("deviceName", s(l, "vehName") + k[1]);
                    d.addProperty("deviceNo", k[2]);
                    d.addProperty("deviceType", k[0]);
                    d.addProperty("version", s(l, k[3] + "Version"));
                    d.addProperty("state", l.get(k[3] + "State").getAsInt());
                    list.add(d);
                }
            }
            JsonObject a = new JsonObject();
            a.add("pdlist", page(list, c.num("pageIndex", 1), c.num("pageSize", 20), JsonObject::deepCopy));
            return a;
        });
        apis.put("StartDesktop", c -> {
            JsonObject park = c.park();
            JsonObject a = new JsonObject();
            for (JsonElement e : seed.getAsJsonArray("servers"))  // the asked park's own server
                if (s(e, "parkKey").equals(s(park, "parkKey"))) a.addProperty("address", s(e, "ipPublic"));
            a.addProperty("sessionID", "SD" + (++serial) + "-" + s(park, "parkKey"));
            return a;
        });
        apis.put("Feedback", c -> {
            if (c.str("content").isEmpty()) throw new Fail("反馈内容不能为空");
            JsonObject f = c.req.deepCopy();
            f.remove("token");
            f.addProperty("account", c.session.account);
            f.addProperty("time", now());
            feedback.add(f);
            return msg("提交成功");
        });
        apis.put("UpCoordinate", c -> {
            JsonObject f = c.req.deepCopy();
            f.addProperty("time", now());
            coordinates.add(f);
            return msg("上传成功");
        });
        // lane cameras (4G mode): the server passes dataJson.actionName on to the lane's camera; each camera
        // keeps its basic and recognition parameters (from the seed's cameraDefaults) and answers {data: params}
        apis.put("CommonData", c -> {
            JsonObject lane = lane(c.park(), c.str("vlCtrNo"));
            if (lane == null) throw new Fail("车道控制器不存在");
            JsonElement d = c.req.get("dataJson");
            JsonObject data = d == null ? null : d.isJsonObject() ? d.getAsJsonObject()
                    : d.isJsonPrimitive() ? new JsonParser().parse(d.getAsString()).getAsJsonObject() : null;
            String action = s(data, "actionName");
            String group = action.endsWith("BasicParams") ? "basic" : action.endsWith("LPRParams") ? "lpr" : "";
            if (group.isEmpty() || !(action.startsWith("Get") || action.startsWith("Set"))) throw new Fail("不支持的操作：" + action);
            JsonObject params = lane.getAsJsonObject("camera_" + group);
            if (params == null) {
                params = seed.getAsJsonObject("cameraDefaults").getAsJsonObject(group).deepCopy();
                lane.add("camera_" + group, params);
            }
            if (action.startsWith("Set")) {
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    if (e.getKey().matches("key|ctrlNo|vlCtrNo|version|actionName")) continue;
                    JsonElement v = e.getValue().deepCopy();
                    if (e.getKey().equals("CarNoMappingJson") && v.isJsonPrimitive()) {
                        // sent as the text of [{"recognised":"output"}, ...]; kept as one map
                        JsonObject map = new JsonObject();
                        for (JsonElement m : new JsonParser().parse(v.getAsString()).getAsJsonArray())
                            for (Map.Entry<String, JsonElement> me : m.getAsJsonObject().entrySet()) map.add(me.getKey(), me.getValue());
                        v = map;
                    }
                    params.add(e.getKey(), v);
                }
                laneCommands.add("camera " + action + " " + c.str("vlCtrNo"));
            }
            JsonObject a = new JsonObject();
            a.add("data", params.deepCopy());
            return a;
        });
        // the camera tool's month-car download (account + password, no token): an Excel sheet of the park's month cars
        apis.put("GetMthCarInfo", c -> {
            JsonObject acc = operator(c);
            String key = s(c.park(), "parkKey");
            if (!has(acc.getAsJsonArray("parks"), key)) throw new Fail("车场不存在或无权限");
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject car : monthCars) if (s(car, "parkKey").equals(key)) cars.add(car);
            if (cars.isEmpty()) return com.google.gson.JsonNull.INSTANCE;  // the app reads no data as "none"
            String path = "/download/MthCarWhiteList-" + key + ".xls";
            files.put(path, mthCarSheet(cars));
            JsonObject a = new JsonObject();
            a.addProperty("pagecount", "1");
            a.addProperty("totalrecord", String.valueOf(cars.size()));
            a.addProperty("downloadurl", url(path));
            return a;
        });
    }

    /** The month cars as the camera tool's sheet: a header row, then plate, type, valid from/to, owner and the rest (12 columns). */
    private byte[] mthCarSheet(List<JsonObject> cars) throws Fail {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(out);
            jxl.write.WritableSheet sheet = book.createSheet("月租车", 0);
            String[] head = {"车牌号", "车类型", "开始时间", "结束时间", "车主", "电话", "性别", "地址", "车位号", "票箱号", "车场号", "备注"};
            for (int col = 0; col < head.length; col++) sheet.addCell(new jxl.write.Label(col, 0, head[col]));
            for (int row = 0; row < cars.size(); row++) {
                JsonObject car = cars.get(row);
                String[] cells = {s(car, "carNo"), typeName(s(car, "carTypeNo")), s(car, "beginTime"), s(car, "endTime"),
                        s(car, "userName"), s(car, "phone"), "", s(car, "homeAddress"), s(car, "carspaceNo"), "", s(car, "parkKey"), ""};
                for (int col = 0; col < cells.length; col++) sheet.addCell(new jxl.write.Label(col, row + 1, cells[col]));
            }
            book.write();
            book.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new Fail("导出失败");
        }
    }

    /** The operator named by the request's account and password (the call-centre requests carry no token). */
    private JsonObject operator(Call c) throws Fail {
        JsonObject acc = accounts.get(c.str("account"));
        if (acc == null || !s(acc, "password").equals(c.str("password"))) throw new Fail("用户名或密码错误");
        return acc;
    }

    private JsonElement correction(Call c, String status, String carNo, String ok) throws Fail {
        String key = s(c.park(), "parkKey");
        JsonObject r = null;
        for (JsonObject x : corrections)
            if (s(x, "CC_ParkKey").equals(key) && s(x, "CarCorrection_No").equals(c.str("carCorrectionNo"))) r = x;
        if (r == null) throw new Fail("纠正记录不存在");
        if (!"0".equals(s(r, "CC_Status")) && !"3".equals(s(r, "CC_Status"))) throw new Fail("该记录已处理");
        r.addProperty("CC_Status", status);
        r.addProperty("CC_DealTime", now());
        r.addProperty("CC_Name", s(c.account(), "name"));
        if (carNo != null && !carNo.equals(s(r, "CC_CarNo"))) {
            r.addProperty("CC_NewCarNo", carNo);
            JsonObject o = order(key, s(r, "CC_OrderNo"));
            if (o != null) o.addProperty("ParkOrder_CarNo", carNo);
        }
        JsonObject a = msg(ok);
        a.addProperty("succeed", true);
        return a;
    }

    /** Answer: the call's event goes to the device that answered first; the render account and PgLive server come back. */
    private JsonElement answerTalking(Call c) throws Fail {
        JsonObject ev = c.str("eventno").isEmpty() ? callOut(c) : event(c.str("eventno"));
        if (!s(ev, "deviceno").equals(c.str("terminalno"))) throw new Fail("对讲终端不匹配");
        if (ev.get("state").getAsInt() != 0) throw new Fail("事件已处理");
        if (!s(ev, "talk").isEmpty() && !s(ev, "talk").equals(c.deviceNo)) throw new Fail("已被其他人接听");
        ev.addProperty("talk", c.deviceNo);
        ev.addProperty("admin", adminOf(c.deviceNo));
        JsonObject a = new JsonObject();
        a.addProperty("account", "R" + c.deviceNo);
        a.addProperty("ppsvraddr", "127.0.0.1:7781");
        a.addProperty("pwd", "");
        a.addProperty("eventNo", s(ev, "eventno"));
        a.addProperty("vlno", s(ev, "lane"));
        a.addProperty("roomNo", s(ev, "eventno"));
        return a;
    }

    /** The operator calls a lane helper (CallManageActivity names no event): the call opens a new event on its lane. */
    private JsonObject callOut(Call c) throws Fail {
        JsonObject lane = lane(parks.get(c.str("parkingkey")), c.str("vlno"));
        JsonObject helper = lane == null ? null : lane.getAsJsonObject("lanehelper");
        if (helper == null || !s(helper, "lanehelperkey").equals(c.str("terminalno"))) throw new Fail("对讲终端不存在");
        JsonObject ev = newEvent(c.str("parkingkey"), c.str("vlno"), c.str("terminalno"), s(helper, "lanehelpername"));
        logEvent(ev, "呼叫", "值班员发起对讲", adminOf(c.deviceNo));
        return ev;
    }

    /** A new open intercom event at a park's lane, for the lane helper {@code deviceNo}. */
    private JsonObject newEvent(String parkKey, String laneNo, String deviceNo, String roomName) {
        JsonObject ev = new JsonObject();
        ev.addProperty("eventno", "EV" + (++serial));
        ev.addProperty("parkKey", parkKey);
        ev.addProperty("lane", laneNo);
        ev.addProperty("deviceno", deviceNo);
        ev.addProperty("roomname", roomName);
        ev.addProperty("type", "呼叫对讲");
        ev.addProperty("state", 0);
        ev.addProperty("createTime", now());
        ev.addProperty("carNo", "");
        ev.addProperty("remark", "");
        events.add(ev);
        return ev;
    }

    /** Hang-up or decline: the talk of the event ends ({@code callid} in the outgoing screen's CloseCallReq). */
    private JsonElement stopTalking(Call c) throws Fail {
        JsonObject ev = event(c.req.has("eventno") ? c.str("eventno") : c.str("callid"));
        ev.addProperty("talkEnded", now());
        laneCommands.add("talk stop " + s(ev, "deviceno"));
        return msg("已挂断");
    }

    private String adminOf(String deviceNo) {
        synchronized (sessions) {
            for (Session x : sessions.values()) if (x.deviceNo.equals(deviceNo)) return x.account;
        }
        return "";
    }

    private JsonObject event(String no) throws Fail {
        for (JsonObject ev : events) if (s(ev, "eventno").equals(no)) return ev;
        throw new Fail("事件不存在");
    }

    private void logEvent(JsonObject ev, String operating, String remark, String admin) {
        JsonObject park = parks.get(s(ev, "parkKey")), lane = lane(park, s(ev, "lane"));
        JsonObject o = inPark(s(ev, "parkKey"), s(ev, "carNo"));
        JsonObject r = new JsonObject();
        r.addProperty("eventno", s(ev, "eventno"));
        r.addProperty("EventHanding_ID", ++serial);
        r.addProperty("EventHanding_No", "EH" + serial);
        r.addProperty("EventHanding_ParkKey", s(ev, "parkKey"));
        r.addProperty("EventHanding_VLCtrlNo", s(lane, "vehCtrlNo"));
        r.addProperty("EventHanding_VLName", s(lane, "vehName"));
        r.addProperty("EventHanding_CarNo", s(ev, "carNo"));
        r.addProperty("EventHanding_CarType", o == null ? "" : typeName(s(o, "ParkOrder_CarType")));
        r.addProperty("EventHanding_OrderNo", o == null ? "" : s(o, "ParkOrder_OrderNo"));
        r.addProperty("EventHanding_Remark", remark);
        r.addProperty("EventHanding_Operating", operating);
        r.addProperty("EventHanding_CreateTime", now());
        r.addProperty("EventHanding_AdminAccount", admin);
        r.addProperty("EventHanding_AdminName", accounts.containsKey(admin) ? s(accounts.get(admin), "name") : "");
        eventLog.add(r);
    }

    // ---------------------------------------------------------------- records

    private JsonObject newOrder(String key, String carNo, String type, String laneNo, String img, String time) {
        JsonObject park = parks.get(key);
        JsonObject lane = lane(park, laneNo);
        JsonObject o = new JsonObject();
        o.addProperty("ParkOrder_ID", ++serial);
        o.addProperty("ParkOrder_OrderNo", "PO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + serial);
        o.addProperty("Parking_Key", key);
        o.addProperty("Parking_Name", s(park, "parkName"));
        o.addProperty("ParkOrder_CarNo", carNo);
        o.addProperty("ParkOrder_CarType", type);
        o.addProperty("CarType_No", type);
        o.addProperty("CarType_Name", typeName(type));
        o.addProperty("ParkOrder_EnterTime", time);
        o.addProperty("ParkOrder_EnterGateName", lane == null ? "" : s(lane, "vehName"));
        o.addProperty("ParkOrder_EnterImgPath", photo(img));
        o.addProperty("ParkOrder_OutTime", "");
        o.addProperty("ParkOrderStatus_No", "200");
        o.addProperty("ParkOrderStatus_Name", "已入场");
        o.addProperty("ParkOrder_Lock", 0);
        o.addProperty("ParkOrder_TotalAmount", 0);
        o.addProperty("paid", 0.0);
        orders.add(o);
        return o;
    }

    private void leave(JsonObject o, String laneNo, String img, String status, String reason) {
        JsonObject lane = lane(parks.get(s(o, "Parking_Key")), laneNo);
        o.addProperty("ParkOrderStatus_No", status);
        o.addProperty("ParkOrderStatus_Name", "202".equals(status) ? "异常放行" : "已出场");
        o.addProperty("ParkOrder_OutTime", now());
        o.addProperty("ParkOrder_OutGateName", lane == null ? "" : s(lane, "vehName"));
        o.addProperty("ParkOrder_OutImgPath", photo(img));
        o.addProperty("ParkOrder_FreeReason", reason);
        o.addProperty("ParkOrder_TotalAmount", o.get("paid").getAsDouble());
        o.addProperty("PayOrder_PayedMoney", (int) Math.round(o.get("paid").getAsDouble()));
        if (lane != null) {
            lane.addProperty("gate", "1");
            laneCommands.add("open " + laneNo + " out " + s(o, "ParkOrder_CarNo"));
        }
    }

    private void deleteInPark(String key, String no) throws Fail {
        JsonObject o = order(key, no);
        if (o == null || !"200".equals(s(o, "ParkOrderStatus_No"))) throw new Fail("在场记录不存在：" + no);
        o.addProperty("ParkOrderStatus_No", "203");
        o.addProperty("ParkOrderStatus_Name", "已删除");
    }

    /** A pay order (status 0, unpaid) of type 5901 temporary parking or 5902 month car, in the shape GetAllPayOrderListResp reads. */
    private JsonObject payOrder(String key, String carNo, String orderNo, double money, String orderType, String carType) {
        JsonObject o = order(key, orderNo);
        JsonObject p = new JsonObject();
        p.addProperty("PayOrder_ID", ++serial);
        p.addProperty("PayOrder_No", "PY" + serial);
        p.addProperty("Parking_Key", key);
        p.addProperty("ParkOrder_CarNo", carNo);
        p.addProperty("ParkOrder_OrderNo", orderNo);
        p.addProperty("ParkOrder_EnterTime", o == null ? "" : s(o, "ParkOrder_EnterTime"));
        p.addProperty("CarType_No", carType);
        p.addProperty("OrderType_No", orderType);
        p.addProperty("PayOrder_Money", money);
        p.addProperty("PayOrder_Status", 0);
        p.addProperty("PayOrder_PayedMoney", 0.0);
        p.addProperty("PayOrder_Time", now());
        p.addProperty("PayOrder_Desc", "5901".equals(orderType) ? "临时车缴费" : "月租车充值");
        if (o != null && "5901".equals(orderType)) {  // how long the car has stood, up to this order
            long minutes = Math.max(0, (System.currentTimeMillis() - parse(s(o, "ParkOrder_EnterTime")).getTime()) / 60_000L);
            p.addProperty("PayOrder_TimeCountDesc", timeDesc(minutes));
        }
        payOrders.add(p);
        return p;
    }

    private static String timeDesc(long minutes) {
        return (minutes / 1440 > 0 ? minutes / 1440 + "天" : "") + (minutes % 1440) / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** The pay-type codes (PayTypeUtil) of the app's pay-type digits: 0 cash, 1 WeChat, 2 Alipay, 3 CCB, 4 Lepos. */
    private static final String[] PAY_TYPE_CODES = {"79001", "79003", "79007", "79014", "79027"};

    private void settle(JsonObject p, double money, String payType) {
        p.addProperty("PayOrder_Status", 1);
        p.addProperty("PayOrder_PayedMoney", money);
        p.addProperty("PayOrder_PayedTime", now());
        p.addProperty("PayType_Code", PAY_TYPE_CODES[Integer.parseInt(payType)]);
        p.addProperty("PayOrder_OperatorName", "");
    }

    private JsonElement gate(Call c, String state, String ok) throws Fail {
        JsonObject lane = lane(c.park(), c.str("vlCtrNo"));
        if (lane == null) throw new Fail("车道控制器不存在");
        lane.addProperty("gate", state);
        laneCommands.add(("1".equals(state) ? "open " : "close ") + c.str("vlCtrNo") + " " + c.str("remarks"));
        JsonObject a = msg(ok);
        a.addProperty("vlCtrNo", c.str("vlCtrNo"));
        return a;
    }

    /** Temporary-car fee: free within the park's free minutes; else first hour, then each started hour, capped per day. */
    private double fee(JsonObject o, long minutes) {
        String type = s(o, "ParkOrder_CarType");
        if (!type.equals(s(seed.getAsJsonObject("tempRule"), "carTypeNo"))) return 0;
        JsonObject park = parks.get(s(o, "Parking_Key"));
        if (minutes <= park.get("freeTimeout").getAsLong()) return 0;
        JsonObject r = seed.getAsJsonObject("tempRule");
        double dayMax = r.get("dayMaxMoney").getAsDouble();
        long days = minutes / 1440, rest = minutes % 1440;
        double restFee = rest == 0 ? 0 : r.get("firstHourMoney").getAsDouble()
                + Math.max(0, (rest - 1) / 60) * r.get("nextHourMoney").getAsDouble();
        return days * dayMax + Math.min(dayMax, restFee);
    }

    List<JsonObject> inPark(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders)
            if (s(o, "Parking_Key").equals(key) && "200".equals(s(o, "ParkOrderStatus_No"))) list.add(o);
        return list;
    }

    JsonObject inPark(String key, String carNo) {
        for (JsonObject o : inPark(key)) if (s(o, "ParkOrder_CarNo").equals(carNo)) return o;
        return null;
    }

    private JsonObject order(String key, String no) {
        for (JsonObject o : orders) if (s(o, "Parking_Key").equals(key) && s(o, "ParkOrder_OrderNo").equals(no)) return o;
        return null;
    }

    private JsonObject monthCar(String key, String carNo) {
        for (JsonObject m : monthCars) if (s(m, "parkKey").equals(key) && s(m, "carNo").equals(carNo)) return m;
        return null;
    }

    private JsonObject black(String key, String carNo) {
        for (JsonObject b : blackList) if (s(b, "parkKey").equals(key) && s(b, "carNo").equals(carNo)) return b;
        return null;
    }

    private static JsonObject lane(JsonObject park, String ctrlNo) {
        if (park == null) return null;
        for (JsonElement e : park.getAsJsonArray("lanes")) if (s(e, "vehCtrlNo").equals(ctrlNo)) return e.getAsJsonObject();
        return null;
    }

    private String typeName(String no) {
        for (JsonElement e : seed.getAsJsonArray("carTypes")) if (s(e, "carTypeNo").equals(no)) return s(e, "carTypeName");
        return "";
    }

    /** Plates that differ in at most one character (same length), as a misread plate would. */
    private static boolean similar(String a, String b) {
        if (a.isEmpty() || a.length() != b.length()) return false;
        int diff = 0;
        for (int i = 0; i < a.length(); i++) if (a.charAt(i) != b.charAt(i)) diff++;
        return diff <= 1;
    }

    interface Row {
        JsonObject map(JsonObject o);
    }

    /** A page in the shape the app's *Resp list beans read (AllowPaging, PageIndex, …, ResultList). */
    private static JsonObject page(List<JsonObject> all, int index, int size, Row row) {
        index = Math.max(1, index);
        size = Math.max(1, size);
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) rows.add(row.map(all.get(i)));
        JsonObject p = new JsonObject();
        p.addProperty("AllowPaging", true);
        p.addProperty("PageIndex", index);
        p.addProperty("PageSize", size);
        p.addProperty("TotalRecord", all.size());
        p.addProperty("TotalPage", (all.size() + size - 1) / size);
        p.add("ResultList", rows);
        return p;
    }

    /** An order as answered: the record without the server's own running total. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("paid");
        return v;
    }

    private static JsonObject msg(String text) {
        JsonObject a = new JsonObject();
        a.addProperty("msg", text);
        return a;
    }

    private String url(String path) {
        return path.startsWith("/") ? baseUrl + path : path;
    }

    /**
     * Photo addresses as the app records them: the OSS client signs its object URLs without the endpoint's port, so an
     * address on this server's photo store (localhost) gets the store's port back.
     */
    private String photo(String addresses) {
        if (!addresses.contains("://localhost/")) return addresses;
        return addresses.replace("://localhost/", "://localhost" + baseUrl.substring(baseUrl.lastIndexOf(':')) + "/");
    }

    private static boolean has(JsonArray a, String v) {
        return a.contains(new JsonPrimitive(v));
    }

    static String s(JsonElement o, String f) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement e = o.getAsJsonObject().get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return fmt(new Date());
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat(TIME).format(d);
    }

    /** A time as the server writes it, or a date as the app writes month-car validity (yyyy-MM-dd). */
    private static Date parse(String t) {
        for (String form : new String[] {TIME, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(form).parse(t);
            } catch (Exception e) {
                // the next form
            }
        }
        return null;
    }

    /** A car recorded by a park's entry lane some minutes ago (as its lane controller reports it); returns the order number. */
    public synchronized String enter(String parkKey, String carNo, String carTypeNo, String laneNo, int minutesAgo) {
        return s(newOrder(parkKey, carNo, carTypeNo, laneNo, "", fmt(new Date(System.currentTimeMillis() - minutesAgo * 60_000L))),
                "ParkOrder_OrderNo");
    }

    /** The car in the park leaves by an exit lane, as released at the booth: normally (reason null) or abnormally. */
    public synchronized void leave(String parkKey, String carNo, String laneNo, String reason) {
        leave(inPark(parkKey, carNo), laneNo, "", reason == null ? "201" : "202", reason == null ? "" : reason);
    }

    /** Gate commands and black-list pushes handed to the lane controllers so far, in order. */
    public synchronized List<String> laneCommands() {
        return new ArrayList<>(laneCommands);
    }

    /** Ends the account's log-ins, as an expired token: their next request is answered resultcode -1. */
    public void expire(String account) {
        synchronized (sessions) {
            sessions.values().removeIf(x -> x.account.equals(account));
        }
    }

    /** The devices (deviceno of their AnswerConfig) the account is logged in on now. */
    public List<String> devicesOf(String account) {
        List<String> list = new ArrayList<>();
        synchronized (sessions) {
            for (Session x : sessions.values()) if (x.account.equals(account)) list.add(x.deviceNo);
        }
        return list;
    }

    /** The in-park order of a car (a copy), or null: what a test checks after an entry or exit. */
    public JsonObject inParkOrder(String parkKey, String carNo) {
        JsonObject o = inPark(parkKey, carNo);
        return o == null ? null : view(o);
    }

    /** The number of spaces of a park, as its operator sets it (GetRemainingSpace answers from it). */
    public void setSpaceTotal(String parkKey, int total) {
        parks.get(parkKey).addProperty("spaceTotal", total);
    }

    /** A park's lane is watched by an EZVIZ cloud camera: OpenLaneVideo then answers video type "0" with its account. */
    public synchronized void setEzvizCamera(String parkKey, String vlCtrNo, String appKey, String accessToken,
                                            String deviceSerial, int cameraNo) {
        JsonObject ez = new JsonObject();
        ez.addProperty("appKey", appKey);
        ez.addProperty("accessToken", accessToken);
        ez.addProperty("deviceSerial", deviceSerial);
        ez.addProperty("cameraNo", String.valueOf(cameraNo));
        lane(parks.get(parkKey), vlCtrNo).add("ezviz", ez);
    }

    /** Every endpoint name the server answers. */
    public List<String> names() {
        return new ArrayList<>(apis.keySet());
    }

    /** The dispatch centre files a new open dispatch (before pushing `dispatch` with its number); returns disno. */
    public String addDispatch(String title, String remark, String parkKey) {
        JsonObject d = new JsonObject();
        d.addProperty("disno", "DP" + (++serial));
        d.addProperty("distitle", title);
        d.addProperty("disremark", remark);
        d.addProperty("disstatus", "1");
        d.addProperty("disaddname", "调度中心");
        d.addProperty("disaddtime", now());
        d.addProperty("disparkname", s(parks.get(parkKey), "parkName"));
        dispatches.add(d);
        return s(d, "disno");
    }

    /** A park raises a cloud alarm (before pushing `policeRecord`); returns its policerecordNo. */
    public String addAlarm(String parkKey, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("policerecordNo", "AL" + (++serial));
        a.addProperty("parkKey", parkKey);
        a.addProperty("text", text);
        a.addProperty("addTime", now());
        alarms.add(a);
        return s(a, "policerecordNo");
    }

    /** A lane helper at a park's lane rings: a new open intercom event (before pushing `startIntercom`); returns its eventno. */
    public synchronized String addEvent(String parkKey, String laneNo, String deviceNo, String roomName) {
        JsonObject ev = newEvent(parkKey, laneNo, deviceNo, roomName);
        logEvent(ev, "呼叫", "设备发起对讲", "");
        return s(ev, "eventno");
    }

    /** What was done on an event so far, as "operating remark" lines (its EventDetailBean rows). */
    public synchronized List<String> eventLog(String eventNo) {
        List<String> list = new ArrayList<>();
        for (JsonObject r : eventLog)
            if (s(r, "eventno").equals(eventNo)) list.add(s(r, "EventHanding_Operating") + " " + s(r, "EventHanding_Remark"));
        return list;
    }
}
