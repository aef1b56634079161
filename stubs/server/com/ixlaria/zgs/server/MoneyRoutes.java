// Backend stand-in (stands for the app's server, its pay module and the SMS gateway): the money paths - the bank
// list with limits, binding and changing the bank card by SMS code, the bound account, recharge confirmed by SMS
// code, withdraw checked against trade password and balance, and the fund records paged by type.
package com.ixlaria.zgs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyRoutes implements Routes {

    @Override
    public void register(final BackendServer server) {
        // SelectBankBean: banks[] {id, bankName, bankUri, limitSingle, limitDay}, limits in yuan
        server.route("/Views/getBankList", c -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (State.Bank b : c.state().banks) {
                Map<String, Object> bank = new LinkedHashMap<>();
                bank.put("id", b.id);
                bank.put("bankName", b.name);
                bank.put("bankUri", logo(server, b));
                bank.put("limitSingle", b.limitSingle);
                bank.put("limitDay", b.limitDay);
                banks.add(bank);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banks", banks);
            return data;
        });
        for (final State.Bank b : server.state.banks) {
            server.route("/img/bank/" + b.id + ".png", c ->
                    Raw.png(Pictures.placeholder(80, 80, new Color(0x4A, 0x90, 0xE2), Color.WHITE, b.code)));
        }

        // BindCardSendSmsBean: the card waits for the code sent to the phone typed in accountInfo
        server.route("/pay/bindUserAccount", c -> {
            State.User user = c.user();
            if (user.bankName != null) {
                return err("已绑定银行卡，请勿重复绑定");
            }
            JsonObject info = accountInfo(c);
            State.PendingCard card = new State.PendingCard();
            card.realName = text(info, "bankAccountName");
            card.idCard = text(info, "idcard");
            String wrong = card.realName.isEmpty() ? "姓名不能为空"
                    : !card.idCard.matches("\\d{17}[\\dXx]") ? "身份证号码格式错误" : card(c.state(), info, card);
            if (wrong != null) {
                return err(wrong);
            }
            card.phone = user.phone;
            c.state().pendingCards.add(card);
            c.state().sendSms(card.bankPhone, State.SMS_BIND_CARD);
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("id", card.id);
            Map<String, Object> data = ok("验证码已发送");
            data.put("account", account);
            return data;
        });

        // BindCardResultBean: resp_code "0000" once bound
        server.route("/pay/bindUserAccountConf", c -> {
            State.User user = c.user();
            State.PendingCard card = pending(c.state(), user, c.str("acc_no"), false);
            Map<String, Object> data = new LinkedHashMap<>();
            if (user.bankName != null) {
                data.put("resp_code", "1003");
                data.put("resp_msg", "已绑定银行卡，请勿重复绑定");
            } else if (card == null) {
                data.put("resp_code", "1001");
                data.put("resp_msg", "请先获取验证码");
            } else if (!c.state().checkSms(card.bankPhone, State.SMS_BIND_CARD, c.str("sms_code"))) {
                data.put("resp_code", "1002");
                data.put("resp_msg", "验证码错误");
            } else {
                c.state().pendingCards.remove(card);
                user.realName = card.realName;
                user.idCard = card.idCard;
                bind(c.state(), user, card);
                data.put("resp_code", "0000");
                data.put("resp_msg", "绑卡成功");
            }
            return data;
        });

        // ChangeBankbean: account is the pending card's id
        server.route("/pay/changeUserAccount", c -> {
            State.User user = c.user();
            if (user.bankName == null) {
                return err("请先绑定银行卡");
            }
            State.PendingCard card = new State.PendingCard();
            String wrong = card(c.state(), accountInfo(c), card);
            if (wrong != null) {
                return err(wrong);
            }
            card.phone = user.phone;
            card.change = true;
            c.state().pendingCards.add(card);
            c.state().sendSms(card.bankPhone, State.SMS_CHANGE_CARD);
            Map<String, Object> data = ok("验证码已发送");
            data.put("account", card.id);
            return data;
        });

        server.route("/pay/changeUserAccountConf", c -> {
            State.User user = c.user();
            State.PendingCard card = pending(c.state(), user, c.str("acc_no"), true);
            if (card == null || user.bankName == null) {
                return err("请先获取验证码");
            }
            if (!c.state().checkSms(card.bankPhone, State.SMS_CHANGE_CARD, c.str("sms_code"))) {
                return err("验证码错误");
            }
            c.state().pendingCards.remove(card);
            bind(c.state(), user, card);
            return ok("更换银行卡成功");
        });

        // BankInfoBean: info {id, cardLast, bank: BankBean with limitSingle as text, limitDay as number}
        server.route("/pay/getUserAccount", c -> {
            State.User user = c.user();
            if (user.bankName == null) {
                throw new ApiError(500, "请先绑定银行卡");
            }
            State.Bank b = c.state().bank(user.bankId);
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("id", b.id);
            bank.put("bankName", b.name);
            bank.put("bankCode", b.code);
            bank.put("bankUri", logo(server, b));
            bank.put("limitSingle", String.valueOf(b.limitSingle));
            bank.put("limitDay", (double) b.limitDay);
            bank.put("status", "1");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", user.accountId);
            info.put("cardLast", user.cardNo.substring(user.cardNo.length() - 4));
            info.put("bank", bank);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            return data;
        });

        // ChargeGetSmsBean (czRecord) or, refused, ChargeGetSmsErrBean (resp_msg); in_money in fen
        server.route("/pay/user/charge", c -> {
            State.User user = c.user();
            Map<String, Object> data = new LinkedHashMap<>();
            long money = fen(c.str("in_money"));
            State.Bank b = user.bankName == null ? null : c.state().bank(user.bankId);
            String wrong = null;
            if (b == null || !String.valueOf(c.str("acc_no")).equals(user.accountId)) {
                wrong = "银行卡信息有误";
            } else if (money < 100) {
                wrong = "最低1元起";
            } else if (money > b.limitSingle * 100) {
                wrong = "超过单笔限额";
            } else if (chargedToday(c.state(), user) + money > b.limitDay * 100) {
                wrong = "超过当日限额";
            }
            if (wrong != null) {
                data.put("resp_code", "2001");
                data.put("resp_msg", wrong);
                return data;
            }
            State.Charge charge = new State.Charge();
            charge.id = c.state().nextId();
            charge.phone = user.phone;
            charge.money = money;
            charge.time = System.currentTimeMillis();
            c.state().charges.add(charge);
            c.state().sendSms(user.bankPhone, State.SMS_CHARGE);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", charge.id);
            record.put("recordNumber", "CZ" + charge.id);
            record.put("usersId", user.id);
            record.put("money", money);
            record.put("status", "0");
            record.put("insertTime", charge.time);
            record.put("accNo", user.accountId);
            record.put("mobile", user.bankPhone);
            data.put("czRecord", record);
            return data;
        });

        // MsgBean: code success with the fund record's id for /User/queryRecord
        server.route("/pay/user/charge/conf", c -> {
            State.User user = c.user();
            State.Charge charge = null;
            for (State.Charge ch : c.state().charges) {
                if (ch.id.equals(c.str("czRecord")) && ch.phone.equals(user.phone)) {
                    charge = ch;
                }
            }
            if (charge == null) {
                return err("充值订单不存在");
            }
            if (!c.state().checkSms(user.bankPhone, State.SMS_CHARGE, c.str("sms_code"))) {
                return err("验证码错误");
            }
            c.state().charges.remove(charge);
            user.balance += charge.money;
            State.FundRecord r = c.state().movement(user, "cz", charge.money, "充值成功", "充值成功");
            Map<String, Object> data = ok("充值成功");
            data.put("id", r.id);
            return data;
        });

        // MsgBean: whether the user's record of this type (charge) went through
        server.route("/User/queryRecord", c -> {
            State.User user = c.user();
            String type = "charge".equals(c.str("type")) ? "cz" : c.str("type");
            for (State.FundRecord r : c.state().fundRecords) {
                if (r.id.equals(c.str("id")) && r.phone.equals(user.phone) && r.type.equals(type)) {
                    return ok(r.status);
                }
            }
            return err("未查询到该笔交易");
        });

        // MsgBean: money in fen, paypwd the trade password, account_no the bound account
        server.route("/pay/user/cash", c -> {
            State.User user = c.user();
            long money = fen(c.str("money"));
            if (user.bankName == null || !String.valueOf(c.str("account_no")).equals(user.accountId)) {
                return err("银行卡信息有误");
            }
            if (user.payPassword == null) {
                return err("请先设置交易密码");
            }
            if (!user.payPassword.equals(c.str("paypwd"))) {
                return err("交易密码错误");
            }
            if (money < 100) {
                return err("最低1元起");
            }
            if (money > user.balance) {
                return err("可提现余额不足");
            }
            user.balance -= money;
            c.state().movement(user, "tx", money, "提现成功", "提现成功");
            return ok("提现成功");
        });

        // DealDetailBean: info[] of the user's records of one type ("all" for every type), newest first
        server.route("/pay/getFundRecord", c -> {
            State.User user = c.user();
            String type = c.str("type");
            int size = Integer.parseInt(c.str("pageSize"));
            int page = Integer.parseInt(c.str("currentPage"));
            List<State.FundRecord> mine = new ArrayList<>();
            for (State.FundRecord r : c.state().fundRecords) {
                if (r.phone.equals(user.phone) && ("all".equals(type) || r.type.equals(type))) {
                    mine.add(0, r);
                }
            }
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> info = new ArrayList<>();
            for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
                State.FundRecord r = mine.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", r.id);
                row.put("flowId", r.id);
                row.put("money", r.money);
                row.put("status", "cz".equals(r.type) || "back".equals(r.type) ? "0" : "1");
                row.put("type", r.type);
                row.put("insertTime", r.time);
                row.put("openMonth", new SimpleDateFormat("yyyy年MM月").format(new Date(r.time)));
                row.put("usersId", user.id);
                row.put("usersCost", r.balance);
                row.put("chargeTime", r.time);
                row.put("cashBank", r.bankName == null ? null
                        : r.bankName + "(" + r.cardNo.substring(r.cardNo.length() - 4) + ")");
                row.put("operateStatus", r.status);
                info.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            return data;
        });
    }

    private static String logo(BackendServer server, State.Bank b) {
        return server.url() + "/img/bank/" + b.id + ".png";
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "success");
        data.put("msg", msg);
        return data;
    }

    private static Map<String, Object> err(String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", "err");
        data.put("msg", msg);
        return data;
    }

    /** The card fields of the form field accountInfo, a JSON object like parameters. */
    private static JsonObject accountInfo(Call c) {
        try {
            return JsonParser.parseString(String.valueOf(c.field("accountInfo"))).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(10431, "参数格式错误");
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString().trim() : "";
    }

    /** Fills bank, card number and phone from accountInfo; answers what is wrong with them, or null. */
    private static String card(State state, JsonObject info, State.PendingCard card) {
        card.id = state.nextId();
        card.cardNo = text(info, "bankAccount");
        card.bankPhone = text(info, "phone");
        try {
            card.bankId = Integer.parseInt(text(info, "bankId"));
        } catch (NumberFormatException e) {
            card.bankId = 0;
        }
        if (state.bank(card.bankId) == null) {
            return "请选择开户银行";
        }
        if (!card.cardNo.matches("\\d{16,19}")) {
            return "银行卡号格式错误";
        }
        if (!card.bankPhone.matches("1\\d{10}")) {
            return "手机号码格式错误";
        }
        return null;
    }

    private static State.PendingCard pending(State state, State.User user, String id, boolean change) {
        for (State.PendingCard card : state.pendingCards) {
            if (card.id.equals(id) && card.phone.equals(user.phone) && card.change == change) {
                return card;
            }
        }
        return null;
    }

    private static void bind(State state, State.User user, State.PendingCard card) {
        user.bankId = card.bankId;
        user.bankName = state.bank(card.bankId).name;
        user.cardNo = card.cardNo;
        user.bankPhone = card.bankPhone;
        user.accountId = card.id;
    }

    /** An amount in fen as the app writes it ("100000", or with a fraction), rounded to whole fen. */
    private static long fen(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new ApiError(10431, "参数格式错误");
        }
    }

    private static long chargedToday(State state, State.User user) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String today = day.format(new Date());
        long sum = 0;
        for (State.FundRecord r : state.fundRecords) {
            if (r.phone.equals(user.phone) && "cz".equals(r.type) && today.equals(day.format(new Date(r.time)))) {
                sum += r.money;
            }
        }
        return sum;
    }
}
