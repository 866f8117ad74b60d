package stubserver;

import static stubserver.StubServer.db;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Db.Comment;
import stubserver.Db.Company;
import stubserver.Db.Goods;
import stubserver.Db.Micro;
import stubserver.Db.Sku;
import stubserver.Db.User;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

/** Goods, company shops, goods comments and micro posts (goods/). */
final class GoodsRoutes {

    static void add(Map<String, Endpoint> routes) {
        routes.put("goods/myCompany", q -> db.companyJson(company(q.string("cpyid")), q.user));
        // code 1 recommended (most wanted), 2 all, 3 newest; on-sale goods only
        routes.put("goods/CompanyDetails", q -> {
            Company c = company(q.string("cpyid"));
            Comparator<Goods> order = q.string("code").equals("1") ? Comparator.comparingInt((Goods g) -> -g.saleNum)
                    : q.string("code").equals("3") ? Comparator.comparingLong((Goods g) -> -g.created) : Comparator.comparingLong((Goods g) -> g.created);
            return map("company", db.companyJson(c, q.user), "spuList", OauthRoutes.goods(q, db.onSale().filter(g -> g.cpyid.equals(c.id)).sorted(order)));
        });
        routes.put("goods/spuCategory", q -> {
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            db.onSale().filter(g -> g.cpyid.equals(q.string("cpyid")))
                    .forEach(g -> groups.computeIfAbsent(g.bname, k -> new ArrayList<>()).add(db.goodsJson(g, q.user)));
            return groups.entrySet().stream().map(e -> map("bname", e.getKey(), "spuList", e.getValue())).collect(Collectors.toList());
        });
        routes.put("goods/modifyCompany", q -> {
            Company c = mine(q);
            if (q.has("cpname") && q.string("cpname").isEmpty()) {
                throw fail("请输入公司名称");
            }
            if (q.has("cpname")) c.cpname = q.string("cpname");
            if (q.has("companyTel")) c.companyTel = q.string("companyTel");
            if (q.has("caption")) c.caption = q.string("caption");
            if (q.has("province")) c.province = q.string("province");
            if (q.has("city")) c.city = q.string("city");
            if (q.has("adress")) c.adress = q.string("adress");
            List<String> logo = q.urls("imgFiles");
            if (!logo.isEmpty()) c.logo = logo.get(0);
            q.msg = "修改成功";
            return db.companyJson(c, q.user);
        });
        routes.put("goods/findIntroduction", q -> own(q).labels);
        routes.put("goods/saveIntroduction", q -> {
            Company c = own(q);
            if (q.string("introduction").isEmpty()) {
                throw fail("请输入标签");
            }
            if (!c.labels.contains(q.string("introduction"))) {
                c.labels.add(q.string("introduction"));
            }
            return null;
        });
        routes.put("goods/deleteIntroduction", q -> {
            own(q).labels.removeAll(Arrays.asList(q.string("introduction").split(";")));
            return null;
        });
        routes.put("goods/findBname", q -> {
            Db.Category cat = db.category(q.integer("caid", 0));
            List<String> names = new ArrayList<>(cat == null ? List.of() : cat.bnames);
            db.goods.stream().filter(g -> g.caid == q.integer("caid", 0) && !names.contains(g.bname) && !g.bname.isEmpty()).forEach(g -> names.add(g.bname));
            return names.stream().filter(n -> n.contains(q.string("bname"))).collect(Collectors.toList());
        });

        routes.put("goods/putGoodsList", q -> shopPage(q, ownGoods(q, "1")));
        routes.put("goods/pullGoodsList", q -> shopPage(q, ownGoods(q, "0")));
        routes.put("goods/pullGoods", q -> {
            ownedGoods(q).isMarketable = "0";
            q.msg = "下架成功";
            return null;
        });
        routes.put("goods/put", q -> {
            ownedGoods(q).isMarketable = "1";
            q.msg = "上架成功";
            return null;
        });
        routes.put("goods/realDelete", q -> {
            Goods g = ownedGoods(q);
            db.goods.remove(g);
            db.dropComments(g.id);
            db.favs.values().forEach(s -> s.remove(g.id));
            db.history.removeIf(h -> h.spuId.equals(g.id));
            q.msg = "删除成功";
            return null;
        });
        routes.put("goods/addGoods", q -> saveGoods(q, false));
        routes.put("goods/updateGoods", q -> saveGoods(q, true));

        routes.put("goods/goodsDetails", q -> {
            Goods g = goods(q.string("spuId"));
            if (q.user != null) {
                OauthRoutes.visit(q.user, g);
            }
            List<Comment> tops = db.tops(g.id);
            return map("goods", map("spu", db.goodsJson(g, q.user), "skuList", g.skus.stream().map(db::skuJson).collect(Collectors.toList())),
                    "company", db.companyJson(db.company(g.cpyid), q.user), "shell", map("url", Db.shareUrl("SPUID", g.id)),
                    "bannner", Db.split(g.images).stream().map(i -> map("image", i)).collect(Collectors.toList()),
                    "microCommentGrandpa", tops.isEmpty() ? map() : db.commentJson(tops.get(0), q.user),
                    "recommended", OauthRoutes.goods(q, db.onSale().filter(o -> o != g && (o.cpyid.equals(g.cpyid) || o.caid == g.caid))
                            .sorted(Comparator.comparing((Goods o) -> !o.cpyid.equals(g.cpyid))).limit(6)));
        });
        routes.put("goods/mySale", q -> {
            q.me();
            goods(q.string("spuId")).saleNum++;
            return null;
        });
        routes.put("goods/spuComment", q -> {
            Goods g = goods(q.string("spuId"));
            return q.page(db.tops(g.id).stream().map(c -> db.threadJson(c, db.replies(c.id), q.user)).collect(Collectors.toList()));
        });
        routes.put("goods/saveSpuComment", q -> {
            Comment c = newComment(q, q.me(), "spuId", "gc", id -> db.goods(id) != null);
            q.msg = "评论成功";
            return db.commentJson(c, q.user);
        });
        routes.put("goods/giveSpuCommentThumbup", q -> like(q, "gc"));
        routes.put("goods/DeleteSpuComment", q -> deleteComment(q, "gc"));

        routes.put("goods/findMicroPublish", q -> {
            Company c = company(q.string("cpyid"));
            return map("publishCpyList", q.page(db.micros.stream().filter(p -> p.cpyid.equals(c.id)).sorted(Comparator.comparingLong((Micro p) -> -p.created))
                            .map(p -> db.microJson(p, q.user)).collect(Collectors.toList())),
                    "bannner", db.onSale().filter(g -> g.cpyid.equals(c.id) && !g.images.isEmpty()).sorted(Comparator.comparingInt((Goods g) -> -g.saleNum)).limit(3)
                            .map(g -> map("image", Db.split(g.images).get(0), "name", g.name, "cpyid", "", "spuid", g.id)).collect(Collectors.toList()));
        });
        routes.put("goods/saveMicroPublish", q -> {
            Company c = mine(q);
            Micro p = new Micro();
            p.text = q.string("context");
            p.medias = String.join(",", q.urls("imgFiles"));
            if (p.text.isEmpty() && p.medias.isEmpty()) {
                throw fail("请输入内容");
            }
            p.id = db.next("m");
            p.cpyid = c.id;
            p.created = Db.now();
            db.micros.add(p);
            q.msg = "发布成功";
            return db.microJson(p, q.user);
        });
        routes.put("goods/deleteMicroPublish", q -> {
            Micro p = micro(q);
            if (!p.cpyid.equals(q.me().phone)) {
                throw fail("只能删除自己的动态");
            }
            db.micros.remove(p);
            db.dropComments(p.id);
            q.msg = "删除成功";
            return null;
        });
        routes.put("goods/giveMicroThumbup", q -> {
            User me = q.me();
            q.msg = Db.toggle(db.likes, micro(q).id, me.phone) ? "点赞成功" : "取消点赞";
            return null;
        });
        routes.put("goods/addMicroForward", q -> {
            micro(q).forwarding++;
            return null;
        });
        routes.put("goods/MicroCommentList", q -> q.page(db.tops(micro(q).id).stream()
                .map(c -> db.threadJson(c, db.replies(c.id), q.user)).collect(Collectors.toList())));
        // one thread: the top comment and a page of its replies
        routes.put("goods/MicroComment", q -> {
            Comment top = db.comment(q.string("publishId"));
            if (top == null || !top.id.startsWith("mc") || top.root != null) {
                throw fail("评论不存在或已删除");
            }
            return List.of(db.threadJson(top, q.page(db.replies(top.id)), q.user));
        });
        routes.put("goods/saveMicroComment", q -> {
            Comment c = newComment(q, q.me(), "publishId", "mc", id -> db.micro(id) != null);
            q.msg = "评论成功";
            return db.commentJson(c, q.user);
        });
        routes.put("goods/giveMicroCommentThumbup", q -> like(q, "mc"));
        routes.put("goods/DeleteMicroComment", q -> deleteComment(q, "mc"));
    }

    /** A page of goods as MyShopShopEntity / NewShopEntity read it. */
    static Map<String, Object> shopPage(Req q, List<Goods> all) {
        int size = Math.max(1, q.integer("pageSize", 20));
        return map("counts", all.size(), "page", q.integer("page", 1), "pages", (all.size() + size - 1) / size, "pagesize", size,
                "items", q.page(all).stream().map(g -> map("spu", db.goodsJson(g, q.user),
                        "skuList", g.skus.stream().map(db::skuJson).collect(Collectors.toList()))).collect(Collectors.toList()));
    }

    /**
     * Adds a comment from "context". key names a target (a new top-level comment) or a top-level
     * comment of this kind (a reply, answering the reply named by "parentId" if any).
     */
    static Comment newComment(Req q, User me, String key, String prefix, Predicate<String> isTarget) {
        String id = q.string(key);
        Comment c = new Comment();
        c.content = q.string("context");
        if (c.content.isEmpty()) {
            throw fail("请输入评论内容");
        }
        if (id.startsWith(prefix)) {
            Comment top = db.comment(id);
            top = top == null || top.root == null ? top : db.comment(top.root);
            Comment to = q.string("parentId").isEmpty() ? null : db.comment(q.string("parentId"));
            if (top == null || !q.string("parentId").isEmpty() && (to == null || !top.id.equals(to.root))) {
                throw fail("评论不存在或已删除");
            }
            c.target = top.target;
            c.root = top.id;
            c.replyTo = to == null ? null : to.id;
        } else if (isTarget.test(id)) {
            c.target = id;
        } else {
            throw fail("内容不存在或已删除");
        }
        c.id = db.next(prefix);
        c.author = me.phone;
        c.created = Db.now();
        db.comments.add(c);
        return c;
    }

    static Object deleteComment(Req q, String prefix) {
        User me = q.me();
        Comment c = db.comment(q.string("commentId"));
        if (c == null || !c.id.startsWith(prefix)) {
            throw fail("评论不存在或已删除");
        }
        if (!c.author.equals(me.phone)) {
            throw fail("只能删除自己的评论");
        }
        db.dropComments(c.id);
        q.msg = "删除成功";
        return null;
    }

    private static Object like(Req q, String prefix) {
        User me = q.me();
        Comment c = db.comment(q.string("commentId"));
        if (c == null || !c.id.startsWith(prefix)) {
            throw fail("评论不存在或已删除");
        }
        q.msg = Db.toggle(db.likes, c.id, me.phone) ? "点赞成功" : "取消点赞";
        return null;
    }

    /**
     * goods/addGoods and goods/updateGoods: "goods" is the app's ShopAllInfoEntity as JSON, "key" is
     * "main_describe_sku" image counts over the imgFiles parts in that order. Without parts the
     * image URLs in the JSON are kept.
     */
    private static Object saveGoods(Req q, boolean edit) {
        Company c = mine(q);
        JsonObject all = JsonParser.parseString(q.string("goods")).getAsJsonObject();
        JsonObject spu = all.getAsJsonObject("spu");
        JsonArray skus = all.getAsJsonArray("skuList");
        if (spu == null || str(spu, "name").isEmpty()) {
            throw fail("请填写商品名称");
        }
        if (skus == null || skus.size() == 0) {
            throw fail("请上传商品规格");
        }
        Goods old = edit ? db.goods(str(spu, "id")) : null;
        if (edit && (old == null || !old.cpyid.equals(c.id))) {
            throw fail("商品不存在或已删除");
        }
        Goods g = new Goods();
        g.id = edit ? old.id : db.next("g");
        g.cpyid = c.id;
        g.caid = c.caid;
        g.isMarketable = edit ? old.isMarketable : "0";
        g.saleNum = edit ? old.saleNum : 0;
        g.created = edit ? old.created : Db.now();
        g.name = str(spu, "name");
        g.bname = str(spu, "bname");
        g.introduction = str(spu, "introduction");
        g.caption = str(spu, "caption");
        List<String> urls = q.urls("imgFiles");
        List<String> main, describe, skuImages = new ArrayList<>();
        if (urls.isEmpty()) {
            main = web(str(spu, "images"));
            describe = web(str(spu, "describes"));
            skus.forEach(s -> skuImages.add(str(s.getAsJsonObject(), "image")));
        } else {
            String[] n = (q.string("key") + "_0_0").split("_");
            int a = Math.min(urls.size(), Integer.parseInt(n[0])), b = Math.min(urls.size(), a + Integer.parseInt(n[1]));
            main = urls.subList(0, a);
            describe = urls.subList(a, b);
            skuImages.addAll(urls.subList(b, urls.size()));
        }
        g.images = String.join(",", main);
        g.describes = String.join(",", describe);
        for (int i = 0; i < skus.size(); i++) {
            Sku s = new Sku();
            s.rang = str(skus.get(i).getAsJsonObject(), "rang");
            s.color = str(skus.get(i).getAsJsonObject(), "color");
            s.image = i < skuImages.size() && skuImages.get(i).startsWith("http") ? skuImages.get(i) : "";
            g.skus.add(s);
        }
        if (edit) {
            db.goods.set(db.goods.indexOf(old), g);
        } else {
            db.goods.add(g);
        }
        q.msg = edit ? "修改成功" : "发布成功";
        return db.goodsJson(g, q.user);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static List<String> web(String urls) {
        return Db.split(urls).stream().filter(u -> u.startsWith("http")).collect(Collectors.toList());
    }

    private static Company company(String id) {
        Company c = db.company(id);
        if (c == null) {
            throw fail("店铺不存在");
        }
        return c;
    }

    /** The caller's own company. */
    private static Company mine(Req q) {
        Company c = db.company(q.me().phone);
        if (c == null) {
            throw fail("请先入驻成为商家");
        }
        return c;
    }

    /** The company named by "cpyid", which must be the caller's. */
    private static Company own(Req q) {
        Company c = mine(q);
        if (!c.id.equals(q.string("cpyid"))) {
            throw fail("只能管理自己的店铺");
        }
        return c;
    }

    private static List<Goods> ownGoods(Req q, String marketable) {
        Company c = own(q);
        return db.goods.stream().filter(g -> g.cpyid.equals(c.id) && g.isMarketable.equals(marketable))
                .sorted(Comparator.comparingLong((Goods g) -> -g.created)).collect(Collectors.toList());
    }

    private static Goods goods(String id) {
        Goods g = db.goods(id);
        if (g == null) {
            throw fail("商品不存在或已删除");
        }
        return g;
    }

    private static Goods ownedGoods(Req q) {
        Goods g = goods(q.string("spuId"));
        if (!g.cpyid.equals(mine(q).id)) {
            throw fail("只能管理自己的商品");
        }
        return g;
    }

    private static Micro micro(Req q) {
        Micro p = db.micro(q.string("publishId"));
        if (p == null) {
            throw fail("动态不存在或已删除");
        }
        return p;
    }
}
