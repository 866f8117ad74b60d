/*
 * Holds the whole home-screen payload in one object: two banner lists, hot search words, today's
 * weather, merchant counts by province, city and country, category entries and hot merchants.
 * Every field is read-only, and none has an initial value, so any list or bean that is not filled
 * stays null and callers check before iterating.
 */
package com.lv.jaltanex.entity;

import java.util.List;

/**
 * 首页：轮播、热搜、天气、商户统计、分类入口、热门商户
 */
public class JsonHomeEntity {

    /**
     * The top and second banner rows share the BannerEntity type.
     */
    private List<BannerEntity> bannerTop;
    private List<BannerEntity> bannerSecond;
    private List<String> search;
    private TodayWeatherBean todayWeather;
    /**
     * The counts come as totals alongside matching Add or RealAdd figures. This class does no
     * arithmetic between them, so any sum or difference shown is either worked out by the caller
     * or already present in the payload.
     */
    private int provinceNum;
    private int provinceNumRealAdd;
    private int cityNum;
    private int cityNumRealAdd;
    private int cityNumAdd;
    private int addNum;
    private int cityNumTotal;
    private int countriesNum;
    private int countriesNumAdd;
    private List<CnameBean> cname;
    private List<HotCompanyBean> hotCompany;

    public List<BannerEntity> getBannerTop() {
        return bannerTop;
    }

    public List<BannerEntity> getBannerSecond() {
        return bannerSecond;
    }

    public List<String> getSearch() {
        return search;
    }

    public TodayWeatherBean getTodayWeather() {
        return todayWeather;
    }

    public int getProvinceNum() {
        return provinceNum;
    }

    public int getProvinceNumRealAdd() {
        return provinceNumRealAdd;
    }

    public int getCityNum() {
        return cityNum;
    }

    public int getCityNumRealAdd() {
        return cityNumRealAdd;
    }

    public int getCityNumAdd() {
        return cityNumAdd;
    }

    public int getAddNum() {
        return addNum;
    }

    public int getCityNumTotal() {
        return cityNumTotal;
    }

    public int getCountriesNum() {
        return countriesNum;
    }

    public int getCountriesNumAdd() {
        return countriesNumAdd;
    }

    public List<CnameBean> getCname() {
        return cname;
    }

    public List<HotCompanyBean> getHotCompany() {
        return hotCompany;
    }

    /**
     * 和风天气 v6 格式
     */
    public static class TodayWeatherBean {

        /**
         * The field name breaks Java naming style. With a mapper that matches keys to field names,
         * renaming it would leave this list null.
         */
        private List<HeWeather6Bean> HeWeather6;

        /**
         * Current weather arrives inside a list, so callers index into it and must check that it
         * is non-empty before reading an element's now bean.
         */
        public List<HeWeather6Bean> getHeWeather6() {
            return HeWeather6;
        }

        public static class HeWeather6Bean {

            private NowBean now;

            public NowBean getNow() {
                return now;
            }

            public static class NowBean {

                private String cond_txt;
                /**
                 * tmp is a String, not a number, so it is shown as received, and any arithmetic on
                 * it needs parsing first.
                 */
                private String tmp;

                public String getCond_txt() {
                    return cond_txt;
                }

                public String getTmp() {
                    return tmp;
                }
            }
        }
    }

    public static class CnameBean {

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    public static class HotCompanyBean {

        private String id;
        private String logo;
        private String cpname;
        /**
         * Here cname is a single category-name string, while the outer cname field is a list of
         * CnameBean entries; the two share a name but not a type.
         */
        private String cname;
        private String province;
        /**
         * A plain int follower count, read-only here.
         */
        private int attentionNum;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCname() {
            return cname;
        }

        public String getProvince() {
            return province;
        }

        public int getAttentionNum() {
            return attentionNum;
        }
    }
}
