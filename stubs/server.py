#!/usr/bin/env python3
"""Stand-in for the trial-data server (RQxxxx requests), for local runs and tests only.

The real server can't be had here. This one does its work on data held in memory, seeded at
start from seed.json beside it. It answers RequestUtility's form-encoded POSTs to
<environment><api path>Exec/RQxxxx with {"code", "request_id", "object", "message"}.
RQ0001 and RQ0002 come over the plain api path, every other request over the secure one and
only inside a session started by RQ0001 (cookie SESSIONID).

Usage: python3 stubs/server.py [--host 127.0.0.1] [--port 80]
"""
import argparse
import json
import os
import secrets
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

ENVIRONMENT = "/forcingtrial"
API_PATH = ENVIRONMENT + "/api/Exec/"
SECURE_API_PATH = ENVIRONMENT + "/secure/api/Exec/"
PUBLIC_REQUESTS = ("RQ0001", "RQ0002")

KEY = ("YEAR", "SEASON", "TRIAL_NO", "HAKO_BANGOU_1", "HAKO_BANGOU_2")
PLAN_HEADER_COLUMNS = KEY[:3] + (
    "TITLE", "TRIAL_TITLE", "EIJI_TITLE", "HINSHU_SUU", "LOT_SUU", "SHIYOU_KYUUKON", "KAITOU_BI",
    "TEISHOKU_BI", "SETTI_BI", "YOBI_1", "YOBI_2", "BIKOU", "GAIYOU", "REIZOU_SHORI_TO_JUNKA_SAGYOU",
    "KEISAI_BI", "UPDATE_USER", "UPDATE_DATE")
PLAN_FIELDS = (
    "RENBAN", "TORIATSUKAI", "HINSHU_MEI_1", "HINSHU_MEI_2", "SIZE", "KEITOU", "LOT_NO_1", "LOT_NO_2",
    "KYUUKON_SIZE_1", "KYUUKON_SIZE_2", "KYUUKON_SIZE_3", "KYUUKON_SIZE_4", "NYUUKA_BI",
    "IKUSHU_NOUHIN_SHA", "HANA_IRO", "HANA_IRO_COLOR", "HATSUGA_BI")
PLAN_COLUMNS = KEY + PLAN_FIELDS + (
    "KEKKA_KINYUU_JOUTAI", "KEKKA_KINYUU_USER", "KEKKA_KINYUU_DATE", "SHASHIN_SATSUEI_JOUTAI",
    "SHASHIN_SATSUEI_USER", "SHASHIN_SATSUEI_DATE", "UPDATE_USER", "UPDATE_DATE")
RESULT_FIELDS = (
    "KAITOU_BI", "SHUKKO_BI", "TEISHOKU_BI", "KAIKA_BI", "KUSA_TAKE_1", "KUSA_TAKE_2", "TSUBOMI_SUU_1",
    "TSUBOMI_SUU_2", "DAI_ICHIKA_NO_TSUBOMI_CHOU", "HAYAKE_HONSUU", "KUDO_KETSU_HONSUU",
    "KIKEI_HANA_HONSUU_BUI", "TSUBOMI_TOBI_HONSUU", "SHOKI_HAKKON", "KYUUSUI_RYOKU", "KOU_EC_TAISEI",
    "HASAKI_SHOUGAI", "HA_IRO", "HA_GATA", "TSUBOMI_NO_MIZU_OCHI", "TSUBOMI_NO_MUKI",
    "TSUBOMI_NO_IRO_NORI", "HANA_IRO", "HANA_GATA", "HANA_MOCHI", "SOUGOU_HYOUKA", "INSHOU")
RESULT_COLUMNS = KEY + RESULT_FIELDS + ("SHASHIN_1", "SHASHIN_2", "UPDATE_USER", "UPDATE_DATE")
NUMERIC = {"YEAR", "TRIAL_NO", "HAKO_BANGOU_2", "RENBAN", "KEKKA_KINYUU_JOUTAI", "SHASHIN_1", "SHASHIN_2"}


class Failure(Exception):
    """A request the server refuses: its code and message go back to the app."""

    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def complete(row, columns):
    return {c: row.get(c) for c in columns}


def number(text, name):
    try:
        return int(text)
    except (TypeError, ValueError):
        raise Failure(3, "%s が不正です。(%s)" % (name, text))


class TrialServer:
    """The server's data and the work of each request."""

    def __init__(self, seed):
        self.lock = threading.Lock()
        self.users = seed["users"]
        self.versions = seed["versions"]
        self.trial_headers = seed["trial_headers"]
        self.plan_headers = [complete(r, PLAN_HEADER_COLUMNS) for r in seed["plan_headers"]]
        self.plans = [complete(r, PLAN_COLUMNS) for r in seed["plans"]]
        self.results = [complete(r, RESULT_COLUMNS) for r in seed["results"]]
        self.suggests = seed["suggests"]
        self.sessions = {}

    def handle(self, request_id, form, session):
        """Returns (object, new session id or None); raises Failure."""
        with self.lock:
            if request_id == "RQ0001":
                return self.authenticate(form)
            if request_id == "RQ0002":
                self.sessions.pop(session, None)
                return None, None
            user = self.sessions.get(session)
            if user is None:
                raise Failure(9, "セッションが無効です。再度ログインしてください。")
            work = {
                "RQ0202": lambda: [{k: h.get(k) for k in ("YEAR", "SEASON", "TITLE_1")} for h in self.trial_headers],
                "RQ0302": lambda: self.of_season(self.plan_headers, form),
                "RQ0401": lambda: self.of_season(self.plans, form),
                "RQ0501": lambda: self.of_season(self.results, form),
                "RQ1004": lambda: self.suggests,
                "RQ0403": lambda: self.update_plan(form, user, PLAN_FIELDS),
                "RQ0404": lambda: self.update_plan(form, user, ("KEKKA_KINYUU_JOUTAI",)),
                "RQ0502": lambda: self.entry_result(form, user),
                "RQ9901": lambda: self.version_up(form),
            }.get(request_id)
            if work is None:
                raise Failure(4, "不明なリクエストです。(%s)" % request_id)
            return work(), None

    def authenticate(self, form):
        for user in self.users:
            if user["user_id"] == form.get("user_id") and user["password"] == form.get("password"):
                session = None
                if user["status"]:
                    session = secrets.token_hex(16)
                    self.sessions[session] = user["user_index"]
                return {"status": user["status"], "user_index": user["user_index"]}, session
        raise Failure(1, "ユーザIDまたはパスワードが正しくありません。")

    @staticmethod
    def of_season(rows, form):
        year = number(form.get("year"), "year")
        season = form.get("season")
        if season not in ("S", "Y"):
            raise Failure(3, "season が不正です。(%s)" % season)
        return [r for r in rows if r["YEAR"] == year and r["SEASON"] == season]

    @staticmethod
    def key_of(form):
        return (number(form.get("year"), "year"), form.get("season"), number(form.get("trial_no"), "trial_no"),
                form.get("hako_bangou_1"), number(form.get("hako_bangou_2"), "hako_bangou_2"))

    @staticmethod
    def find(rows, key):
        return next((r for r in rows if tuple(r[k] for k in KEY) == key), None)

    @staticmethod
    def assign(row, form, fields):
        for field in fields:
            value = form.get(field.lower()) or None
            row[field] = number(value, field.lower()) if value is not None and field in NUMERIC else value

    def update_plan(self, form, user, fields):
        plan = self.find(self.plans, self.key_of(form))
        if plan is None:
            raise Failure(2, "試験予定が存在しません。(%s)" % "_".join(str(k) for k in self.key_of(form)))
        self.assign(plan, form, fields)
        now = datetime.now().strftime("%Y-%m-%d %H:%M:%S")
        if fields == ("KEKKA_KINYUU_JOUTAI",):
            plan["KEKKA_KINYUU_USER"], plan["KEKKA_KINYUU_DATE"] = user, now
        plan["UPDATE_USER"], plan["UPDATE_DATE"] = user, now
        return None

    def entry_result(self, form, user):
        key = self.key_of(form)
        if self.find(self.plans, key) is None:
            raise Failure(2, "試験予定が存在しません。(%s)" % "_".join(str(k) for k in key))
        result = self.find(self.results, key)
        if result is None:
            result = complete(dict(zip(KEY, key)), RESULT_COLUMNS)
            self.results.append(result)
        self.assign(result, form, RESULT_FIELDS)
        result["UPDATE_USER"], result["UPDATE_DATE"] = user, datetime.now().strftime("%Y-%m-%d %H:%M:%S")
        return None

    def version_up(self, form):
        current = form.get("version")
        if not current:
            raise Failure(1, "version がありません。")
        latest = max(self.versions, key=lambda v: [int(p) for p in v["version_name"].split(".")])
        due = [int(p) for p in latest["version_name"].split(".")] > [number(p, "version") for p in current.split(".")]
        return {"version_name": latest["version_name"], "update": due, "apk_url": latest["apk_url"]}


class Handler(BaseHTTPRequestHandler):
    server_version = "TrialServerStandIn/1.0"

    def do_POST(self):
        request_id = self.path.rsplit("/", 1)[-1]
        expected = API_PATH if request_id in PUBLIC_REQUESTS else SECURE_API_PATH
        if self.path != expected + request_id:
            self.send_error(404)
            return
        length = int(self.headers.get("Content-Length") or 0)
        form = dict(parse_qsl(self.rfile.read(length).decode("utf-8"), keep_blank_values=True))
        cookies = dict(c.strip().split("=", 1) for c in (self.headers.get("Cookie") or "").split(";") if "=" in c)
        session = None
        try:
            obj, session = self.server.data.handle(request_id, form, cookies.get("SESSIONID"))
            answer = {"code": 0, "request_id": request_id, "object": obj, "message": None}
        except Failure as e:
            answer = {"code": e.code, "request_id": request_id, "object": None, "message": str(e)}
        body = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        if session:
            self.send_header("Set-Cookie", "SESSIONID=%s; Path=/" % session)
        self.end_headers()
        self.wfile.write(body)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=80)
    args = parser.parse_args()
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
        seed = json.load(f)
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.data = TrialServer(seed)
    print("trial-data server stand-in on %s:%d" % (args.host, args.port), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
