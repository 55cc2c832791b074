/*
 * Part of the stand-in for the app's REST backend (see StubServer): temperatures, body status
 * records, the period analysis made from them, gender prediction, test strips, prenatal check
 * tables (PrenatalApi, FemometerApi) and the user's thermometers and firmware (DeviceR2API).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class HealthApi {
    private static final int DAY = 86400;
    /** PredictGenderResult.Result values. */
    static final int UNKNOWN = 0;
    static final int FEMALE = 1;
    static final int MALE = 2;
    /** SmartInteraction.TriggerType and ButtonType values, and StripTestResult.ResultType.PEAK. */
    private static final int NOT_REACH_PEAK = 1;
    private static final int REACH_PEAK = 2;
    private static final int CONTINUE_PEAK = 3;
    private static final int CHECK_PRENATAL_TEST = 3;
    private static final int CHECK_OVULATION_TEST_NOT_DETECT = 4;
    private static final int CHECK_GOOD_TEMP_HABIT = 7;
    private static final int SET_OVULATION_TEST_ALARM = 11;
    private static final int PEAK = 3;
    /** SmartInteraction.PanelType values: the home panels that the smart analysis hints go with. */
    private static final int BBT_PANEL = 1;
    private static final int CONCEPTION_RATE_PANEL = 2;
    private static final int CALENDAR_PANEL = 3;
    /**
     * The chance of conception on each day of the fertile window (five days before ovulation to the day after):
     * the rates that the home card has pictures for (PhysiologyDetailView), rising to the ovulation day.
     */
    private static final double[] CONCEPTION_RATES = {0.076, 0.1, 0.152, 0.235, 0.27, 0.331, 0.065};
    /** Temperature.Flag.TEMPERATURE_FLAG_DELETED, and TemperatureUnit.FAHRENHEIT. */
    private static final int DELETED = 4;
    private static final int FAHRENHEIT = 1;
    /** Prenatal checks: week of pregnancy, name, fasting. */
    private static final Object[][] PRENATAL_CHECKS = {
            {7, "First visit and ultrasound", false}, {12, "Nuchal translucency scan", false},
            {16, "Second trimester screening", false}, {22, "Anomaly scan", false},
            {26, "Glucose tolerance test", true}, {30, "Routine check", false}, {34, "Growth scan", false},
            {36, "Group B strep test", false}, {37, "Routine check", false}, {38, "Routine check", false},
            {39, "Fetal monitoring", false}, {40, "Fetal monitoring", false}};

    private final StubServer s;

    HealthApi(StubServer server) {
        s = server;
        s.route("POST", "temperature/{user_id}/{family_member_id}/{timestamp}", r -> {
            JsonArray table = s.table(key(r, "temperature"));
            for (JsonElement t : r.bodyArray()) {
                t.getAsJsonObject().addProperty("userId", r.intParam("user_id"));
                t.getAsJsonObject().addProperty("familyMemberId", r.intParam("family_member_id"));
                upsert(table, t.getAsJsonObject(), "timestamp");
            }
        });
        s.route("DELETE", "temperature/{user_id}/{family_member_id}/{timestamp}", r ->
                s.table(key(r, "temperature")).remove(StubServer.find(s.table(key(r, "temperature")), "timestamp", r.intParam("timestamp"))));
        s.route("GET", "temperature/{user_id}/{family_member_id}/{timestamp}/report/{interval}", r -> r.reply(
                WalletApi.between(s.table(key(r, "temperature")), r.longParam("timestamp") - r.longParam("interval"), r.longParam("timestamp"))));
        // the program's form (TemperatureR2API): a list stored by id, or by timestamp when the id
        // is 0, and answered with the ids given; readings from timestamp - interval to timestamp
        s.route("PUT", "temperature/{user_id}/{family_member_id}", r -> {
            JsonArray table = s.table(key(r, "temperature"));
            JsonArray stored = new JsonArray();
            for (JsonElement t : r.bodyArray()) {
                JsonObject row = t.getAsJsonObject();
                row.addProperty("userId", r.intParam("user_id"));
                row.addProperty("familyMemberId", r.intParam("family_member_id"));
                if (row.has("id") && row.get("id").getAsInt() != 0) {
                    upsert(table, row, "id");
                } else {
                    JsonObject old = StubServer.find(table, "timestamp", row.get("timestamp").getAsInt());
                    row.addProperty("id", old != null && old.has("id") ? old.get("id").getAsInt() : s.nextId());
                    upsert(table, row, "timestamp");
                }
                stored.add(row);
            }
            r.reply(stored);
        });
        s.route("GET", "temperature/{user_id}/{family_member_id}/{timestamp}/{interval}", r -> r.reply(
                WalletApi.between(s.table(key(r, "temperature")), r.longParam("timestamp") - r.longParam("interval"), r.longParam("timestamp"))));
        s.route("GET", "temperature/{user_id}/{timestamp}/{interval}", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement member : s.table("family_member")) {
                if (member.getAsJsonObject().get("userId").getAsInt() == r.owner("user_id")) {
                    all.addAll(s.table("temperature/" + r.intParam("user_id") + "/" + member.getAsJsonObject().get("id").getAsInt()));
                }
            }
            r.reply(WalletApi.between(all, r.longParam("timestamp") - r.longParam("interval"), r.longParam("timestamp")));
        });
        StubServer.Handler upload = r -> {
            for (JsonElement b : r.bodyArray()) {
                b.getAsJsonObject().addProperty("userId", r.intParam("user_id"));
                b.getAsJsonObject().addProperty("familyMemberId", r.intParam("family_member_id"));
                upsert(s.table(key(r, "body_status")), b.getAsJsonObject(), "timestamp", "type");
            }
        };
        s.route("PUT", "body_status/{user_id}/{family_member_id}", upload);
        s.route("PUT", "body_status/{user_id}/{family_member_id}/list", upload);
        // moves the listed records of the old member in the path to the member each one names
        s.route("PUT", "body_status/{user_id}/{family_member_id}/family", r -> {
            JsonArray from = s.table(key(r, "body_status"));
            for (JsonElement b : r.bodyArray()) {
                JsonObject status = b.getAsJsonObject();
                for (JsonElement old : from.deepCopy()) {
                    if (same(old.getAsJsonObject(), status, "timestamp", "type")) {
                        from.remove(old);
                    }
                }
                status.addProperty("userId", r.intParam("user_id"));
                upsert(s.table("body_status/" + r.intParam("user_id") + "/" + status.get("familyMemberId").getAsInt()),
                        status, "timestamp", "type");
            }
        });
        s.route("GET", "body_status/{user_id}/{timestamp}/{interval}", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement member : s.table("family_member")) {
                if (member.getAsJsonObject().get("userId").getAsInt() == r.owner("user_id")) {
                    all.addAll(s.table("body_status/" + r.intParam("user_id") + "/" + member.getAsJsonObject().get("id").getAsInt()));
                }
            }
            r.reply(WalletApi.between(all, r.longParam("timestamp") - r.longParam("interval"), r.longParam("timestamp")));
        });
        s.route("GET", "period_info/{user_id}/{family_member_id}/detail", r -> {
            int uid = r.owner("user_id");
            JsonArray periods = periods(uid, r.intParam("family_member_id"));
            JsonObject current = null;
            for (JsonElement p : periods) {
                if ("CURRENT".equals(UserApi.string(p.getAsJsonObject().getAsJsonObject("metaInfo"), "position"))) {
                    current = p.getAsJsonObject();
                }
            }
            JsonArray rates = conceptionRates(current);
            r.reply(Request.obj("periodInfoList", periods, "conceptionRate", rates.size() > 0 ? rates.get(0) : new JsonObject(),
                    "conceptionRateList", rates,
                    "smartInteractionList", smartHints(current, temperatures(uid, r.intParam("family_member_id")), rates),
                    "specialReminderList", ovulationTestHints(uid, r.intParam("family_member_id"), periods)));
        });
        s.route("GET", "pregnant/gender", r -> {
            int day = r.intParam("timestamp");
            int result = UNKNOWN;
            for (JsonElement p : periods(r.owner("user_id"), s.users.get(r.intParam("user_id")).get("selfMemberId").getAsInt())) {
                JsonObject period = p.getAsJsonObject();
                if (day >= period.get("fertileWindowStartTime").getAsInt() && day <= period.get("fertileWindowEndTime").getAsInt()) {
                    result = period.get("ovulationTime").getAsInt() - day <= DAY ? MALE : FEMALE;
                }
            }
            r.reply(Request.obj("result", result));
        });
        // Reading a photographed strip needs the vendor's image analysis, which can't be had:
        // the photo is kept and the answer says that nothing was read from it.
        s.route("GET", "body_status/{user_id}/ovulation", r -> r.reply(strip(r)));
        s.route("GET", "body_status/{user_id}/pregnancy_test", r -> r.reply(strip(r)));
        s.route("GET", "prenatal_test/table", r -> r.reply(s.table("prenatal/" + r.owner("user_id"))));
        s.route("POST", "prenatal_test/table", this::createPrenatalTable);
        s.route("PUT", "prenatal_test/table", r -> {
            JsonObject table = StubServer.find(s.table("prenatal/" + r.owner("user_id")), "pregnantTimestamp", r.intParam("timestamp"));
            if (table == null) {
                throw new ApiError(404, 10016, "No prenatal table for that pregnancy");
            }
            table.addProperty("status", r.intParam("status"));
        });
        s.route("PUT", "prenatal_test", r -> {
            JsonObject spec = r.body();
            for (JsonElement table : s.table("prenatal/" + r.signedIn())) {
                JsonArray specs = table.getAsJsonObject().getAsJsonArray("specs");
                JsonObject old = StubServer.find(specs, "id", spec.get("id").getAsInt());
                if (old != null) {
                    specs.set(indexOf(specs, old), spec);
                    return;
                }
            }
            throw new ApiError(404, 10016, "No such prenatal check");
        });
        s.route("PUT", "device", r -> {
            JsonObject device = r.body();
            device.addProperty("userId", r.signedIn());
            upsert(devices(s, r.caller()), device, "deviceId");
        });
        s.route("PUT", "mobile_device", r -> upsert(s.table("mobile_device/" + r.signedIn()), r.body(), "phoneId"));
        // debug, pair, connect, unpair and upgrade reports of a thermometer by its address
        s.route("PUT", "device/{address}/{action}", r -> {
            int uid = r.signedIn();
            JsonObject report = r.body();
            report.addProperty("timestamp", (int) (System.currentTimeMillis() / 1000));
            s.table("device/" + r.param("address") + "/" + r.param("action")).add(report);
            JsonObject device = StubServer.find(devices(s, uid), "deviceId", r.param("address"));
            if ("unpair".equals(r.param("action")) && device != null) {
                devices(s, uid).remove(device);
            } else if ("pair".equals(r.param("action")) && device == null && !Boolean.FALSE.equals(bool(report, "pairSuccess"))) {
                devices(s, uid).add(Request.obj("userId", uid, "deviceId", r.param("address"), "deviceType", report.get("deviceType")));
            } else if (device != null) {
                device.addProperty("lastActiveTime", report.get("timestamp").getAsInt());
            }
        });
        s.route("GET", "firmware/{device_type}", r -> {
            JsonObject firmware = s.releases.get("firmware/" + r.param("device_type"));
            if (firmware == null) {
                throw new ApiError(404, 10012, "No firmware released for this device");
            }
            r.reply(firmware);
        });
    }

    static JsonArray devices(StubServer s, int uid) {
        return s.table("device/" + uid);
    }

    /** The table of the user and family member in the path, who must be the caller's. */
    private static String key(Request r, String table) {
        return table + "/" + r.owner("user_id") + "/" + r.intParam("family_member_id");
    }

    private static Boolean bool(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsBoolean() : null;
    }

    private static boolean same(JsonObject a, JsonObject b, String... fields) {
        for (String field : fields) {
            if (!String.valueOf(a.get(field)).equals(String.valueOf(b.get(field)))) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(JsonArray rows, JsonObject row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    /** Replaces the row with the same key fields, or adds it. */
    static void upsert(JsonArray table, JsonObject row, String... keys) {
        for (int i = 0; i < table.size(); i++) {
            if (same(table.get(i).getAsJsonObject(), row, keys)) {
                table.set(i, row);
                return;
            }
        }
        table.add(row);
    }

    private JsonObject strip(Request r) {
        r.owner("user_id");
        return Request.obj("imgUrl", r.param("url"), "timestamp", (int) (System.currentTimeMillis() / 1000),
                "resultType", 0, "empty", true);
    }

    /**
     * The periods found in the member's PERIOD records, with their fertile windows and ovulation
     * days, and the next period predicted. A record whose detail says "isInProgress" marks a day of
     * bleeding; "isLasting" means the period goes on after that day. A period without a recorded end
     * lasts the user's period length; the last cycle takes the user's cycle length. A past cycle outside a
     * pregnancy carries its analysis (cycleAnalysis).
     */
    private JsonArray periods(int uid, int fmid) {
        JsonObject user = s.users.get(uid);
        int periodDays = user.has("menstruationDays") ? user.get("menstruationDays").getAsInt() : 5;
        int cycleDays = user.has("menstruationPeriod") ? user.get("menstruationPeriod").getAsInt() : 28;
        List<int[]> days = new ArrayList<>();
        for (JsonObject status : records(uid, fmid, "PERIOD", 1)) {
            JsonObject info = new JsonParser().parse(UserApi.string(status, "detail")).getAsJsonObject();
            if (Boolean.TRUE.equals(bool(info, "isInProgress"))) {
                days.add(new int[]{status.get("timestamp").getAsInt(), Boolean.TRUE.equals(bool(info, "isLasting")) ? 1 : 0});
            }
        }
        Collections.sort(days, (a, b) -> a[0] - b[0]);
        List<int[]> spans = new ArrayList<>();
        boolean open = false;
        for (int[] day : days) {
            int[] last = spans.isEmpty() ? null : spans.get(spans.size() - 1);
            if (last != null && (day[0] - last[1] <= DAY * 3 / 2 || open && day[0] - last[0] < DAY * 10)) {
                last[1] = day[0];
            } else {
                spans.add(new int[]{day[0], day[0]});
            }
            open = day[1] == 1;
        }
        if (open) {
            int[] last = spans.get(spans.size() - 1);
            last[1] = Math.max(last[1], last[0] + (periodDays - 1) * DAY);
        }
        // a pregnancy that starts in the last period and has not ended leaves no next period
        int[] pregnancy = spans.isEmpty() ? null : pregnancy(uid, fmid, spans.get(spans.size() - 1)[0], Integer.MAX_VALUE);
        if (!spans.isEmpty() && (pregnancy == null || pregnancy[2] == 1)) {
            int from = spans.get(spans.size() - 1)[0];
            if (pregnancy != null) {
                // the cycle after an ended pregnancy starts the next day, without bleeding
                from = pregnancy[1] + DAY;
                spans.add(new int[]{from, from - DAY});
            }
            int next = from + cycleDays * DAY;
            spans.add(new int[]{next, next + (periodDays - 1) * DAY});
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        List<int[]> readings = temperatures(uid, fmid);
        JsonArray list = new JsonArray();
        for (int i = 0; i < spans.size(); i++) {
            int start = spans.get(i)[0];
            int length = i + 1 < spans.size() ? (spans.get(i + 1)[0] - start + DAY / 2) / DAY : cycleDays;
            pregnancy = pregnancy(uid, fmid, start, i + 1 < spans.size() ? spans.get(i + 1)[0] : Integer.MAX_VALUE);
            if (pregnancy != null && i + 1 == spans.size()) {
                length = (pregnancy[1] - start) / DAY + 1;
            }
            int ovulation = start + (length - 14) * DAY;
            JsonObject period = Request.obj("userId", uid, "familyMemberId", fmid, "menstruationStartTime", start,
                    "menstruationEndTime", spans.get(i)[1], "periodDuration", length, "ovulationTime", ovulation,
                    "fertileWindowStartTime", ovulation - 5 * DAY, "fertileWindowEndTime", ovulation + DAY,
                    "follicularDuration", length - 14, "lutealDuration", 14);
            String position = now < start ? "FUTURE" : now >= start + length * DAY ? "HISTORY" : "CURRENT";
            String stage = "FUTURE".equals(position) ? "PREDICT_MENSTRUAL" : !"CURRENT".equals(position) ? "UNKNOWN"
                    : pregnancy != null ? "PREGNANT" : spans.get(i)[1] < start ? "BLANK" : now < spans.get(i)[1] + DAY ? "MENSTRUAL"
                    : now < ovulation - 5 * DAY ? "SAFE_LOW_TEMP" : now < ovulation + 2 * DAY ? "FERTILE" : "SAFE_HIGH_TEMP";
            JsonObject meta = Request.obj("index", i, "position", position, "stage", stage);
            if (pregnancy != null) {
                period.addProperty("pregnancyStartTime", start);
                period.addProperty("pregnancyEndTime", pregnancy[1]);
                meta.addProperty("isPregnancy", true);
                meta.addProperty("isMiscarriage", pregnancy[3] == 1);
            } else if ("HISTORY".equals(position)) {
                period.add("cycleAnalysis", cycleAnalysis(start, length, ovulation, readings));
            }
            period.add("metaInfo", meta);
            list.add(period);
        }
        return list;
    }

    /**
     * The home card's hints on the member's ovulation tests since the start of the last period that
     * has begun: tests without a peak ask for the daily test reminder and offer feedback on the
     * tests; a peak, or a peak on the day after another, asks for the peak reminders. The program
     * arms the reminders by the trigger and names the alarm button itself.
     */
    private JsonArray ovulationTestHints(int uid, int fmid, JsonArray periods) {
        int from = 0;
        for (JsonElement p : periods) {
            int start = p.getAsJsonObject().get("menstruationStartTime").getAsInt();
            from = start <= System.currentTimeMillis() / 1000 ? Math.max(from, start) : from;
        }
        boolean tested = false;
        List<Integer> peaks = new ArrayList<>();
        for (JsonObject status : records(uid, fmid, "OVULATION_TEST", 32)) {
            int day = status.get("timestamp").getAsInt();
            if (day >= from) {
                // one result or a list of them
                JsonArray tests = new JsonArray();
                tests.add(new JsonParser().parse(UserApi.string(status, "detail")));
                for (JsonElement t : tests.get(0).isJsonArray() ? tests.get(0).getAsJsonArray() : tests) {
                    tested = true;
                    if (t.getAsJsonObject().has("resultType") && t.getAsJsonObject().get("resultType").getAsInt() == PEAK) {
                        peaks.add(day);
                    }
                }
            }
        }
        JsonArray hints = new JsonArray();
        if (peaks.isEmpty() && tested) {
            hints.add(hint(NOT_REACH_PEAK, SET_OVULATION_TEST_ALARM, "No peak in this cycle's ovulation tests yet: test once a day.", "Set a reminder"));
            hints.add(hint(NOT_REACH_PEAK, CHECK_OVULATION_TEST_NOT_DETECT, "Your tests show no peak yet. Tell us about them.", "Give feedback"));
        } else if (!peaks.isEmpty()) {
            int last = Collections.max(peaks);
            boolean continued = false;
            for (int day : peaks) {
                continued |= last - day > DAY / 2 && last - day <= DAY * 3 / 2;
            }
            hints.add(hint(continued ? CONTINUE_PEAK : REACH_PEAK, SET_OVULATION_TEST_ALARM, continued
                    ? "Your tests show a peak on consecutive days: keep testing four times a day until it fades."
                    : "Your test shows a peak: ovulation is near. Test four times a day to follow it.", "Set reminders"));
        }
        return hints;
    }

    /** A hint with one button (SmartInteraction.DisplayType.BUTTON), or none without a button name. */
    private static JsonObject hint(int trigger, int button, String message, String buttonName) {
        JsonArray buttons = new JsonArray();
        if (buttonName != null) {
            buttons.add(Request.obj("displayType", 1, "displayName", buttonName));
        }
        return Request.obj("triggerType", trigger, "buttonType", button, "message", message, "buttonContents", buttons);
    }

    /** A hint of the smart analysis on one home panel. */
    private static JsonObject panelHint(int panel, int button, String message, String buttonName) {
        JsonObject hint = hint(0, button, message, buttonName);
        hint.addProperty("panelType", panel);
        return hint;
    }

    /**
     * The smart analysis's hints on the current cycle, one a home panel: the calendar's day of the cycle (or week
     * of the pregnancy), today's chance of conception, and the temperatures measured since the cycle began.
     */
    private static JsonArray smartHints(JsonObject current, List<int[]> readings, JsonArray rates) {
        JsonArray hints = new JsonArray();
        if (current == null) {
            return hints;
        }
        int start = current.get("menstruationStartTime").getAsInt();
        int ovulation = current.get("ovulationTime").getAsInt();
        int day = (int) (System.currentTimeMillis() / 1000 - start) / DAY;
        boolean pregnant = current.getAsJsonObject("metaInfo").has("isPregnancy");
        if (pregnant) {
            hints.add(panelHint(CALENDAR_PANEL, CHECK_PRENATAL_TEST, "Week " + (day / 7 + 1) + " of your pregnancy.", "Prenatal checks"));
        } else {
            int ovulationDay = (ovulation - start) / DAY;
            hints.add(panelHint(CALENDAR_PANEL, 0, "Day " + (day + 1) + " of your " + current.get("periodDuration").getAsInt()
                    + "-day cycle" + (day < ovulationDay ? ": ovulation is expected on day " + (ovulationDay + 1) + "." : "."), null));
            double rate = rates.get(0).getAsJsonObject().get("rate").getAsDouble();
            hints.add(panelHint(CONCEPTION_RATE_PANEL, 0, rate > 0
                    ? String.format(Locale.ROOT, "Today's chance of conception is %.1f%%: you are in your fertile window.", rate * 100)
                    : "Today's chance of conception is low: you are outside your fertile window.", null));
        }
        int measured = 0;
        for (int[] t : readings) {
            measured += t[0] >= start && t[0] < start + (day + 1) * DAY ? 1 : 0;
        }
        hints.add(measured == 0
                ? panelHint(BBT_PANEL, CHECK_GOOD_TEMP_HABIT, "No temperatures in this cycle yet: measure each morning before you get up.", "How to measure")
                : panelHint(BBT_PANEL, 0, !pregnant && Boolean.TRUE.equals(rose(readings, start, ovulation))
                ? "Your temperature has risen since ovulation: the fertile window has closed."
                : measured + " temperatures measured in this cycle.", null));
        return hints;
    }

    /**
     * The chance of conception on each day of the current cycle from today on (the home chart's bars), from its
     * fertile window; none outside it or in a pregnancy.
     */
    private static JsonArray conceptionRates(JsonObject current) {
        JsonArray rates = new JsonArray();
        if (current == null || current.getAsJsonObject("metaInfo").has("isPregnancy")) {
            return rates;
        }
        int start = current.get("menstruationStartTime").getAsInt();
        int from = current.get("fertileWindowStartTime").getAsInt();
        int to = current.get("fertileWindowEndTime").getAsInt();
        for (int day = start + (int) (System.currentTimeMillis() / 1000 - start) / DAY * DAY;
             day < start + current.get("periodDuration").getAsInt() * DAY; day += DAY) {
            rates.add(Request.obj("timestamp", day, "rate", day >= from && day <= to ? CONCEPTION_RATES[(day - from) / DAY] : 0.0));
        }
        return rates;
    }

    /**
     * The history's texts on a past cycle: its length against the usual 21 to 35 days (PeriodInfo.CycleLengthType),
     * whether its temperatures rose after ovulation, and its ovulation day.
     */
    private static JsonObject cycleAnalysis(int start, int length, int ovulation, List<int[]> readings) {
        Boolean rose = rose(readings, start, ovulation);
        return Request.obj("cycleLengthAnalysis", "A cycle of " + length + " days, "
                        + (length < 21 ? "shorter than" : length > 35 ? "longer than" : "within") + " the usual 21 to 35.",
                "bbtCurveAnalysis", rose == null ? "Too few temperatures around ovulation to read the curve."
                        : rose ? "Temperatures rose after ovulation: a two-phase curve."
                        : "No rise in temperature after ovulation: the curve shows one phase.",
                "ovulationAnalysis", "Ovulation on day " + ((ovulation - start) / DAY + 1) + " of the cycle.");
    }

    /**
     * Whether the temperatures rose after the ovulation day: the mean of the four days after it at least 0.2 °C
     * above the mean of the six days before it in the cycle (PeriodInfo.CurveType.LUTEAL_PHASE_LOW_TEMP), or null
     * without readings on both sides.
     */
    private static Boolean rose(List<int[]> readings, int start, int ovulation) {
        int[] before = new int[2];
        int[] after = new int[2];
        for (int[] t : readings) {
            int[] side = t[0] >= Math.max(start, ovulation - 6 * DAY) && t[0] < ovulation ? before
                    : t[0] >= ovulation + DAY && t[0] < ovulation + 5 * DAY ? after : null;
            if (side != null) {
                side[0] += t[1];
                side[1]++;
            }
        }
        return before[1] == 0 || after[1] == 0 ? null : after[0] / after[1] - before[0] / before[1] >= 20;
    }

    /** The member's readings that are not deleted: {timestamp, hundredths of a degree Celsius}. */
    private List<int[]> temperatures(int uid, int fmid) {
        List<int[]> readings = new ArrayList<>();
        for (JsonElement e : s.table("temperature/" + uid + "/" + fmid)) {
            JsonObject t = e.getAsJsonObject();
            int value = number(t, "realResult") > 0 ? number(t, "realResult") : number(t, "accurateResult");
            if ((number(t, "flag") & DELETED) == 0 && value > 0) {
                readings.add(new int[]{number(t, "timestamp"), number(t, "unit") == FAHRENHEIT ? (value - 3200) * 5 / 9 : value});
            }
        }
        return readings;
    }

    private static int number(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    /**
     * The pregnancy that the member's PREGNANT records start from the period starting at start and
     * before the next one: {start, end, ended (1/0), miscarriage (1/0)}, or null. Without an end
     * record it lasts 280 days.
     */
    private int[] pregnancy(int uid, int fmid, int start, int nextStart) {
        int[] pregnancy = null;
        List<JsonObject> records = records(uid, fmid, "PREGNANT", 32768);
        for (JsonObject status : records) {
            JsonObject info = new JsonParser().parse(UserApi.string(status, "detail")).getAsJsonObject();
            int day = status.get("timestamp").getAsInt();
            if (info.get("statusType").getAsInt() == 1 && day >= start - DAY / 2 && day < nextStart) {
                pregnancy = new int[]{start, start + 280 * DAY, 0, 0};
            }
        }
        for (JsonObject status : records) {
            JsonObject info = new JsonParser().parse(UserApi.string(status, "detail")).getAsJsonObject();
            int day = status.get("timestamp").getAsInt();
            if (pregnancy != null && info.get("statusType").getAsInt() == 2 && day > start && day < pregnancy[1]) {
                pregnancy = new int[]{start, day, 1, Boolean.TRUE.equals(bool(info, "isMiscarriage")) ? 1 : 0};
            }
        }
        return pregnancy;
    }

    /** The member's body records of a type, stored under its name or its code, that carry a detail. */
    private List<JsonObject> records(int uid, int fmid, String type, int code) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table("body_status/" + uid + "/" + fmid)) {
            JsonObject status = e.getAsJsonObject();
            String stored = UserApi.string(status, "type");
            if ((type.equals(stored) || String.valueOf(code).equals(stored)) && UserApi.string(status, "detail") != null) {
                found.add(status);
            }
        }
        return found;
    }

    private void createPrenatalTable(Request r) {
        int uid = r.owner("user_id");
        int pregnant = r.intParam("prenatal_timestamp");
        JsonArray tables = s.table("prenatal/" + uid);
        if (StubServer.find(tables, "pregnantTimestamp", pregnant) != null) {
            throw new ApiError(409, 10009, "A table for this pregnancy exists");
        }
        JsonArray specs = new JsonArray();
        for (Object[] check : PRENATAL_CHECKS) {
            int week = (Integer) check[0];
            specs.add(Request.obj("id", s.nextId(), "name", check[1], "category", week < 14 ? 1 : week < 28 ? 2 : 3,
                    "timestamp", pregnant + week * 7 * DAY, "fasting", check[2], "content", "", "doctorAdvice", "", "photo", ""));
        }
        JsonObject table = Request.obj("id", s.nextId(), "pregnantTimestamp", pregnant, "status", 0, "specs", specs);
        tables.add(table);
        r.reply(table);
    }
}
