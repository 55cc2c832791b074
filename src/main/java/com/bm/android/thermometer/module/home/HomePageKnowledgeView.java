/*
 * Shows up to three health-knowledge articles on the home page, taken either from a per-day cache
 * or from the network. loadKnowledge either renders cached items, or asks PageManager for
 * categories, picks the one matching the user's type and hands its id to getKnowledgeInfo, which
 * trims, caches and renders the reply. The cache is one SharedPreferences file whose key joins
 * user type, language and the start of today, so a new day, language or user type misses. Each
 * path that completes, failures included, ends in notifyLoadFinish, so the listener hears once per
 * load.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.view.knowledge.controller.PageManager;

import java.util.List;

/**
 * 健康知识
 */

public class HomePageKnowledgeView extends RelativeLayout {
    /**
     * Container that setList fills with one item row per article.
     */
    @BindView(R.id.knowledge_list)
    LinearLayout linearLayout;

    private Context context;
    /**
     * Optional; notifyLoadFinish skips the call while it is null.
     */
    private OnLoadKnowledgeListener onLoadKnowledgeListener;

    /**
     * Used both as the SharedPreferences file name and as the prefix of every cache key built by
     * getKnowledgeKey.
     */
    private static final String CACHE_KNOWLEDGE = "HomeKnowledge_";

    public HomePageKnowledgeView(Context context) {
        this(context, null);
    }

    public HomePageKnowledgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before binding, because the binding looks up
     * knowledge_list among the inflated children.
     */
    public HomePageKnowledgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_knowledge, this);
        ButterKnife.bind(this);
    }

    /**
     * With refresh false, a non-null cache for today's key is shown with no network call; with
     * refresh true, or on a cache miss, categories are fetched first and then the articles.
     */
    public void loadKnowledge(boolean refresh) {
        if (!refresh && loadCache() != null) {
            setList(loadCache());
            notifyLoadFinish();
        } else {
            PageManager.getInstance().getCategoryInfo(context, new ICallback<List<CategoryInfo>>() {
                @Override
                public void onResponse(List<CategoryInfo> categoryInfo, Response response) {
                    // -1 marks that no server category matched the user's type, and then the
                    // built-in id from getCategoryId is used instead. The loop has no break, so if
                    // several categories share the user's type, the last one wins.
                    int typeId = -1;
                    if (categoryInfo != null && categoryInfo.size() > 0) {
                        for (CategoryInfo info : categoryInfo) {
                            if (info.getUserType() == UserBusinessManager.getInstance().getUserModel(context).getType()) {
                                typeId = info.getId();
                            }
                        }
                    }
                    if (typeId == -1) {
                        typeId = getCategoryId();
                    }

                    getKnowledgeInfo(typeId);
                }

                @Override
                public void onFailure(Throwable error) {
                    notifyLoadFinish();
                }
            });
        }
    }

    /**
     * Requests articles for the given category id; a successful non-empty reply has its first
     * three cached and shown, e.g. 20 returned articles become 3, while 2 stay 2. An unsuccessful
     * or empty reply leaves the current rows and cache untouched.
     */
    private void getKnowledgeInfo(int id) {
        PageManager.getInstance().getKnowledgeInfo(context, id, 20, 0, 20, true, new ICallback<List<KnowledgeInfo>>() {
            @Override
            public void onResponse(List<KnowledgeInfo> knowledgeInfos, Response response) {
                if (response.isSuccessful() && knowledgeInfos != null && knowledgeInfos.size() > 0) {
                    List<KnowledgeInfo> list;
                    if (knowledgeInfos.size() >= 3) {
                        list = knowledgeInfos.subList(0, 3);
                    } else {
                        list = knowledgeInfos;
                    }
                    cache(list);
                    setList(list);
                }
                notifyLoadFinish();
            }

            @Override
            public void onFailure(Throwable error) {
                notifyLoadFinish();
            }
        });
    }

    /**
     * Fallback mapping from app language and user type to a fixed category id; any type other than
     * conception, contraception or menstruation maps to pregnancy. For example, a contraception
     * user with a non-Chinese language gets ENGLISH_BIRTH_CONTROL, id 7.
     */
    private int getCategoryId() {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        boolean isChinese = LanguageManager.getInstance().isChinese(context);
        if (isChinese) {
            if (user.getType() == UserType.CONCEPTION.getValue()) {
                return KnowledgeCategoryId.CHINESE_GETTING_PREGNANT.getId();
            } else if (user.getType() == UserType.CONTRACEPTION.getValue()) {
                return KnowledgeCategoryId.CHINESE_BIRTH_CONTROL.getId();
            } else if (user.getType() == UserType.MENSTRUATION.getValue()) {
                return KnowledgeCategoryId.CHINESE_MENSTRUAL_CYCLE.getId();
            } else {
                return KnowledgeCategoryId.CHINESE_PREGNANCY.getId();
            }
        } else {
            if (user.getType() == UserType.CONCEPTION.getValue()) {
                return KnowledgeCategoryId.ENGLISH_GETTING_PREGNANT.getId();
            } else if (user.getType() == UserType.CONTRACEPTION.getValue()) {
                return KnowledgeCategoryId.ENGLISH_BIRTH_CONTROL.getId();
            } else if (user.getType() == UserType.MENSTRUATION.getValue()) {
                return KnowledgeCategoryId.ENGLISH_MENSTRUAL_CYCLE.getId();
            } else {
                return KnowledgeCategoryId.ENGLISH_PREGNANCY.getId();
            }
        }
    }

    /**
     * Removes old rows first so repeated loads replace rather than append; a null or empty list
     * leaves the container empty. Every row except the last gets a divider, e.g. three articles
     * give dividers under the first two only.
     */
    private void setList(List<KnowledgeInfo> knowledgeInfos) {
        linearLayout.removeAllViews();
        if (knowledgeInfos != null && knowledgeInfos.size() > 0) {
            for (int i = 0; i < knowledgeInfos.size(); i++) {
                KnowledgeInfo info = knowledgeInfos.get(i);
                HomePageKnowledgeItem item = new HomePageKnowledgeItem(context);
                item.setData(info);
                if (i == knowledgeInfos.size() - 1) {
                    item.setDivider(false);
                } else {
                    item.setDivider(true);
                }
                linearLayout.addView(item);
            }
        }
    }

    private void notifyLoadFinish() {
        if (onLoadKnowledgeListener != null) {
            onLoadKnowledgeListener.onLoadFinish();
        }
    }

    public void setOnLoadKnowledgeListener(OnLoadKnowledgeListener onLoadKnowledgeListener) {
        this.onLoadKnowledgeListener = onLoadKnowledgeListener;
    }

    public interface OnLoadKnowledgeListener {
        void onLoadFinish();
    }

    /**
     * Serializes the list to JSON and stores it under today's key; clear() first drops every other
     * entry in the file, so only the latest day, type and language combination is kept.
     */
    private void cache(List<KnowledgeInfo> info) {
        String knowClassString = GsonUtil.getGson().toJson(info);
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(CACHE_KNOWLEDGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().putString(getKnowledgeKey(), knowClassString).apply();
    }

    /**
     * Returns whatever GsonUtil builds from the stored JSON; the string is null when today's key
     * has no entry, and loadKnowledge treats a null result as a cache miss.
     */
    private List<KnowledgeInfo> loadCache() {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CACHE_KNOWLEDGE, Context.MODE_PRIVATE);
        String knowledgeList = sharedPreferences.getString(getKnowledgeKey(), null);
        return GsonUtil.fromJsonArray(knowledgeList, KnowledgeInfo.class);
    }

    /**
     * Joins user type, language and the start-of-today timestamp, e.g. type 2 gives
     * "HomeKnowledge_2_" followed by the language, "_" and the day stamp; since the stamp changes
     * with the day, each new day starts with a miss.
     */
    private String getKnowledgeKey() {
        short type = UserBusinessManager.getInstance().getUserModel(context).getType();
        long todayBegin = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        int todayStamp = TimeUtil.getTimestamp(todayBegin);
        return CACHE_KNOWLEDGE + type + "_" + LanguageManager.getInstance().getLanguage(context) + "_" + todayStamp;
    }

    /**
     * Built-in category ids, 1 to 4 for Chinese and 5 to 8 for other languages, used only when the
     * server's categories give no match.
     */
    private enum KnowledgeCategoryId {
        CHINESE_GETTING_PREGNANT(1), // 备孕
        CHINESE_PREGNANCY(2), // 孕产
        CHINESE_BIRTH_CONTROL(3), // 避孕
        CHINESE_MENSTRUAL_CYCLE(4), // 经期
        ENGLISH_GETTING_PREGNANT(5),
        ENGLISH_PREGNANCY(6),
        ENGLISH_BIRTH_CONTROL(7),
        ENGLISH_MENSTRUAL_CYCLE(8),
        ;

        private int id;

        KnowledgeCategoryId(int i) {
            this.id = i;
        }

        public int getId() {
            return id;
        }
    }
}
