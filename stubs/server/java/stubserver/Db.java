package stubserver;

import static stubserver.StubServer.map;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** The backend's whole state, in memory; starts from stubserver/seed.json. */
class Db {
    static final String FILES = StubServer.BASE + "files/";

    static class User {
        String phone, password = "", nickName = "", headPic = "", sex = "0", birthday = "", introduce = "", circleCategorys = "";
        String wxOpenId, qqOpenId;
        long created, lastLoginTime, readAt;
    }

    static class Company {
        String id, cpname = "", logo = "", caption = "", companyTel = "", province = "", city = "", adress = "";
        int caid;
        boolean factory;
        long created;
        List<String> labels = new ArrayList<>();
    }

    static class Category {
        int ca2id, ca1id;
        String name;
        List<String> bnames = new ArrayList<>();
    }

    static class Goods {
        String id, cpyid, bname = "", name = "", introduction = "", caption = "", describes = "", images = "", isMarketable = "1";
        int caid, saleNum;
        long created;
        List<Sku> skus = new ArrayList<>();
    }

    static class Sku {
        String rang = "", color = "", image = "";
    }

    /** A circle post (行业圈). */
    static class Post {
        String id, author, title = "", text = "", images = "", tags = "";
        int caid, visits, forwarding;
        long created;
    }

    /** A company's micro post (微货圈). */
    static class Micro {
        String id, cpyid, text = "", medias = "";
        int forwarding;
        long created;
    }

    /** Comment on a post, goods or micro post; root is null for a top-level one, replyTo names the reply it answers. */
    static class Comment {
        String id, target, root, replyTo, author, content;
        long created;
    }

    static class Banner {
        String slot, image, name = "", cpyid = "", spuid = "";
    }

    /** phone null: for everyone. */
    static class Notice {
        String phone, name, caption, url = "";
        long time;
    }

    static class Splash {
        int id, time;
        String url, openData;
    }

    static class Hist {
        String phone, spuId, day;
        long ts;
    }

    List<String> industries, hotWords;
    List<Category> categories;
    List<User> users;
    List<Company> companies;
    List<Goods> goods;
    List<Post> posts;
    List<Micro> micros;
    List<Comment> comments;
    List<Banner> banners;
    List<Notice> notices;
    Splash splash;
    Map<String, Object> faq;
    Map<String, Map<String, String>> weather, cooperation;
    /** follower phone -> followed phones (users, companies) and post ids */
    Map<String, LinkedHashSet<String>> follows = new HashMap<>();
    /** phone -> collected goods ids */
    Map<String, LinkedHashSet<String>> favs = new HashMap<>();
    /** post, comment or goods id -> phones that liked it */
    Map<String, LinkedHashSet<String>> likes = new HashMap<>();
    Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    Map<String, byte[]> files = new HashMap<>();
    List<Hist> history = new ArrayList<>();
    long seq = 1000;

    static Db load() {
        try (InputStream in = Db.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("$F/", FILES);
            return new Gson().fromJson(json, Db.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean today(long t) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).equals(LocalDate.now());
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** The share link of a shop (CPYID) or goods (SPUID): the app opens it by SYYid, the id DES-encoded as the app's DesUtil does. */
    static String shareUrl(String kind, String id) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("Syy@2018".getBytes(StandardCharsets.UTF_8), "DES"));
            return StubServer.BASE + "openAppInWeb-master/shareApp.html?SYYid=SYY_" + kind + "_"
                    + java.util.Base64.getEncoder().encodeToString(cipher.doFinal(id.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> split(String s) {
        return s == null || s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    User user(String phone) {
        return find(users, u -> u.phone.equals(phone));
    }

    Company company(String id) {
        return find(companies, c -> c.id.equals(id));
    }

    Category category(int ca2id) {
        return find(categories, c -> c.ca2id == ca2id);
    }

    Goods goods(String id) {
        return find(goods, g -> g.id.equals(id));
    }

    Post post(String id) {
        return find(posts, p -> p.id.equals(id));
    }

    Micro micro(String id) {
        return find(micros, p -> p.id.equals(id));
    }

    Comment comment(String id) {
        return find(comments, c -> c.id.equals(id));
    }

    static Set<String> of(Map<String, LinkedHashSet<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Adds or removes value; true when it is now present. */
    static boolean toggle(Map<String, LinkedHashSet<String>> map, String key, String value) {
        Set<String> set = of(map, key);
        if (set.remove(value)) {
            return false;
        }
        set.add(value);
        return true;
    }

    boolean follows(User viewer, String target) {
        return viewer != null && of(follows, viewer.phone).contains(target);
    }

    boolean liked(User viewer, String id) {
        return viewer != null && of(likes, id).contains(viewer.phone);
    }

    /** Users and companies (not posts) that phone follows, latest first. */
    List<String> following(String phone) {
        List<String> list = of(follows, phone).stream().filter(t -> user(t) != null).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    List<String> fans(String phone) {
        return follows.entrySet().stream().filter(e -> e.getValue().contains(phone)).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    User newUser(String phone) {
        User u = new User();
        u.phone = phone;
        u.created = now();
        users.add(u);
        Notice n = new Notice();
        n.phone = phone;
        n.name = "欢迎加入";
        n.caption = "完善个人信息，让更多商家认识你";
        n.time = now();
        notices.add(n);
        return u;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.phone);
        u.lastLoginTime = now();
        return token;
    }

    /** Keeps an upload and gives its URL; a part named after a URL stands for a file already here. */
    String store(String filename, byte[] bytes) {
        if (filename.matches("https?:/.*")) {
            return filename.replaceFirst("^(https?):/+", "$1://");
        }
        int dot = filename.lastIndexOf('.');
        String name = next("f") + (dot < 0 ? "" : filename.substring(dot).replaceAll("[^.\\w]", ""));
        files.put(name, bytes);
        return FILES + name;
    }

    /** Seed pictures are drawn on first use: a plain square in a colour of their own. */
    byte[] file(String name) throws IOException {
        if (!files.containsKey(name) && name.matches("seed-[\\w-]+\\.png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, out.toByteArray());
        }
        return files.get(name);
    }

    /** Removes a post, goods or micro post's comments and their likes; a top-level comment takes its replies. */
    void dropComments(String targetOrRoot) {
        List<Comment> gone = comments.stream().filter(c -> c.target.equals(targetOrRoot) || targetOrRoot.equals(c.root) || c.id.equals(targetOrRoot))
                .collect(Collectors.toList());
        comments.removeAll(gone);
        gone.forEach(c -> likes.remove(c.id));
        likes.remove(targetOrRoot);
    }

    void deletePost(Post p) {
        posts.remove(p);
        dropComments(p.id);
        follows.values().forEach(s -> s.remove(p.id));
    }

    List<Comment> commentsOn(String target) {
        return comments.stream().filter(c -> c.target.equals(target)).collect(Collectors.toList());
    }

    /** Top-level comments on target, newest first. */
    List<Comment> tops(String target) {
        return comments.stream().filter(c -> c.target.equals(target) && c.root == null)
                .sorted(Comparator.comparingLong((Comment c) -> c.created).reversed()).collect(Collectors.toList());
    }

    List<Comment> replies(String root) {
        return comments.stream().filter(c -> root.equals(c.root))
                .sorted(Comparator.comparingLong((Comment c) -> c.created).reversed()).collect(Collectors.toList());
    }

    Stream<Goods> onSale() {
        return goods.stream().filter(g -> g.isMarketable.equals("1"));
    }

    // ---- shapes the app's entities read ----

    /** Display name, avatar and level ("1" company) of a phone. */
    String[] author(String phone) {
        Company c = company(phone);
        if (c != null) {
            return new String[]{c.cpname, c.logo, "1"};
        }
        User u = user(phone);
        String name = u == null || u.nickName.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : u.nickName;
        return new String[]{name, u == null ? "" : u.headPic, "0"};
    }

    /** The user as RegisterEntity/User read it; token only for its owner's own session. */
    Map<String, Object> userJson(User u, String token, User viewer) {
        Company c = company(u.phone);
        return map("phone", u.phone, "accid", "acc" + u.phone, "token", token == null ? "" : token, "password", "",
                "nickName", u.nickName, "headPic", u.headPic, "sex", u.sex, "birthday", u.birthday, "introduce", u.introduce,
                "userLevel", c == null ? 0 : 1, "cpyid", c == null ? "" : c.id, "iswx", flag(u.wxOpenId != null),
                "isqq", flag(u.qqOpenId != null), "created", u.created, "lastLoginTime", u.lastLoginTime,
                "circleCategorys", u.circleCategorys, "myfoucsnum", following(u.phone).size(), "myfansnum", fans(u.phone).size(),
                "collectionnum", of(favs, u.phone).size(), "historynum", history.stream().filter(h -> h.phone.equals(u.phone)).count(),
                "status", flag(follows(viewer, u.phone)));
    }

    Map<String, Object> companyJson(Company c, User viewer) {
        Category cat = category(c.caid);
        return map("id", c.id, "cpname", c.cpname, "cname", cat == null ? "" : cat.name, "caid", c.caid, "logo", c.logo,
                "caption", c.caption, "companyTel", c.companyTel, "province", c.province, "city", c.city, "adress", c.adress,
                "created", c.created, "attentionNum", fans(c.id).size(), "status", flag(follows(viewer, c.id)),
                "accid", "acc" + c.id, "shell", map("url", shareUrl("CPYID", c.id)));
    }

    Map<String, Object> goodsJson(Goods g, User viewer) {
        Company c = company(g.cpyid);
        return map("id", g.id, "cpyid", g.cpyid, "caid", g.caid, "cpname", c == null ? "" : c.cpname, "name", g.name, "bname", g.bname,
                "image", split(g.images).stream().findFirst().orElse(""), "images", g.images, "introduction", g.introduction,
                "caption", g.caption, "describes", g.describes, "isMarketable", g.isMarketable, "saleNum", g.saleNum,
                "commentNum", commentsOn(g.id).size(), "status", flag(viewer != null && of(favs, viewer.phone).contains(g.id)),
                "created", g.created);
    }

    Map<String, Object> skuJson(Sku s) {
        return map("rang", s.rang, "color", s.color, "image", s.image, "name", (s.rang + " " + s.color).trim());
    }

    Map<String, Object> categoryJson(Category c) {
        return map("ca2id", c.ca2id, "ca1id", c.ca1id, "name", c.name, "image", FILES + "seed-cat" + c.ca2id + ".png",
                "logo", FILES + "seed-catlogo" + c.ca2id + ".png", "publishNum", posts.stream().filter(p -> p.caid == c.ca2id).count());
    }

    /** A followed or following account (MyAttentionEntity / MyFansEntity). */
    Map<String, Object> partyJson(String phone, User viewer) {
        User u = user(phone);
        Company c = company(phone);
        return map("id", phone, "phone", phone, "userLevel", c == null ? 0 : 1, "nickName", author(phone)[0],
                "introduce", u == null ? "" : u.introduce, "headPic", u == null ? "" : u.headPic, "cpname", c == null ? "" : c.cpname,
                "caption", c == null ? "" : c.caption, "logo", c == null ? "" : c.logo, "attentionNum", fans(phone).size(),
                "status", flag(follows(viewer, phone)));
    }

    String postTags(Post p) {
        return !p.tags.isEmpty() ? p.tags : of(likes, p.id).size() + commentsOn(p.id).size() + p.forwarding >= 5 ? "热门" : "";
    }

    Map<String, Object> postJson(Post p, User viewer) {
        String[] a = author(p.author);
        return map("id", p.id, "caid", p.caid, "cpyid", p.author, "cpname", a[0], "logo", a[1], "title", p.title, "textContent", p.text,
                "imageContent", p.images, "tags", postTags(p), "createDate", p.created, "comment", commentsOn(p.id).size(),
                "thumbup", of(likes, p.id).size(), "forwarding", p.forwarding, "visits", p.visits,
                "hasLiked", liked(viewer, p.id) ? 1 : 0, "hasFocus", follows(viewer, p.id) ? 1 : 0);
    }

    /** A circle comment (CommentListBean). */
    Map<String, Object> circleCommentJson(Comment c, User viewer) {
        String[] a = author(c.author);
        return map("id", c.id, "name", a[0], "phone", c.author, "logo", a[1], "userLevel", a[2], "content", c.content,
                "created", c.created, "thumbupNum", of(likes, c.id).size(), "hasLiked", liked(viewer, c.id) ? 1 : 0,
                "count", replies(c.id).size());
    }

    /** A goods or micro comment. */
    Map<String, Object> commentJson(Comment c, User viewer) {
        String[] a = author(c.author);
        return map("id", c.id, "name", a[0], "medias", a[1], "phone", c.author, "userLevel", a[2], "content", c.content,
                "created", c.created, "thumbup", of(likes, c.id).size(), "status", flag(liked(viewer, c.id)));
    }

    Map<String, Object> replyJson(Comment r, User viewer) {
        Comment son = r.replyTo == null ? null : comment(r.replyTo);
        return map("microCommentFather", commentJson(r, viewer), "content", r.content,
                "microCommentSon", son == null ? map() : map("id", son.id, "name", author(son.author)[0], "content", son.content));
    }

    Map<String, Object> threadJson(Comment top, List<Comment> replies, User viewer) {
        return map("microCommentGrandpa", commentJson(top, viewer),
                "microCommentFather", replies.stream().map(r -> replyJson(r, viewer)).collect(Collectors.toList()));
    }

    Map<String, Object> microJson(Micro p, User viewer) {
        Company c = company(p.cpyid);
        return map("id", p.id, "cpyId", p.cpyid, "company", c == null ? "" : c.cpname, "text", p.text, "medias", p.medias,
                "thumbup", of(likes, p.id).size(), "commentNum", commentsOn(p.id).size(), "forwarding", p.forwarding,
                "created", p.created, "status", flag(liked(viewer, p.id)), "phoneList", new ArrayList<>(of(likes, p.id)));
    }

    List<Map<String, Object>> bannersJson(String slot) {
        return banners.stream().filter(b -> b.slot.equals(slot))
                .map(b -> map("image", b.image, "name", b.name, "cpyid", b.cpyid, "spuid", b.spuid)).collect(Collectors.toList());
    }
}
