/*
 * Caches poster, category and per-category knowledge lists as JSON strings in private
 * SharedPreferences files. Each list type gets its own preferences file, and the same constant
 * names both the file and the key inside it. Knowledge lists add the category id to the file name,
 * so each category keeps its own copy. Setters serialize with the shared Gson from GsonUtil, and
 * getters return the raw JSON, leaving parsing to the caller.
 */
package com.bm.android.thermometer.view.knowledge.controller;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;
import cn.belvatix.be.model.web.PosterInfo;

import com.basic.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class KnowledgeSharedPreferences {
    private static KnowledgeSharedPreferences knowledgeInstance = new KnowledgeSharedPreferences();

    private static final String POSTER_INFO = "POSTER_INFO";
    private static final String CATEGORY_INFO = "CATEGORY_INFO";
    private static final String KNOWLEDGE_INFO = "KNOWLEDGE_INFO";

    public static KnowledgeSharedPreferences getInstance() {
        return knowledgeInstance;
    }

    private KnowledgeSharedPreferences() {
    }

    public void setListPosterInfo(Context context, List<PosterInfo> listInfo) {
        SharedPreferences mPrefs = context.getSharedPreferences(POSTER_INFO, Context.MODE_PRIVATE);
        Gson gson = GsonUtil.getGson();
        String json = gson.toJson(listInfo);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after sees the new value.
        mEditor.putString(POSTER_INFO, json);
        mEditor.apply();
    }

    public String getListPosterInfo(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(POSTER_INFO,
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing has been stored yet, so callers should
        // check for that before parsing.
        return mPrefs.getString(POSTER_INFO, "");
    }

    public void setListCategoryInfo(Context context, List<CategoryInfo> listInfo) {
        SharedPreferences mPrefs = context.getSharedPreferences(CATEGORY_INFO, Context.MODE_PRIVATE);
        Gson gson = GsonUtil.getGson();
        String json = gson.toJson(listInfo);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(CATEGORY_INFO, json);
        mEditor.apply();
    }

    public String getListCategoryInfo(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(CATEGORY_INFO,
                Context.MODE_PRIVATE);
        return mPrefs.getString(CATEGORY_INFO, "");
    }

    public void setListKnowledgeInfo(Context context, int categoryFragmentId, List<KnowledgeInfo> listInfo) {
        // Category id 3 gives the file KNOWLEDGE_INFO3 while the key inside stays KNOWLEDGE_INFO,
        // so one category's write never overwrites another's.
        SharedPreferences mPrefs = context.getSharedPreferences(KNOWLEDGE_INFO + String.valueOf(categoryFragmentId), Context.MODE_PRIVATE);
        Gson gson = GsonUtil.getGson();
        String json = gson.toJson(listInfo);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(KNOWLEDGE_INFO, json);
        mEditor.apply();
    }

    public String getListKnowledgeInfo(Context context, int categoryFragmentId) {
        SharedPreferences mPrefs = context.getSharedPreferences(KNOWLEDGE_INFO + String.valueOf(categoryFragmentId),
                Context.MODE_PRIVATE);
        return mPrefs.getString(KNOWLEDGE_INFO, "");
    }
}
