package stubserver;

import static stubserver.StubServer.db;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.Db.Company;
import stubserver.Db.Goods;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

/** Home, classify and company lists (system/), and search (search/). */
final class SystemRoutes {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    static void add(Map<String, Endpoint> routes) {
        routes.put("system/splashScreen", q -> db.splash);
        routes.put("system/firstTopFindAll", q -> {
            String city = q.string("city");
            List<Company> inProvince = companies(c -> !q.province.isEmpty() && c.province.startsWith(q.province));
            List<Company> inCity = companies(c -> c.city.equals(city));
            Map<String, String> now = db.weather.getOrDefault(city, Map.of("cond_txt", "晴", "tmp", "25"));
            List<Object> weather = List.of(map("now", now));
            return map("bannerTop", db.bannersJson("home_top"),
                    "bannerSecond", db.companies.stream().sorted(Comparator.comparingLong((Company c) -> -c.created)).limit(5)
                            .map(c -> map("name", c.cpname, "cpyid", c.id)).collect(Collectors.toList()),
                    "search", db.hotWords, "todayWeather", map("HeWeather6", weather, "heWeather6", weather),
                    "provinceNum", inProvince.size(), "provinceNumRealAdd", count(inProvince, true),
                    "cityNum", inCity.size(), "cityNumRealAdd", count(inCity, true),
                    "cityNumAdd", companies(c -> c.created > Db.now() - WEEK).size(), "addNum", count(db.companies, true),
                    "cityNumTotal", db.onSale().filter(g -> inCity.stream().anyMatch(c -> c.id.equals(g.cpyid))).count(),
                    "countriesNum", db.companies.size(), "countriesNumAdd", count(db.companies, true),
                    "cname", industries(), "hotCompany", hot().stream().limit(10).map(c -> db.companyJson(c, q.user)).collect(Collectors.toList()));
        });
        routes.put("system/firstfootFindAll", q -> OauthRoutes.goods(q, db.onSale().sorted(Comparator.comparingInt((Goods g) -> -g.saleNum))));
        routes.put("system/findAll", q -> {
            int ca1id = db.industries.indexOf(q.string("cname")) + 1;
            if (ca1id == 0) {
                throw fail("没有该行业");
            }
            return map("search", db.hotWords, "banner", db.bannersJson("classify"), "companyList", map("items",
                    q.page(companies(c -> db.category(c.caid).ca1id == ca1id).stream().map(c -> db.companyJson(c, q.user)).collect(Collectors.toList()))));
        });
        routes.put("system/findCpyHot", q -> {
            List<Map<String, Object>> ranked = hot().stream().map(c -> db.companyJson(c, q.user)).collect(Collectors.toList());
            return map("banner", db.bannersJson("hot"), "hotCompanyTop", ranked.stream().limit(5).collect(Collectors.toList()),
                    "hotCompany", map("items", q.page(ranked)));
        });
        routes.put("system/findFactory", q -> byCategory(companies(c -> c.factory), q));
        routes.put("system/findNewCpy", q -> byCategory(db.companies.stream().sorted(Comparator.comparingLong((Company c) -> -c.created))
                .limit(20).collect(Collectors.toList()), q));
        routes.put("system/findNewSpu", q -> GoodsRoutes.shopPage(q, db.onSale().sorted(Comparator.comparingLong((Goods g) -> -g.created))
                .collect(Collectors.toList())));
        routes.put("system/commonProblem", q -> db.faq);
        routes.put("system/findMyFocusPublish", OauthRoutes::focusPublish);

        routes.put("search/searchSpu", q -> {
            String kw = q.string("name");
            Predicate<Goods> local = g -> !q.province.isEmpty() && db.company(g.cpyid).province.startsWith(q.province);
            switch (q.string("code")) {
                case "0":
                    return q.page(Stream.concat(db.onSale().map(g -> g.name), db.companies.stream().map(c -> c.cpname))
                            .filter(n -> n.contains(kw)).distinct().collect(Collectors.toList()));
                case "1":
                    return map("rows", OauthRoutes.goods(q, found(kw, db.onSale())));
                case "2":
                    return map("rows", OauthRoutes.goods(q, found(kw, db.onSale().filter(local))));
                case "3":
                    return map("rows", q.page(companies(c -> c.cpname.contains(kw) || c.caption.contains(kw)
                            || db.category(c.caid).name.contains(kw)).stream().map(c -> db.companyJson(c, q.user)).collect(Collectors.toList())));
                default:
                    throw fail("参数错误");
            }
        });
        // inside one company: 1 default, 2 by wants, 3 newest, 4 by comments
        routes.put("search/searchCpySpu", q -> {
            String kw = q.string("name");
            Stream<Goods> own = found(kw, db.onSale().filter(g -> g.cpyid.equals(q.string("cpyid"))));
            switch (q.string("code")) {
                case "0":
                    return q.page(own.map(g -> g.name).distinct().collect(Collectors.toList()));
                case "1":
                    return map("rows", OauthRoutes.goods(q, own));
                case "2":
                    return map("rows", OauthRoutes.goods(q, own.sorted(Comparator.comparingInt((Goods g) -> -g.saleNum))));
                case "3":
                    return map("rows", OauthRoutes.goods(q, own.sorted(Comparator.comparingLong((Goods g) -> -g.created))));
                case "4":
                    return map("rows", OauthRoutes.goods(q, own.sorted(Comparator.comparingInt((Goods g) -> -db.commentsOn(g.id).size()))));
                default:
                    throw fail("参数错误");
            }
        });
    }

    private static Stream<Goods> found(String kw, Stream<Goods> goods) {
        return goods.filter(g -> g.name.contains(kw) || g.bname.contains(kw) || g.introduction.contains(kw)
                || db.company(g.cpyid).cpname.contains(kw));
    }

    private static List<Company> companies(Predicate<Company> p) {
        return db.companies.stream().filter(p).collect(Collectors.toList());
    }

    private static long count(List<Company> list, boolean today) {
        return list.stream().filter(c -> Db.today(c.created) == today).count();
    }

    /** Companies by followers. */
    private static List<Company> hot() {
        return db.companies.stream().sorted(Comparator.comparingInt((Company c) -> -db.fans(c.id).size())).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> industries() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < db.industries.size(); i++) {
            list.add(map("name", db.industries.get(i), "image", Db.FILES + "seed-ind" + (i + 1) + ".png"));
        }
        return list;
    }

    private static List<Map<String, Object>> byCategory(List<Company> list, Req q) {
        Map<Integer, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Company c : list) {
            groups.computeIfAbsent(c.caid, k -> new ArrayList<>()).add(db.companyJson(c, q.user));
        }
        return groups.entrySet().stream().map(e -> map("category", db.categoryJson(db.category(e.getKey())), "companyList", e.getValue()))
                .collect(Collectors.toList());
    }
}
