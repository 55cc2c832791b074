/*
 * Persists the user and that user's family members in private SharedPreferences as Gson JSON. The
 * user record lives in USER_STORAGE and the family members as one JSON array in FAMILY_STORAGE.
 * Phone number, email and country code are duplicated into USER_STORAGE_KEEP. clearUser wipes the
 * first two files but leaves the KEEP file, so those three values outlast it. Nothing is cached:
 * each write reads the current entry, changes it in memory and rewrites the whole entry.
 */
package com.bm.android.thermometer.user.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.FamilyMember;
import cn.belvatix.be.model.User;
import cn.belvatix.be.unit.HeightUnit;

import com.basic.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserStorage {
    /**
     * File names double as keys. USER_STORAGE and FAMILY_STORAGE each hold a single entry under
     * their own name, while the KEEP file holds three separate keys.
     */
    private static final String USER_STORAGE = "USER_STORAGE";
    private static final String USER_STORAGE_KEEP = "USER_STORAGE_KEEP";
    private static final String USER_STORAGE_PHONE = "USER_STORAGE_PHONE";
    private static final String USER_STORAGE_COUNTRY_CODE = "USER_STORAGE_COUNTRY_CODE";
    private static final String USER_STORAGE_EMAIL = "USER_STORAGE_EMAIL";

    private static final String FAMILY_STORAGE = "FAMILY_STORAGE";

    /**
     * Called both directly and at the end of updateUser, so every user save also refreshes the
     * KEEP copy of phone, email and country code.
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE, Context.MODE_PRIVATE);
        String str = GsonUtil.getGson().toJson(user);
        sp.edit().putString(USER_STORAGE, str).apply();

        SharedPreferences spKeep = context.getSharedPreferences(USER_STORAGE_KEEP, Context.MODE_PRIVATE);
        spKeep.edit()
                .putLong(USER_STORAGE_PHONE, user.getPhoneNo())
                .putString(USER_STORAGE_EMAIL, user.getEmail())
                .putInt(USER_STORAGE_COUNTRY_CODE, user.getCountryCode())
                .apply();
    }

    /**
     * Returns null when no user JSON is stored or after clearUser, because the empty-string
     * default skips parsing. Callers, including updateUser, must handle that.
     */
    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE, Context.MODE_PRIVATE);
        String userJSON = sp.getString(USER_STORAGE, "");
        if (!TextUtils.isEmpty(userJSON)) {
            return GsonUtil.getGson().fromJson(userJSON, User.class);
        }
        return null;
    }

    /**
     * Read from the KEEP file, so the value survives clearUser; 0 means nothing was ever saved.
     */
    public static long getPhoneNo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE_KEEP, Context.MODE_PRIVATE);
        return sp.getLong(USER_STORAGE_PHONE, 0);
    }

    /**
     * Like getPhoneNo, this defaults to 0 if no user was ever saved.
     */
    public static int getCountryCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE_KEEP, Context.MODE_PRIVATE);
        return sp.getInt(USER_STORAGE_COUNTRY_CODE, 0);
    }

    /**
     * Defaults to an empty string, not null, when nothing was saved.
     */
    public static String getEmail(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE_KEEP, Context.MODE_PRIVATE);
        return sp.getString(USER_STORAGE_EMAIL, "");
    }

    /**
     * Clears whole files, not single keys. The KEEP file is not touched, so getPhoneNo,
     * getCountryCode and getEmail still return the last saved values afterwards.
     */
    public static void clearUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_STORAGE, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
        SharedPreferences familySp = context.getSharedPreferences(FAMILY_STORAGE, Context.MODE_PRIVATE);
        familySp.edit().clear().apply();
    }

    /**
     * Appends without checking ids, so saving a member whose id is already stored leaves two
     * entries. updateFamilyMember then merges into both, and deleteFamily removes only the first.
     */
    public static void saveFamilyMember(Context context, FamilyMember familyMember) {
        List<FamilyMember> members = getMembers(context);
        members.add(familyMember);
        SharedPreferences sp = context.getSharedPreferences(FAMILY_STORAGE, Context.MODE_PRIVATE);
        String str = GsonUtil.getGson().toJson(members);
        sp.edit().putString(FAMILY_STORAGE, str).apply();
    }

    /**
     * Merges into every stored member with the same id, since the loop does not stop at the first
     * match. If no id matches, the unchanged list is still rewritten.
     */
    public static void updateFamilyMember(Context context, FamilyMember familyMember) {
        List<FamilyMember> members = getMembers(context);
        for (FamilyMember member : members) {
            if (member.getId() == familyMember.getId()) {
                // A field is copied only when it carries a value: a non-empty string, a non-null
                // gender or a number above zero. For example, an incoming member with height 0 and
                // weight 12 keeps the stored height and replaces the weight. This path can
                // therefore never reset a number to 0 or a string to empty.
                if (!TextUtils.isEmpty(familyMember.getAvatarAddress())) {
                    member.setAvatarAddress(familyMember.getAvatarAddress());
                }
                if (familyMember.getBirthday() > 0) {
                    member.setBirthday(familyMember.getBirthday());
                }
                if (!TextUtils.isEmpty(familyMember.getDeviceNickname())) {
                    member.setDeviceNickname(familyMember.getDeviceNickname());
                }
                if (familyMember.getGender() != null) {
                    member.setGender(familyMember.getGender());
                }
                if (familyMember.getGestationalAge() > 0) {
                    member.setGestationalAge(familyMember.getGestationalAge());
                }
                if (familyMember.getHeadCircumference() > 0) {
                    member.setHeadCircumference(familyMember.getHeadCircumference());
                }
                if (familyMember.getHeight() > 0) {
                    member.setHeight(familyMember.getHeight());
                }
                if (familyMember.getHeightUnit() > 0) {
                    member.setHeightUnit(familyMember.getHeightUnit());
                }
                if (!TextUtils.isEmpty(familyMember.getNickname())) {
                    member.setNickname(familyMember.getNickname());
                }
                if (familyMember.getRole() > 0) {
                    member.setRole(familyMember.getRole());
                }
                if (familyMember.getStatus() > 0) {
                    member.setStatus(familyMember.getStatus());
                }
                if (!TextUtils.isEmpty(familyMember.getTimezone())) {
                    member.setTimezone(familyMember.getTimezone());
                }
                if (familyMember.getUserBannerId() > 0) {
                    member.setUserBannerId(familyMember.getUserBannerId());
                }
                if (familyMember.getUserId() > 0) {
                    member.setUserId(familyMember.getUserId());
                }
                if (familyMember.getWeight() > 0) {
                    member.setWeight(familyMember.getWeight());
                }
                if (familyMember.getWeightUnit() > 0) {
                    member.setWeightUnit(familyMember.getWeightUnit());
                }
            }
        }
        SharedPreferences sp = context.getSharedPreferences(FAMILY_STORAGE, Context.MODE_PRIVATE);
        String str = GsonUtil.getGson().toJson(members);
        sp.edit().putString(FAMILY_STORAGE, str).apply();
    }

    /**
     * An empty or missing entry gives a fresh empty ArrayList, which saveFamilyMember can add to.
     * Otherwise the list comes from GsonUtil.fromJsonArray.
     */
    public static List<FamilyMember> getMembers(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FAMILY_STORAGE, Context.MODE_PRIVATE);
        String familiesJSON = sp.getString(FAMILY_STORAGE, "");
        if (!TextUtils.isEmpty(familiesJSON)) {
            return GsonUtil.fromJsonArray(familiesJSON, FamilyMember.class);
        } else {
            return new ArrayList<>();
        }
    }

    public static void deleteFamily(Context context, int familyId) {
        List<FamilyMember> members = getMembers(context);
        for (FamilyMember member : members) {
            if (member.getId() == familyId) {
                // The break right after remove matters: continuing a for-each over an ArrayList
                // after removing from it throws ConcurrentModificationException. It also means
                // only the first member with that id is removed.
                members.remove(member);
                break;
            }
        }
        // An unknown familyId leaves the list as it is, but the list is still written back.
        SharedPreferences sp = context.getSharedPreferences(FAMILY_STORAGE, Context.MODE_PRIVATE);
        String str = GsonUtil.getGson().toJson(members);
        sp.edit().putString(FAMILY_STORAGE, str).apply();
    }

    /**
     * Merges a partial User into the stored one and saves the result. When no user is stored, the
     * call does nothing and the incoming data is dropped rather than saved.
     */
    public static void updateUser(Context context, User userModel) {
        User oldModel = getUser(context);
        if (oldModel != null) {
            // Most fields follow the rule "non-empty string, or a value above zero". The
            // exceptions are birthday and appFlag, which accept any non-zero value including
            // negatives, and flag.
            if (!TextUtils.isEmpty(userModel.getEmail())) {
                oldModel.setEmail(userModel.getEmail());
            }
            if (!TextUtils.isEmpty(userModel.getCountry())) {
                oldModel.setCountry(userModel.getCountry());
            }
            if (userModel.getPhoneNo() > 0) {
                oldModel.setPhoneNo(userModel.getPhoneNo());
            }
            if (userModel.getSelfMemberId() > 0) {
                oldModel.setSelfMemberId(userModel.getSelfMemberId());
            }
            if (userModel.getBirthday() != 0) {
                oldModel.setBirthday(userModel.getBirthday());
            }
            if (userModel.getCreateTime() > 0) {
                oldModel.setCreateTime(userModel.getCreateTime());
            }
            if (!TextUtils.isEmpty(userModel.getNickname())) {
                oldModel.setNickname(userModel.getNickname());
            }
            if (userModel.getMenstruationDays() > 0) {
                oldModel.setMenstruationDays(userModel.getMenstruationDays());
            }
            if (userModel.getMenstruationPeriod() > 0) {
                oldModel.setMenstruationPeriod(userModel.getMenstruationPeriod());
            }
            if (!TextUtils.isEmpty(userModel.getWeixinId())) {
                oldModel.setWeixinId(userModel.getWeixinId());
            }
            if (!TextUtils.isEmpty(userModel.getWeiboId())) {
                oldModel.setWeiboId(userModel.getWeiboId());
            }
            if (!TextUtils.isEmpty(userModel.getQqId())) {
                oldModel.setQqId(userModel.getQqId());
            }
            if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
                oldModel.setAvatarAddress(userModel.getAvatarAddress());
            }
            if (userModel.getType() > 0) {
                oldModel.setType(userModel.getType());
            }
            if (!TextUtils.isEmpty(userModel.getRegisterTimezone())) {
                oldModel.setRegisterTimezone(userModel.getRegisterTimezone());
            }
            // Because this test is >= 0, an incoming flag of 0 overwrites the stored flag, and
            // only a negative flag leaves it unchanged. For example, with a stored flag of 3, an
            // incoming 0 gives 0 while an incoming -1 keeps 3.
            if (userModel.getFlag() >= 0) {
                oldModel.setFlag(userModel.getFlag());
            }
            if (userModel.getMinPeriodDays() > 0) {
                oldModel.setMinPeriodDays(userModel.getMinPeriodDays());
            }
            if (userModel.getMaxPeriodDays() > 0) {
                oldModel.setMaxPeriodDays(userModel.getMaxPeriodDays());
            }
            if (!TextUtils.isEmpty(userModel.getReceiverCode())) {
                oldModel.setReceiverCode(userModel.getReceiverCode());
            }
            if (!TextUtils.isEmpty(userModel.getSenderCode())) {
                oldModel.setSenderCode(userModel.getSenderCode());
            }
            if (userModel.getRole() > 0) {
                oldModel.setRole(userModel.getRole());
            }
            if (!TextUtils.isEmpty(userModel.getImToken())) {
                oldModel.setImToken(userModel.getImToken());
            }
            if (userModel.getAvailablePoints() > 0) {
                oldModel.setAvailablePoints(userModel.getAvailablePoints());
            }
            if (!TextUtils.isEmpty(userModel.getTemporaryId())) {
                oldModel.setTemporaryId(userModel.getTemporaryId());
            }
            if (userModel.getAppFlag() != 0) {
                oldModel.setAppFlag(userModel.getAppFlag());
            }
            if (userModel.getHeight() > 0) {
                oldModel.setHeight(userModel.getHeight());
            }
            // The height unit is taken only when its value exceeds that of HeightUnit.UNKNOWN, so
            // an unknown unit never overwrites a known one.
            if (userModel.getHeightUnit() > HeightUnit.UNKNOWN.getValue()) {
                oldModel.setHeightUnit(userModel.getHeightUnit());
            }
            // saveUser also rewrites the KEEP file from the merged record, so phone, email and
            // country code there follow this update.
            saveUser(context, oldModel);
        }
    }

}
