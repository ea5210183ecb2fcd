#!/usr/bin/env python3
# Stand-in for the app's web service (PM POSHAN reports and the block officer's data entry),
# for runs and tests on this machine only. Python 3 standard library, no packages.
#
#   python3 stubs/server/server.py [--port N] [--data FILE] [--today YYYY-MM-DD]
#
# Prints "listening on <port>" once it accepts connections (port 0, the default, picks a free
# one). Serves http://127.0.0.1:<port>/MdmWebServices/mdm/<path>, GET and POST alike, with
# query-string and form-body parameters merged. Every figure is computed from the data file
# (data.json beside this file by default) and from what the app has posted since start; posts
# live in memory only. Replies are one line of JSON with a boolean "status". Failures the app
# must show come back as 200 with "status": false (the app reads any other code as no reply);
# an unknown path is a 404.
import argparse
import json
import os
import sys
import threading
from datetime import date, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

BASE = "/MdmWebServices/mdm/"
MONTHS = ["jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"]
BLANK = ("", "0", "null", "undefined")  # a filter with one of these values filters nothing


class Fail(ValueError):
    """A request the service refuses: answered as {"status": false, "message": ...}."""


def num(x):
    """Rounds to 2 decimals; whole numbers go out as ints."""
    x = round(float(x), 2)
    return int(x) if x == int(x) else x


def parse_day(text):
    """y-M-d ("2026-12-05" or "2026-12-5"); d-M-y is accepted too."""
    parts = str(text).strip().replace("/", "-").split("-")
    try:
        if len(parts) == 3 and len(parts[0]) == 4:
            return date(int(parts[0]), int(parts[1]), int(parts[2]))
        if len(parts) == 3 and len(parts[2]) == 4:
            return date(int(parts[2]), int(parts[1]), int(parts[0]))
    except ValueError:
        pass
    raise Fail("Invalid date '%s', expected yyyy-M-d" % text)


def parse_month_text(text):
    """English "MMM-yyyy" ("Nov-2026"; "November-2026" too), or numeric "11-2026" / "2026-11"."""
    parts = str(text).strip().replace("/", "-").replace(" ", "-").split("-")
    if len(parts) == 2:
        a, b = parts
        if a[:3].lower() in MONTHS and b.isdigit():
            return int(b), MONTHS.index(a[:3].lower()) + 1
        if a.isdigit() and b.isdigit():
            y, m = (int(a), int(b)) if len(a) == 4 else (int(b), int(a))
            if 1 <= m <= 12:
                return y, m
    raise Fail("Invalid month '%s', expected MMM-yyyy such as Nov-2026" % text)


class Params:
    """Query-string and form-body parameters, merged (a non-empty body value wins)."""

    def __init__(self, pairs):
        self.raw = {}
        for k, v in pairs:
            if v.strip() or k not in self.raw:
                self.raw[k] = v.strip()

    def get(self, *names):
        for n in names:
            v = self.raw.get(n, "")
            if v and v != "null":
                return v
        return None

    def need(self, *names):
        v = self.get(*names)
        if v is None:
            raise Fail("Missing parameter %s" % names[0])
        return v

    def code(self, *names):
        v = self.get(*names)
        return None if v is None or v in BLANK else v

    def int(self, *names, lo=None, hi=None):
        v = self.need(*names)
        try:
            n = int(v)
        except ValueError:
            raise Fail("Parameter %s must be a whole number" % names[0])
        if (lo is not None and n < lo) or (hi is not None and n > hi):
            raise Fail("Parameter %s must be from %s to %s" % (names[0], lo, hi))
        return n


def week_index(y, m, w):
    """IFA weeks counted in a row, five to a month (week = ceil(day / 7))."""
    return (y * 12 + m - 1) * 5 + w - 1


def move_records(data, today):
    """The records are written around the data's "dated_on" day. They move by the days, months
    and IFA weeks from that day to today, so a run on any day finds them as recent."""
    if "dated_on" not in data:
        return
    on = parse_day(data["dated_on"])
    days = (today - on).days
    months = today.year * 12 + today.month - on.year * 12 - on.month
    weeks = (week_index(today.year, today.month, (today.day + 6) // 7)
             - week_index(on.year, on.month, (on.day + 6) // 7))
    for r in data["daily"]:
        r["date"] = (parse_day(r["date"]) + timedelta(days=days)).isoformat()
    for r in data["weekly_ifa"]:
        i = week_index(r["year"], r["month"], r["week"]) + weeks
        r["year"], r["month"], r["week"] = i // 60, i % 60 // 5 + 1, i % 5 + 1
    for r in data["cch_monthly"] + data["food_grain"] + data["cooking_cost"]:
        i = r["year"] * 12 + r["month"] - 1 + months
        r["year"], r["month"] = i // 12, i % 12 + 1


class Store:
    def __init__(self, data, today):
        move_records(data, today)
        self.data, self.today, self.lock = data, today, threading.RLock()
        self.reasons = data["not_served_reasons"]
        self.districts = {d["code"]: d for d in data["districts"]}
        self.blocks = {b["code"]: b for b in data["blocks"]}
        self.schools = {s["code"]: s for s in data["schools"]}
        self.helpers = {h["cch_id"]: h for h in data["helpers"]}
        for b in data["blocks"]:
            assert b["district"] in self.districts, "block %s: unknown district" % b["code"]
        for s in data["schools"]:
            assert s["block"] in self.blocks, "school %s: unknown block" % s["code"]
        for h in data["helpers"]:
            assert h["school"] in self.schools, "helper %s: unknown school" % h["cch_id"]
        # Records, keyed for lookup; the app's posts are added to the same maps.
        self.daily = {(r["school"], parse_day(r["date"])): r for r in data["daily"]}
        self.weekly = {(r["school"], r["year"], r["month"], r["week"]): r for r in data["weekly_ifa"]}
        self.cch = {(r["cch_id"], r["year"], r["month"]): r["absent_days"] for r in data["cch_monthly"]}
        self.grain = {(r["school"], r["year"], r["month"]): r for r in data["food_grain"]}
        self.cost = {(r["school"], r["year"], r["month"]): r for r in data["cooking_cost"]}

    # ----- lookups -----
    def district_of(self, s):
        return self.blocks[s["block"]]["district"]

    def helpers_of(self, school_code):
        return [h for h in self.data["helpers"] if h["school"] == school_code]

    def reason_text(self, r):
        if r.get("status", True):
            return ""
        i = r.get("reason")
        return self.reasons[i] if isinstance(i, int) and 0 <= i < len(self.reasons) else ""

    def schools_for(self, p, dist=None, block=None, school=None):
        """Schools passing the dist_code / block_code / school_code filters (blank = all)."""
        d = dist or p.code("dist_code")
        b = block or p.code("block_code")
        s = school or p.code("school_code")
        return [x for x in self.data["schools"]
                if (not d or self.district_of(x) == d) and (not b or x["block"] == b)
                and (not s or x["code"] == s)]

    def month_of(self, p, mname="month", yname="year"):
        """month 1-12 (0 = December of the year before); a missing year is the latest one that
        does not put the month after today's."""
        m = p.int(mname, "Month", lo=0, hi=12)
        y = p.get(yname, "Year")
        if y is None:
            y = self.today.year if m <= self.today.month else self.today.year - 1
        else:
            try:
                y = int(y)
            except ValueError:
                raise Fail("Parameter year must be a whole number")
        return (y - 1, 12) if m == 0 else (y, m)

    def week_of(self, p):
        return p.int("year"), p.int("month", lo=1, hi=12), p.int("week", lo=1, hi=5)

    def records(self, book, schools, *when):
        """(school, its record in book for when: a day, or year, month[, week]) for each of
        schools that has one."""
        return [(s, book[(s["code"],) + when]) for s in schools if (s["code"],) + when in book]

    # reported(s) predicates, one per kind of report
    def on_day(self, day):
        return lambda s: (s["code"], day) in self.daily

    def in_week(self, y, m, w):
        return lambda s: (s["code"], y, m, w) in self.weekly

    def cch_in(self, y, m):
        return lambda s: any((h["cch_id"], y, m) in self.cch for h in self.helpers_of(s["code"]))

    def grain_in(self, y, m):
        return lambda s: (s["code"], y, m) in self.grain

    def cost_in(self, y, m):
        return lambda s: (s["code"], y, m) in self.cost

    def units(self, schools, level):
        """(district or block, its schools) for each unit holding at least one of schools."""
        for u in self.data["districts" if level == "district" else "blocks"]:
            mine = [s for s in schools
                    if (self.district_of(s) if level == "district" else s["block"]) == u["code"]]
            if mine:
                yield u, mine

    def unit_rows(self, p, level, reported, extra=None, only_missing=False):
        rows = []
        for u, mine in self.units(self.schools_for(p), level):
            rep = [s for s in mine if reported(s)]
            if only_missing and len(rep) == len(mine):
                continue
            row = {level + "_name": u["name"], level + "_code": u["code"],
                   "reported_school": len(rep), "total_school": len(mine)}
            row.update(extra(u, mine, rep) if extra else {})
            rows.append(row)
        return rows


def ok(**body):
    return dict(status=True, **body)


# ----- api/user and app version -----
def app_version(st, p):
    return ok(appVersionName=st.data["app_version_name"])


def login(st, p):
    uid, pw, kind = p.get("userId"), p.raw.get("password", ""), p.get("userType")
    for u in st.data["users"]:
        if (uid and u["user_id"].lower() == uid.lower() and u["password"] == pw
                and (kind is None or u["type"].lower() == kind.lower())):
            d, b = st.districts.get(u["district"]), st.blocks.get(u["block"])
            return ok(message="Login successful", name=u["name"], user_id=u["user_id"],
                      user_type=u["type"], designation=u["designation"],
                      department=u["department"], email=u["email"], mobile=u["mobile"],
                      district_name=d["name"] if d else "All District",
                      district_code=d["code"] if d else "0",
                      block_name=b["name"] if b else "All Block",
                      block_code=b["code"] if b else "0",
                      school_code=u.get("school_code", "0"))
    return {"status": False, "message": "Invalid user id or password"}


# ----- daily meal (date_of_report) -----
def day_param(p):
    return parse_day(p.need("date_of_report", "enrollment_query_date", "date"))


def dailyattd(st, p):
    seen = st.on_day(day_param(p))
    ss = st.schools_for(p)
    return ok(daily_attendance={"no_of_total_school": len(ss),
                                "no_of_daily_attendance": sum(1 for s in ss if seen(s))})


def enrollment_details(st, p):
    day = day_param(p)
    ss = st.schools_for(p)
    recs = [r for _, r in st.records(st.daily, ss, day)]
    return ok(enrollment_data={"total_enrolled": sum(s["enrolment"] for s in ss),
                               "total_present_enrollment_dashboard": sum(r["present"] for r in recs),
                               "total_served_enrollment_dashboard": sum(r["served"] for r in recs)})


def zero_served(day, st, key):
    return lambda u, mine, rep: {key: sum(1 for s in rep if st.daily[(s["code"], day)]["served"] == 0)}


def district_wise(st, p):
    day = day_param(p)
    return ok(districtDetais=st.unit_rows(p, "district", st.on_day(day),
                                          zero_served(day, st, "mdm_0_served")))


def block_wise(st, p):
    day = day_param(p)
    return ok(blockDetais=st.unit_rows(p, "block", st.on_day(day),
                                       zero_served(day, st, "mdm_0_served_block")))


def school_wise(st, p):
    return ok(schoolDetais=[{"school_name": s["name"], "school_code": s["code"],
                             "mdm_serve": r["served"], "student_present": r["present"],
                             "mobile_no": s["head_mobile_no"], "daily_status": r["status"],
                             "mdm_not_served": st.reason_text(r)}
                            for s, r in st.records(st.daily, st.schools_for(p), day_param(p))])


def not_reported_count(u, mine, rep):
    return {"not_reported_school": len(mine) - len(rep)}


def district_not_reported(st, p):
    def extra(u, mine, rep):
        return dict(not_reported_count(u, mine, rep), dm_name=u["dm_name"],
                    dm_mobile_no=u["dm_mobile_no"])
    rows = st.unit_rows(p, "district", st.on_day(day_param(p)), extra, only_missing=True)
    return ok(notReportedDistrictDetails=rows)


def block_not_reported(st, p):
    rows = st.unit_rows(p, "block", st.on_day(day_param(p)), not_reported_count, only_missing=True)
    return ok(notReportedBlockDetails=rows)


def school_not_reported(st, p):
    seen = st.on_day(day_param(p))
    return ok(notReportedSchoolDetails=[
        {"school_name": s["name"], "school_code": s["code"], "head_mobile_no": s["head_mobile_no"]}
        for s in st.schools_for(p) if not seen(s)])


# ----- weekly IFA tablets (week, month, year) -----
def weekly_ifa(st, p):
    seen = st.in_week(*st.week_of(p))
    ss = st.schools_for(p)
    return ok(weekly_attendance={"no_of_total_school": len(ss),
                                 "no_of_schools_reported": sum(1 for s in ss if seen(s))})


def enrollment_ifa(st, p):
    y, m, w = st.week_of(p)
    ss = st.schools_for(p)
    recs = [r for _, r in st.records(st.weekly, ss, y, m, w)]
    return ok(enrollment_data={"total_enrolled": sum(s["enrolment"] for s in ss),
                               "total_present_enrollment_dashboard": sum(r["present"] for r in recs),
                               "total_served_enrollment_dashboard": sum(r["tablets_served"] for r in recs)})


def tab_district(st, p):
    return ok(districtDetais=st.unit_rows(p, "district", st.in_week(*st.week_of(p))))


def tab_block(st, p):
    return ok(blockDetais=st.unit_rows(p, "block", st.in_week(*st.week_of(p))))


def tab_school(st, p):
    return ok(schoolDetais=[{"school_name": s["name"], "school_code": s["code"],
                             "mdm_serve": r["tablets_served"], "student_present": r["present"],
                             "tablet_not_served": r["not_served_reason"]}
                            for s, r in st.records(st.weekly, st.schools_for(p), *st.week_of(p))])


# ----- monthly cook-cum-helper (CCH) attendance (month, year) -----
def cch_records(st, schools, y, m):
    """(helper, school, absent days) for each helper of schools with a record for the month."""
    return [(h, s, st.cch[(h["cch_id"], y, m)]) for s in schools
            for h in st.helpers_of(s["code"]) if (h["cch_id"], y, m) in st.cch]


def monthly_attd(st, p):
    seen = st.cch_in(*st.month_of(p))
    ss = st.schools_for(p)
    return ok(daily_attendance={"no_of_total_school": len(ss),
                                "no_of_monthly_attendance": sum(1 for s in ss if seen(s))})


def cch_count(st, p):
    y, m = st.month_of(p)
    ss = st.schools_for(p)
    recs = cch_records(st, ss, y, m)
    return ok(enrollment_data={"total_cch": sum(len(st.helpers_of(s["code"])) for s in ss),
                               "total_cch_reported": len(recs),
                               "total_cch_absent": sum(1 for _, _, d in recs if d > 0)})


def monthly_district(st, p):
    return ok(districtDetais=st.unit_rows(p, "district", st.cch_in(*st.month_of(p))))


def monthly_block(st, p):
    return ok(blockDetais=st.unit_rows(p, "block", st.cch_in(*st.month_of(p))))


def monthly_school(st, p):
    y, m = st.month_of(p)
    return ok(schoolDetais=[{"school_name": s["name"], "school_code": s["code"],
                             "cch_id": h["cch_id"], "cch_name": h["name"], "absent_days": d}
                            for h, s, d in cch_records(st, st.schools_for(p), y, m)])


# ----- monthly food grain and cooking cost accounts (month, year) -----
def account_factory(table, count_key, reported_key, detail_key, names):
    """Builds the count, totals, reported and records functions of one account; names = (available,
    utilised, left) keys."""
    def recs(st, p):
        return st.records(getattr(st, table), st.schools_for(p), *st.month_of(p))

    def reported(st, p):
        return getattr(st, table + "_in")(*st.month_of(p))

    def count(st, p):
        rs = recs(st, p)
        return ok(**{count_key: {"total_school": len(st.schools_for(p)), reported_key: len(rs)}})

    def totals(st, p):
        rs = recs(st, p)
        a, u = sum(r["available"] for _, r in rs), sum(r["utilised"] for _, r in rs)
        return ok(**{detail_key: dict(zip(names, (num(a), num(u), num(a - u))))})

    return count, totals, reported, recs


grain_count, grain_totals, grain_reported, grain_recs = account_factory(
    "grain", "foodGrainReportedSchoolCount", "total_school_reported_food_grain",
    "getFoodGrainAccountDetails", ("food_grain_available", "food_grain_utilize", "food_grain_left"))
cost_count, cost_totals, cost_reported, cost_recs = account_factory(
    "cost", "cookingCostReportedSchoolCount", "total_school_reported_cooking_cost",
    "getCookingCostAccountDetails", ("cooking_cost_available", "cooking_cost_utilize", "cooking_cost_left"))


def unit_list(level, array, reported):
    return lambda st, p: ok(**{array: st.unit_rows(p, level, reported(st, p))})


def school_account(array, recs, keys):
    def handler(st, p):
        rs = recs(st, p)
        return ok(**{array: [dict({"school_name": s["name"], "school_code": s["code"]},
                                  **dict(zip(keys, (num(r["available"]), num(r["utilised"]),
                                                    num(r["available"] - r["utilised"])))))
                             for s, r in rs]})
    return handler


# ----- block officer (BEO) screens -----
def get_schools(st, p):
    b = p.code("block_code", "Block_code", "block_id")
    if not b or b not in st.blocks:
        return {"status": False, "message": "No schools found for block '%s'" % (b or ""),
                "schools": []}
    ss = st.schools_for(p, block=b)
    return ok(message="%d schools found" % len(ss),
              schools=[{"school_code": s["code"], "school_name": s["name"]} for s in ss])


def get_helpers(st, p):
    sid = p.code("schoolId", "school_code", "schoolCode")
    hs = st.helpers_of(sid) if sid else []
    if not hs:
        return {"status": False, "message": "No cook-cum-helpers found for school '%s'" % (sid or ""),
                "helpers": []}
    return ok(message="%d cook-cum-helpers found" % len(hs),
              helpers=[{"cch_id": h["cch_id"], "cch_name": h["name"]} for h in hs])


def beo_block(st, p, *names):
    b = p.code(*names)
    if not b or b not in st.blocks:
        raise Fail("Unknown block '%s'" % (b or ""))
    return b


def beo_month(st, p):
    """get/monthlyattd: cch_block and the last month's number (1-12), without a year. A missing
    month means the month before today's."""
    b = beo_block(st, p, "cch_block", "block_code")
    if p.get("month") is None:
        p.raw["month"] = str(st.today.month - 1)
    y, m = st.month_of(p)
    ss = st.schools_for(p, block=b)
    recs = cch_records(st, ss, y, m)
    return ok(month="%s-%d" % (MONTHS[m - 1].title(), y),
              cchs={"abscent_cch": sum(1 for _, _, d in recs if d > 0),
                    "no_of_cch": sum(len(st.helpers_of(s["code"])) for s in ss),
                    "reported_cch": len(recs)})


def block_stat_details(st, p):
    b = beo_block(st, p, "blockId", "block_code")
    y, m = parse_month_text(p.need("date"))
    rows = [{"cch_id": h["cch_id"], "cch_name": h["name"], "school_name": s["name"],
             "school_code": s["code"], "absent_days": d}
            for h, s, d in cch_records(st, st.schools_for(p, block=b), y, m) if d > 0]
    return ok(message="%d cook-cum-helpers absent" % len(rows), blockStatDetails=rows)


def school_count(st, p):
    b = beo_block(st, p, "block_id", "Block_code", "block_code")
    day = parse_day(p.need("date", "date_of_report"))
    recs = [r for _, r in st.records(st.daily, st.schools_for(p, block=b), day)]
    return ok(block_status={"total_feeded": sum(r["served"] for r in recs),
                            "total_present": sum(r["present"] for r in recs),
                            "reported_school": len(recs)})


def school_status(st, p):
    b = beo_block(st, p, "Block_code", "block_code", "block_id")
    day = parse_day(p.need("date", "date_of_report"))
    return ok(school_status=[{"school_name": s["name"], "school_code": s["code"],
                              "daily_status": r["status"], "total_student_present": r["present"],
                              "total_student_availed_mdm": r["served"],
                              "mdm_not_served": st.reason_text(r)}
                             for s, r in st.records(st.daily, st.schools_for(p, block=b), day)])


def student_check(st, p):
    code, day = p.need("schoolCode", "school_code"), parse_day(p.need("dateOfReport", "date"))
    if (code, day) in st.daily:
        return ok(message="Attendance already submitted for %s on %s" % (code, day))
    return {"status": False, "message": "No attendance yet for %s on %s" % (code, day)}


def student_post(st, p):
    code, day = p.need("schoolCode", "school_code"), parse_day(p.need("dateOfReport", "date"))
    s = st.schools.get(code)
    if not s:
        raise Fail("Unknown school %s" % code)
    if day > st.today:
        raise Fail("Attendance can not be submitted for a future date")
    if (code, day) in st.daily:
        raise Fail("Attendance already submitted for this school on %s" % day)
    flag = p.need("dailyStatus").lower()
    if flag not in ("true", "false", "1", "0", "yes", "no"):
        raise Fail("dailyStatus must be true or false")
    served_flag = flag in ("true", "1", "yes")
    present = p.int("totalStudentPresent", lo=0, hi=s["enrolment"])
    rec = {"school": code, "date": day.isoformat(), "present": present, "status": served_flag}
    if served_flag:
        rec["served"] = p.int("totalStudentAvailedMdm", lo=0, hi=present)
    else:
        rec["served"] = 0
        rec["reason"] = p.int("mdmNotServed", lo=0, hi=len(st.reasons) - 1)
    st.daily[(code, day)] = rec
    return ok(message="Attendance submitted successfully")


def cch_post(st, p):
    y, m = parse_month_text(p.need("date"))
    if (y, m) > (st.today.year, st.today.month):
        raise Fail("Attendance can not be submitted for a future month")
    uid = p.need("userId")
    user = next((u for u in st.data["users"] if u["user_id"].lower() == uid.lower()), None)
    if not user:
        raise Fail("Unknown user %s" % uid)
    ids = {k: [i.strip() for i in (p.get(k) or "").split(",") if i.strip()]
           for k in ("presentId", "absentId")}
    if not ids["presentId"] and not ids["absentId"]:
        raise Fail("No cook-cum-helper marked")
    if set(ids["presentId"]) & set(ids["absentId"]):
        raise Fail("A cook-cum-helper is marked both present and absent")
    for i in ids["presentId"] + ids["absentId"]:
        h = st.helpers.get(i)
        if not h:
            raise Fail("Unknown cook-cum-helper %s" % i)
        s = st.schools[h["school"]]
        if ((user["block"] not in BLANK and s["block"] != user["block"])
                or (user["district"] not in BLANK and st.district_of(s) != user["district"])):
            raise Fail("Cook-cum-helper %s is outside your area" % i)
    for i in ids["presentId"]:
        st.cch[(i, y, m)] = 0
    for i in ids["absentId"]:
        # The app marks a helper absent for the month without a day count: count the days that
        # month on which the helper's school reported no meal for the data's "CCH absent" reason.
        school, why = st.helpers[i]["school"], st.data["cch_absent_reason"]
        days = sum(1 for (c, d), r in st.daily.items() if c == school and (d.year, d.month) == (y, m)
                   and not r["status"] and r.get("reason") == why)
        st.cch[(i, y, m)] = max(1, days)
    return ok(message="Attendance of %d cook-cum-helpers saved for %s-%d"
              % (len(ids["presentId"]) + len(ids["absentId"]), MONTHS[m - 1].title(), y))


ROUTES = {
    "api/getUpdated/getAppVersion": app_version,
    "api/user/login": login,
    "api/getUpdated/dailyattd": dailyattd,
    "api/getUpdated/enrollmentDetails": enrollment_details,
    "api/getUpdated/districtWise": district_wise,
    "api/getUpdated/blockWise": block_wise,
    "api/getUpdated/schoolWise": school_wise,
    "api/getUpdated/districtWiseNotReported": district_not_reported,
    "api/getUpdated/blockWiseNotReported": block_not_reported,
    "api/getUpdated/schoolWiseNotReported": school_not_reported,
    "api/getUpdated/weeklyIfaTabConsumption": weekly_ifa,
    "api/getUpdated/enrollmentDetailsIfa": enrollment_ifa,
    "api/getUpdated/tabDistrictWiseWeekly": tab_district,
    "api/getUpdated/tabBlockWiseWeekly": tab_block,
    "api/getUpdated/tabSchoolWiseWeekly": tab_school,
    "api/getUpdated/monthlyattd": monthly_attd,
    "api/getUpdated/cchPresentAbsentCount": cch_count,
    "api/getUpdated/monthlyDistrictWise": monthly_district,
    "api/getUpdated/monthlyBlockWise": monthly_block,
    "api/getUpdated/monthlySchoolWise": monthly_school,
    "api/getUpdated/foodGrainReportedSchool": grain_count,
    "api/getUpdated/getFoodGrainAccountDetails": grain_totals,
    "api/getUpdated/distWiseFoodGrainReportedSchool":
        unit_list("district", "foodGrainDistWiseReportedSchool", grain_reported),
    "api/getUpdated/blockWiseFoodGrainReportedSchool":
        unit_list("block", "foodGrainBlockWiseReportedSchool", grain_reported),
    "api/getUpdated/schoolWiseFoodGrainReportedSchool": school_account(
        "foodGrainSchoolWiseReportedSchool", grain_recs,
        ("availability_of_fg", "utilization_of_fg", "closing_balance_of_food_grains")),
    "api/getUpdated/cookingCostReportedSchool": cost_count,
    "api/getUpdated/getCookingCostAccountDetails": cost_totals,
    "api/getUpdated/distWiseCookingCostReportedSchool":
        unit_list("district", "CookingCostDistWiseReportedSchool", cost_reported),
    "api/getUpdated/blockWiseCookingCostReportedSchool":
        unit_list("block", "CookingCostBlockWiseReportedSchool", cost_reported),
    "api/getUpdated/schoolWiseCookingCostReportedSchool": school_account(
        "CookingCostSchoolWiseReportedSchool", cost_recs,
        ("availability_of_cc", "utilization_of_cc", "closing_balance_of_cooking_cost")),
    "api/get/schools": get_schools,
    "api/helper": get_helpers,
    "api/get/monthlyattd": beo_month,
    "api/get/blockStatDetails": block_stat_details,
    "api/get/schoolCount": school_count,
    "api/get/schoolStatus": school_status,
    "api/attendance/student": student_post,
    "api/attendance/student/check": student_check,
    "api/attendance/cch": cch_post,
}


class Handler(BaseHTTPRequestHandler):
    store = None  # set in main()

    def log_message(self, *args):
        pass

    def reply(self, code, body):
        data = (json.dumps(body, separators=(",", ":")) + "\n").encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self):
        url = urlsplit(self.path)
        pairs = parse_qsl(url.query, keep_blank_values=True)
        size = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(size).decode("utf-8", "replace") if size else ""
        if body.lstrip().startswith("{"):
            try:
                pairs += [(k, str(v)) for k, v in json.loads(body).items()]
            except (ValueError, AttributeError):
                pass
        elif body:
            pairs += parse_qsl(body, keep_blank_values=True)
        path = url.path.rstrip("/")
        route = ROUTES.get(path[len(BASE):]) if path.startswith(BASE) else None
        if route is None:
            return self.reply(404, {"status": False, "message": "No such endpoint: %s" % url.path})
        try:
            with self.store.lock:
                self.reply(200, route(self.store, Params(pairs)))
        except Fail as e:
            self.reply(200, {"status": False, "message": str(e)})
        except Exception as e:  # a bug here, not the caller's fault
            self.reply(500, {"status": False, "message": "Internal error: %r" % e})

    do_GET = do_POST = handle_any


class Server(ThreadingHTTPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's web service, for local runs and tests.")
    ap.add_argument("--port", type=int, default=0, help="0 (default) picks a free port")
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    ap.add_argument("--today", type=parse_day, default=date.today(),
                    help="date the service takes as today, and moves the data's records to (default: the system date)")
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.store = Store(json.load(f), args.today)
    server = Server(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
