/*
 * Converts between the app's stored model objects and the shared be.model types, and merges one
 * user record into another. generateFamilyMember and generateFamilyMemberModel copy every
 * family-member field one to one, in opposite directions. generateUser and updateUser copy a field
 * only when the source holds a non-empty string or a number that passes its guard, so an unset
 * value never overwrites the target. The class holds no state, so its methods can be called in any
 * order.
 */
package cn.belvatix.android.thermometer.user.storage;

import android.text.TextUtils;

import cn.belvatix.be.model.FamilyMember;
import cn.belvatix.be.model.Gender;
import cn.belvatix.be.model.User;

/**
 * Object - Storage handler
 */
public class UserStorage {

    /**
     * Builds a new FamilyMember from a stored FamilyMemberModel by calling each setter with no
     * checks, so empty or zero values in the model are carried over as they are. The model's
     * familyId becomes the member's id.
     */
    public FamilyMember generateFamilyMember(FamilyMemberModel old) {
        FamilyMember familyMember = new FamilyMember();
        familyMember.setId(old.getFamilyId());
        familyMember.setUserId(old.getUserId());
        // The model keeps gender as a number. It is narrowed to a byte before Gender.fromValue
        // maps it, so a code outside -128..127 would wrap to a different byte.
        familyMember.setGender(Gender.fromValue(old.getGender().byteValue()));
        familyMember.setStatus(old.getStatus());
        familyMember.setAvatarAddress(old.getAvatarAddress());
        familyMember.setBirthday(old.getBirthday());
        familyMember.setDeviceNickname(old.getDeviceNickname());
        familyMember.setHeight(old.getHeight());
        familyMember.setHeadCircumference(old.getHeadCircumference());
        familyMember.setGestationalAge(old.getGestationalAge());
        familyMember.setNickname(old.getNickname());
        familyMember.setWeight(old.getWeight());
        familyMember.setWeightUnit(old.getWeightUnit());
        familyMember.setHeightUnit(old.getHeightUnit());
        familyMember.setRole(old.getRole());
        return familyMember;
    }

    /**
     * Inverse of generateFamilyMember: fills a fresh FamilyMemberModel from a FamilyMember with no
     * checks, mapping id back to familyId.
     */
    public FamilyMemberModel generateFamilyMemberModel(FamilyMember familyMember) {
        FamilyMemberModel old = new FamilyMemberModel();
        old.setFamilyId(familyMember.getId());
        old.setUserId(familyMember.getUserId());
        old.setBirthday(familyMember.getBirthday());
        old.setAvatarAddress(familyMember.getAvatarAddress());
        old.setDeviceNickname(familyMember.getDeviceNickname());
        // Gender is stored as its numeric value widened to int, which matches the byte narrowing
        // in generateFamilyMember, so a round trip keeps the same code.
        old.setGender((int) familyMember.getGender().getValue());
        old.setHeight(familyMember.getHeight());
        old.setHeightUnit(familyMember.getHeightUnit());
        old.setHeadCircumference(familyMember.getHeadCircumference());
        old.setGestationalAge(familyMember.getGestationalAge());
        old.setNickname(familyMember.getNickname());
        old.setStatus(familyMember.getStatus());
        old.setWeight(familyMember.getWeight());
        old.setWeightUnit(familyMember.getWeightUnit());
        old.setRole(familyMember.getRole());
        return old;
    }

    /**
     * Builds a new User from a UserModel, setting a field only when it looks provided. Strings
     * must be non-empty (TextUtils.isEmpty treats null and "" alike), and each number must pass
     * the guard beside it. Skipped fields keep whatever a fresh User starts with. accessToken,
     * selfMemberId, facebookId, twitterId and googleId are not set here at all.
     */
    public User generateUser(UserModel old) {
        User userM = new User();
        if (!TextUtils.isEmpty(old.getEmail())) {
            userM.setEmail(old.getEmail());
        }
        if (!TextUtils.isEmpty(old.getCountry())) {
            userM.setCountry(old.getCountry());
        }
        // countryCode and birthday use != 0, so negative values are copied too, unlike the > 0
        // guards on most other numbers.
        if (old.getCountryCode() != 0) {
            userM.setCountryCode(old.getCountryCode());
        }
        if (old.getBirthday() != 0) {
            userM.setBirthday(old.getBirthday());
        }
        if (old.getCreateTime() > 0) {
            userM.setCreateTime(old.getCreateTime());
        }
        if (!TextUtils.isEmpty(old.getNickname())) {
            userM.setNickname(old.getNickname());
        }
        if (old.getLastMenstruation() > 0) {
            userM.setLastMenstruation(old.getLastMenstruation());
        }
        if (old.getMenstruationDays() > 0) {
            userM.setMenstruationDays(old.getMenstruationDays());
        }
        if (old.getMenstruationPeriod() > 0) {
            userM.setMenstruationPeriod(old.getMenstruationPeriod());
        }
        if (!TextUtils.isEmpty(old.getPassword())) {
            userM.setPassword(old.getPassword());
        }
        if (old.getPhoneNo() > 0l) {
            userM.setPhoneNo(old.getPhoneNo());
        }
        if (!TextUtils.isEmpty(old.getWeixinId())) {
            userM.setWeixinId(old.getWeixinId());
        }
        if (!TextUtils.isEmpty(old.getWeiboId())) {
            userM.setWeiboId(old.getWeiboId());
        }
        if (!TextUtils.isEmpty(old.getQqId())) {
            userM.setQqId(old.getQqId());
        }
        if (!TextUtils.isEmpty(old.getAvatarAddress())) {
            userM.setAvatarAddress(old.getAvatarAddress());
        }
        if (old.getVerifyCode() > 0) {
            userM.setVerifyCode(old.getVerifyCode());
        }
        // type is narrowed with shortValue, so a value above 32767 would wrap.
        if (old.getType() > 0) {
            userM.setType(old.getType().shortValue());
        }
        if (!TextUtils.isEmpty(old.getPhoneType())) {
            userM.setPhoneType(old.getPhoneType());
        }
        if (!TextUtils.isEmpty(old.getPhoneOSVersion())) {
            userM.setPhoneOSVersion(old.getPhoneOSVersion());
        }
        if (!TextUtils.isEmpty(old.getAppVersion())) {
            userM.setAppVersion(old.getAppVersion());
        }
        if (!TextUtils.isEmpty(old.getCarrier())) {
            userM.setCarrier(old.getCarrier());
        }
        if (!TextUtils.isEmpty(old.getRegisterTimezone())) {
            userM.setRegisterTimezone(old.getRegisterTimezone());
        }
        // flag uses >= 0, so 0 counts as a real value and is copied; only negatives mean unset.
        // For example, flag 0 gives a User flag of 0, while flag -1 leaves the default.
        if (old.getFlag() >= 0) {
            userM.setFlag(old.getFlag());
        }
        if (old.getMinPeriodDays() > 0) {
            userM.setMinPeriodDays(old.getMinPeriodDays());
        }
        if (old.getMaxPeriodDays() > 0) {
            userM.setMaxPeriodDays(old.getMaxPeriodDays());
        }
        if (!TextUtils.isEmpty(old.getPhoneId())) {
            userM.setPhoneId(old.getPhoneId());
        }
        if (old.getSource() > 0) {
            userM.setSource(old.getSource());
        }
        if (!TextUtils.isEmpty(old.getImToken())) {
            userM.setImToken(old.getImToken());
        }
        return userM;
    }


    /**
     * Merges newUser into oldUser in place and returns that same oldUser instance. A field is
     * overwritten only when newUser holds a non-empty string or a value that passes its guard, so
     * this method can never clear a field to empty or zero. For example, a newUser nickname of ""
     * keeps the old nickname, while any non-empty nickname replaces it.
     */
    public UserModel updateUser(UserModel oldUser, UserModel newUser) {
        if (!TextUtils.isEmpty(newUser.getEmail())) {
            oldUser.setEmail(newUser.getEmail());
        }
        if (!TextUtils.isEmpty(newUser.getCountry())) {
            oldUser.setCountry(newUser.getCountry());
        }
        if (newUser.getPhoneNo() > 0) {
            oldUser.setPhoneNo(newUser.getPhoneNo());
        }
        if (newUser.getSelfMemberId() > 0) {
            oldUser.setSelfMemberId(newUser.getSelfMemberId());
        }
        if (newUser.getBirthday() != 0) {
            oldUser.setBirthday(newUser.getBirthday());
        }
        if (newUser.getCreateTime() > 0) {
            oldUser.setCreateTime(newUser.getCreateTime());
        }
        if (!TextUtils.isEmpty(newUser.getNickname())) {
            oldUser.setNickname(newUser.getNickname());
        }
        if (newUser.getLastMenstruation() > 0) {
            oldUser.setLastMenstruation(newUser.getLastMenstruation());
        }
        if (newUser.getMenstruationDays() > 0) {
            oldUser.setMenstruationDays(newUser.getMenstruationDays());
        }
        if (newUser.getMenstruationPeriod() > 0) {
            oldUser.setMenstruationPeriod(newUser.getMenstruationPeriod());
        }
        if (!TextUtils.isEmpty(newUser.getWeixinId())) {
            oldUser.setWeixinId(newUser.getWeixinId());
        }
        if (!TextUtils.isEmpty(newUser.getWeiboId())) {
            oldUser.setWeiboId(newUser.getWeiboId());
        }
        if (!TextUtils.isEmpty(newUser.getQqId())) {
            oldUser.setQqId(newUser.getQqId());
        }
        if (!TextUtils.isEmpty(newUser.getFacebookId())) {
            oldUser.setFacebookId(newUser.getFacebookId());
        }
        if (!TextUtils.isEmpty(newUser.getTwitterId())) {
            oldUser.setTwitterId(newUser.getTwitterId());
        }
        if (!TextUtils.isEmpty(newUser.getGoogleId())) {
            oldUser.setGoogleId(newUser.getGoogleId());
        }
        if (!TextUtils.isEmpty(newUser.getAvatarAddress())) {
            oldUser.setAvatarAddress(newUser.getAvatarAddress());
        }
        if (newUser.getType() > 0) {
            oldUser.setType(newUser.getType());
        }
        if (!TextUtils.isEmpty(newUser.getPassword())) {
            oldUser.setPassword(newUser.getPassword());
        }
        if (!TextUtils.isEmpty(newUser.getAccessToken())) {
            oldUser.setAccessToken(newUser.getAccessToken());
        }
        // The access token and its expiry are guarded separately, so a new token arriving with
        // expiry 0 keeps the old expiry.
        if (newUser.getAccessTokenExpire() > 0) {
            oldUser.setAccessTokenExpire(newUser.getAccessTokenExpire());
        }
        if (!TextUtils.isEmpty(newUser.getRegisterTimezone())) {
            oldUser.setRegisterTimezone(newUser.getRegisterTimezone());
        }
        // As in generateUser, flag 0 overwrites (an old 3 becomes 0), while -1 keeps the old flag.
        if (newUser.getFlag() >= 0) {
            oldUser.setFlag(newUser.getFlag());
        }
        if (newUser.getMinPeriodDays() > 0) {
            oldUser.setMinPeriodDays(newUser.getMinPeriodDays());
        }
        if (newUser.getMaxPeriodDays() > 0) {
            oldUser.setMaxPeriodDays(newUser.getMaxPeriodDays());
        }
        if (!TextUtils.isEmpty(newUser.getReceiverCode())) {
            oldUser.setReceiverCode(newUser.getReceiverCode());
        }
        if (!TextUtils.isEmpty(newUser.getSenderCode())) {
            oldUser.setSenderCode(newUser.getSenderCode());
        }
        if (newUser.getRole() > 0) {
            oldUser.setRole(newUser.getRole());
        }

        if (!TextUtils.isEmpty(newUser.getImToken())) {
            oldUser.setImToken(newUser.getImToken());
        }
        if (!TextUtils.isEmpty(newUser.getImUserId())) {
            oldUser.setImUserId(newUser.getImUserId());
        }
        // availablePoints must be above 0, so a balance that drops to 0 is never written through
        // this merge.
        if (newUser.getAvailablePoints() > 0) {
            oldUser.setAvailablePoints(newUser.getAvailablePoints());
        }
        return oldUser;
    }
}
