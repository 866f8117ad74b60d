package stubserver;

import static stubserver.StubServer.db;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.Db.Company;
import stubserver.Db.Goods;
import stubserver.Db.User;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

/** Accounts: oauth/, user/, myDetails/ and message/. */
final class OauthRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void add(Map<String, Endpoint> routes) {
        routes.put("oauth/sendCode", q -> {
            String phone = phone(q);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.codes.put(phone, code);
            System.out.println("[stubserver] SMS code for " + phone + ": " + code);
            q.msg = "验证码已发送";
            return null;
        });
        routes.put("oauth/loginByCode", q -> {
            String phone = phone(q);
            checkCode(q, phone);
            User u = db.user(phone);
            if (u == null) {
                u = db.newUser(phone);
                q.code = "207";
            }
            return login(u);
        });
        routes.put("oauth/login", q -> {
            User u = db.user(q.string("phone"));
            if (u == null || u.password.isEmpty() || !u.password.equals(q.string("password"))) {
                throw fail("账号或密码错误");
            }
            return login(u);
        });
        routes.put("oauth/wxLoginPage", q -> openIdLogin(q, true));
        routes.put("oauth/qqLoginPage", q -> openIdLogin(q, false));
        routes.put("oauth/binding", q -> {
            String phone = phone(q);
            boolean wx = q.string("loginCode").equals("208");
            if (!wx && !q.string("loginCode").equals("209") || q.string("openId").isEmpty()) {
                throw fail("参数错误");
            }
            checkCode(q, phone);
            User u = db.user(phone);
            if (u == null) {
                u = db.newUser(phone);
            }
            for (User other : db.users) {
                if (q.string("openId").equals(wx ? other.wxOpenId : other.qqOpenId)) {
                    if (wx) other.wxOpenId = null; else other.qqOpenId = null;
                }
            }
            if (wx) u.wxOpenId = q.string("openId"); else u.qqOpenId = q.string("openId");
            return login(u);
        });
        routes.put("oauth/forgetPwd", q -> {
            if (db.user(q.string("phone")) == null) {
                throw fail("该手机号未注册");
            }
            return null;
        });
        routes.put("oauth/setPwd", q -> {
            User u = db.user(q.string("phone"));
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (db.codes.get(u.phone) == null) {
                throw fail("请先获取验证码");
            }
            checkCode(q, u.phone);
            if (q.string("newPwd").isEmpty()) {
                throw fail("请输入新密码");
            }
            u.password = q.string("newPwd");
            q.msg = "密码修改成功";
            return null;
        });
        // profile update of the signed-in user; "" password means unchanged
        routes.put("oauth/register", q -> {
            User me = q.me();
            if (q.has("phone") && !q.string("phone").equals(me.phone)) {
                throw fail("只能修改自己的资料");
            }
            if (q.has("nickName")) me.nickName = q.string("nickName");
            if (q.has("introduce")) me.introduce = q.string("introduce");
            if (!q.string("password").isEmpty()) me.password = q.string("password");
            avatar(q, me);
            return db.userJson(me, q.token, me);
        });
        routes.put("user/modifyHeadPic", q -> {
            User me = q.me();
            if (q.has("headPic")) me.headPic = q.string("headPic");
            avatar(q, me);
            return db.userJson(me, q.token, me);
        });

        routes.put("myDetails/myFindAll", q -> {
            User u = q.user;
            Company c = u == null ? null : db.company(u.phone);
            return map("user", u == null ? null : db.userJson(u, q.token, u), "company", c == null ? null : db.companyJson(c, u),
                    "banner", db.bannersJson("me"), "spuList", goods(q, db.onSale().sorted(Comparator.comparingInt((Goods g) -> -g.saleNum))));
        });
        routes.put("myDetails/cooperation", q -> {
            Map<String, String> c = db.cooperation.get(q.string("code"));
            if (c == null) {
                throw fail("参数错误");
            }
            return c;
        });
        routes.put("myDetails/myCollection", q -> {
            User me = q.me();
            List<String> ids = new ArrayList<>(Db.of(db.favs, me.phone));
            Collections.reverse(ids);
            return q.page(ids.stream().map(db::goods).filter(g -> g != null).map(g -> {
                Map<String, Object> row = db.goodsJson(g, me);
                row.put("collect", true);
                row.put("isCollect", true);
                return row;
            }).collect(Collectors.toList()));
        });
        routes.put("myDetails/goodsCollection", q -> {
            User me = q.me();
            Goods g = db.goods(q.string("spuId"));
            if (g == null) {
                throw fail("商品不存在");
            }
            q.msg = Db.toggle(db.favs, me.phone, g.id) ? "收藏成功" : "取消收藏";
            return null;
        });
        routes.put("myDetails/myFoucs", q -> {
            if (q.has("phone")) {
                return map("companyList", q.page(db.following(q.string("phone")).stream().filter(p -> db.company(p) != null)
                        .map(p -> db.partyJson(p, q.user)).collect(Collectors.toList())));
            }
            User me = q.me();
            return q.page(db.following(me.phone).stream().map(p -> db.partyJson(p, me)).collect(Collectors.toList()));
        });
        routes.put("myDetails/myFans", q -> {
            User me = q.me();
            return q.page(db.fans(me.phone).stream().map(p -> db.partyJson(p, me)).collect(Collectors.toList()));
        });
        routes.put("myDetails/saveFocusCpy", q -> {
            User me = q.me();
            String target = q.string("phone");
            if (db.user(target) == null) {
                throw fail("用户不存在");
            }
            if (target.equals(me.phone)) {
                throw fail("不能关注自己");
            }
            q.msg = Db.toggle(db.follows, me.phone, target) ? "关注成功" : "取消关注";
            return null;
        });
        routes.put("myDetails/findMyPublish", q -> {
            User me = q.me();
            return q.page(db.posts.stream().filter(p -> p.author.equals(me.phone))
                    .sorted(Comparator.comparingLong((Db.Post p) -> -p.created)).map(p -> db.postJson(p, me)).collect(Collectors.toList()));
        });
        routes.put("myDetails/deletePublish", q -> {
            User me = q.me();
            Db.Post p = db.post(q.string("publishId"));
            if (p == null || !p.author.equals(me.phone)) {
                throw fail("只能删除自己的帖子");
            }
            db.deletePost(p);
            q.msg = "删除成功";
            return null;
        });
        routes.put("myDetails/findMyFocusPublish", OauthRoutes::focusPublish);
        routes.put("myDetails/history", q -> {
            User me = q.me();
            return q.page(db.history.stream().filter(h -> h.phone.equals(me.phone) && db.goods(h.spuId) != null)
                    .sorted(Comparator.comparingLong((Db.Hist h) -> -h.ts)).map(h -> {
                        Goods g = db.goods(h.spuId);
                        return map("id", g.id, "time", h.day, "image", g.images, "name", g.name, "introduction", g.introduction,
                                "cpname", db.company(g.cpyid).cpname, "collectionId", db.favs.values().stream().filter(s -> s.contains(g.id)).count());
                    }).collect(Collectors.toList()));
        });
        routes.put("myDetails/deleteHistory", q -> {
            User me = q.me();
            String[] ids = q.string("spuIds").split(","), days = q.string("time").split(",");
            for (int i = 0; i < ids.length && i < days.length; i++) {
                String id = ids[i].trim(), day = days[i].trim();
                db.history.removeIf(h -> h.phone.equals(me.phone) && h.spuId.equals(id) && h.day.equals(day));
            }
            q.msg = "删除成功";
            return null;
        });

        // the 10 newest goods and the 10 newest companies, newest first
        routes.put("message/recommendedDaily", q -> Stream.concat(
                db.onSale().sorted(Comparator.comparingLong((Goods g) -> -g.created)).limit(10)
                        .map(g -> map("name", g.name, "caption", g.caption, "url", Db.split(g.images).stream().findFirst().orElse(""),
                        "time", g.created, "cpyId", "", "spuId", g.id)),
                db.companies.stream().sorted(Comparator.comparingLong((Company c) -> -c.created)).limit(10)
                        .map(c -> map("name", c.cpname, "caption", c.caption, "url", c.logo, "time", c.created,
                        "cpyId", c.id, "spuId", "")))
                .sorted(Comparator.comparingLong(row -> -(long) row.get("time"))).collect(Collectors.toList()));
        routes.put("message/notificationMessage", q -> {
            User me = q.me();
            return db.notices.stream().filter(n -> n.phone == null || n.phone.equals(me.phone))
                    .sorted(Comparator.comparingLong((Db.Notice n) -> -n.time))
                    .map(n -> map("name", n.name, "caption", n.caption, "url", n.url, "time", n.time)).collect(Collectors.toList());
        });
        // companies the caller does not follow yet, most followed first
        routes.put("message/interestedCompanies", q -> db.companies.stream()
                .filter(c -> !db.follows(q.user, c.id) && (q.user == null || !c.id.equals(q.user.phone)))
                .sorted(Comparator.comparingInt((Company c) -> -db.fans(c.id).size())).limit(10)
                .map(c -> db.companyJson(c, q.user)).collect(Collectors.toList()));
    }

    /** Circle posts that phone follows, and that user. */
    static Object focusPublish(Req q) {
        User u = db.user(q.string("phone"));
        if (u == null) {
            throw fail("用户不存在");
        }
        return map("user", db.userJson(u, null, q.user), "movementsList", q.page(Db.of(db.follows, u.phone).stream()
                .map(db::post).filter(p -> p != null).sorted(Comparator.comparingLong((Db.Post p) -> -p.created))
                .map(p -> db.postJson(p, q.user)).collect(Collectors.toList())));
    }

    static List<Map<String, Object>> goods(Req q, Stream<Goods> goods) {
        return q.page(goods.map(g -> db.goodsJson(g, q.user)).collect(Collectors.toList()));
    }

    private static String phone(Req q) {
        if (!q.string("phone").matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return q.string("phone");
    }

    private static void checkCode(Req q, String phone) {
        if (q.string("checkCode").isEmpty() || !q.string("checkCode").equals(db.codes.get(phone))) {
            throw fail("验证码错误");
        }
        db.codes.remove(phone);
    }

    private static Object login(User u) {
        return db.userJson(u, db.newToken(u), u);
    }

    private static Object openIdLogin(Req q, boolean wx) {
        String id = q.string("openId");
        User u = id.isEmpty() ? null : Db.find(db.users, x -> id.equals(wx ? x.wxOpenId : x.qqOpenId));
        if (u == null) {
            q.code = wx ? "208" : "209";
            q.msg = wx ? "微信登陆没有绑定手机号" : "QQ登陆没有绑定手机号";
            return null;
        }
        return login(u);
    }

    private static void avatar(Req q, User me) {
        List<String> pics = q.urls("imgFiles");
        if (!pics.isEmpty()) {
            me.headPic = pics.get(0);
        }
    }

    /** Records a visit of goods for the day (one row per goods and day). */
    static void visit(User u, Goods g) {
        String day = LocalDate.now().toString();
        db.history.removeIf(h -> h.phone.equals(u.phone) && h.spuId.equals(g.id) && h.day.equals(day));
        Db.Hist h = new Db.Hist();
        h.phone = u.phone;
        h.spuId = g.id;
        h.day = day;
        h.ts = Db.now();
        db.history.add(h);
    }
}
