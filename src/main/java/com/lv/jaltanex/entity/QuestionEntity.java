/*
 * Holds the FAQ payload: banner image strings and a list of questions. Each QuestionBean can
 * travel through a Parcel. It writes its title and then its list of ContextBean sections, which go
 * in as Serializable values, and the Parcel constructor reads them back in the same order.
 */
package com.lv.jaltanex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题：顶部图片 + 问题列表
 */
public class QuestionEntity {

    private List<String> banner;
    private List<QuestionBean> question;

    public List<String> getBanner() {
        return banner;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    /**
     * 一个问题，经 Intent 传给详情页
     */
    public static class QuestionBean implements Parcelable {

        private String title;
        private List<ContextBean> context;

        /**
         * Reads fields in exactly the order writeToParcel writes them. A change on one side must
         * be mirrored on the other, or reading mixes fields or fails.
         */
        protected QuestionBean(Parcel in) {
            title = in.readString();
            // The list is created first because readList fills an existing list rather than
            // returning one. ContextBean's class loader lets each Serializable section be rebuilt.
            context = new ArrayList<>();
            in.readList(context, ContextBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeList(context);
        }

        @Override
        public int describeContents() {
            // 0 means the written contents include no special objects such as file descriptors.
            return 0;
        }

        /**
         * Android looks up this static CREATOR by name to rebuild a QuestionBean from a Parcel,
         * for example when reading it back out of an Intent.
         */
        public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
            @Override
            public QuestionBean createFromParcel(Parcel in) {
                return new QuestionBean(in);
            }

            @Override
            public QuestionBean[] newArray(int size) {
                return new QuestionBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public List<ContextBean> getContext() {
            return context;
        }

        /**
         * 回答的一段：小标题 + 若干段文字
         */
        public static class ContextBean implements Serializable {

            private String title;
            private List<String> content;

            public String getTitle() {
                return title;
            }

            /**
             * Each String in the list is one paragraph of the answer section.
             */
            public List<String> getContent() {
                return content;
            }
        }
    }
}
