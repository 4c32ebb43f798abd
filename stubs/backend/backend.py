#!/usr/bin/env python3
"""Stand-in for the app's backend (the real one can't be had here).

Serves the six endpoints the app calls (form-encoded POST, JSON reply) from the members in
seed.json beside it, keeping every change in memory: what the app sends changes what later
replies say, and a restart starts again from the seed.

    python3 stubs/backend/backend.py [PORT]    (default 8088, where Utils.API_PATH points; 0 picks a free one)
"""
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

INCOME = ("click", "friend", "install", "referral")


class Backend:
    def __init__(self, seed):
        self.settings = seed["settings"]
        self.members = {m["id"]: m for m in seed["members"]}
        self.ledger = seed["ledger"]
        self.withdrawals = seed["withdrawals"]
        self.out_clicks = {}
        self.lock = threading.Lock()

    def total(self, user_id, *kinds):
        return sum(r["amount"] for r in self.ledger if r["user_id"] == user_id and r["kind"] in kinds)

    def withdrawn(self, user_id):
        return sum(int(w["amount"]) for w in self.withdrawals
                   if w["user_id"] == user_id and w["status"] != "Rejected")

    def balance(self, user_id):
        return self.total(user_id, *INCOME) - self.total(user_id, "recharge") - self.withdrawn(user_id)

    def referred(self, user_id):
        return [m for m in self.members.values() if m["referrer_id"] == user_id]

    def downline(self, user_id):
        return sum(1 + self.downline(m["id"]) for m in self.referred(user_id))

    def login(self, form):
        for m in self.members.values():
            if m["mobile_no"] == form.get("mobile_no") and m["password"] == form.get("password"):
                s = self.settings
                return ok("Login successful", {
                    "id": m["id"], "username": m["username"], "mobile_no": m["mobile_no"],
                    "status": m["status"], "block_reason": m["block_reason"],
                    "total_join": str(self.downline(m["id"])), "balance": str(self.balance(m["id"])),
                    "banner_ids": s["banner_ids"], "full_screen_ids": s["full_screen_ids"],
                    "ad_time": s["ad_time"], "ads_clickable": s["ads_clickable"]})
        return fail("Wrong mobile number or password")

    def wallet(self, member):
        i = member["id"]
        return ok("Wallet loaded", {
            "my_credit": str(self.total(i, "click")), "friend_credit": str(self.total(i, "friend")),
            "install_credit": str(self.total(i, "install")), "total_credit": str(self.balance(i)),
            "total_recharge": str(self.total(i, "recharge")), "total_withdrawal": str(self.withdrawn(i)),
            "total_referral_amount": str(self.total(i, "referral"))})

    def network(self, member):
        referred = self.referred(member["id"])
        if not referred:
            return fail("No member has joined with your refer code yet")
        all_total = str(self.downline(member["id"]))
        return ok("%d members joined directly" % len(referred), [{
            "id": m["id"], "username": m["username"], "mobile_no": m["mobile_no"],
            "total_user_count": str(self.downline(m["id"])), "user_count": str(len(self.referred(m["id"]))),
            "all_total_user": all_total, "block_status": "Block" if m["status"] == "block" else "Active"}
            for m in referred])

    def bank_withdrawal(self, member, form):
        try:
            amount = int(form.get("amount", ""))
        except ValueError:
            return fail("Enter a whole amount")
        balance = self.balance(member["id"])
        if amount <= 0 or amount > balance:
            return fail("The amount must be between 1 and your balance of %d" % balance)
        fields = ("bank_name", "ifsc_code", "beneficiary_name", "account_number", "remark")
        self.withdrawals.append(dict({f: form.get(f, "") for f in fields}, id=str(len(self.withdrawals) + 1),
                                     user_id=member["id"], amount=str(amount), status="Pending",
                                     date=datetime.date.today().isoformat()))
        return ok("Your withdrawal request of %d is sent" % amount)

    def bank_withdrawal_history(self, member):
        rows = [w for w in self.withdrawals if w["user_id"] == member["id"]]
        return ok("History loaded", rows) if rows else fail("No withdrawal yet")

    def click(self, member, form):
        i = member["id"]
        if member["status"] != "block" and form.get("click_status") == "1":
            self.ledger.append({"user_id": i, "kind": "click", "amount": self.settings["click_credit"]})
            reply = ok("Credit of %d added" % self.settings["click_credit"])
        else:
            if member["status"] != "block":
                self.out_clicks[i] = self.out_clicks.get(i, 0) + 1
                if self.out_clicks[i] >= self.settings["max_out_clicks"]:
                    member["status"], member["block_reason"] = "block", "Too many out clicks"
            blocked = member["status"] == "block"
            reply = fail("Your account is blocked" if blocked else "The ad was closed too soon: no credit",
                         {"out_click": str(self.out_clicks.get(i, 0)), "is_block": blocked})
        reply["balance"] = str(self.balance(i))
        return reply

    def handle(self, endpoint, form):
        with self.lock:
            if endpoint == "login":
                return self.login(form)
            member = self.members.get(form.get("user_id"))
            if endpoint in ("wallet", "network", "bank_withdrawal_history"):
                return getattr(self, endpoint)(member) if member else fail("Unknown member")
            if endpoint in ("bank_withdrawal", "click"):
                return getattr(self, endpoint)(member, form) if member else fail("Unknown member")
            return None


def ok(message, content=None):
    reply = {"status": "success", "message": message}
    if content is not None:
        reply["content"] = content
    return reply


def fail(message, content=None):
    return dict(ok(message, content), status="fail")


def serve(port, seed_path):
    with open(seed_path) as f:
        backend = Backend(json.load(f))

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
            form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
            reply = backend.handle(self.path.strip("/"), form)
            data = json.dumps(reply if reply else fail("No such endpoint")).encode("utf-8")
            self.send_response(200 if reply else 404)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend stand-in listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    serve(int(sys.argv[1]) if len(sys.argv) > 1 else 8088, os.path.join(os.path.dirname(__file__), "seed.json"))
