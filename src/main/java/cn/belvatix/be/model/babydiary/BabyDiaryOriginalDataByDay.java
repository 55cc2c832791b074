/*
 * Gathers everything recorded for one day of a baby diary: temperatures, body-status entries,
 * special-day bits, an image and one chosen diary entry. Callers feed in items one at a time
 * through the add methods and setDiary. These build the lists on demand, merge special days into
 * one bit mask and keep only the diary whose priority number is lowest.
 */
package cn.belvatix.be.model.babydiary;

import cn.belvatix.be.model.Temperature;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.google.common.collect.Lists;

import java.util.List;

public class BabyDiaryOriginalDataByDay {

    private int timestamp;

    private List<Temperature> temperatureList;

    private List<BodyStatus> bodyStatusList = Lists.newArrayList();

    private int specialDayFlag;

    private BabyDiaryImageInfo image;

    private BabyDiaryInfo diary;

    public BabyDiaryImageInfo getImage() {
        return image;
    }

    public void setImage(BabyDiaryImageInfo image) {
        this.image = image;
    }

    public BabyDiaryInfo getDiary() {
        return diary;
    }

    public void setDiary(BabyDiaryInfo diary) {
        // Keeps the first diary offered and afterwards replaces it only when the new priority
        // number is strictly smaller. With a held priority of 2, a diary of priority 1 replaces it
        // while another of priority 2 is ignored, so ties keep the earlier one.
        if (this.diary == null || this.diary.getPriority() > diary.getPriority()) {
            this.diary = diary;
        }
    }

    public void addTemperature(Temperature temperature) {
        // The temperature list starts null and is created on the first add, so getTemperatureList
        // returns null for a day with no temperatures.
        if (temperatureList == null) {
            temperatureList = Lists.newArrayList();
        }
        temperatureList.add(temperature);
    }

    public void addBodyStatus(BodyStatus bodyStatus){
        // The list is created eagerly, but setBodyStatusList can replace it with null, so the add
        // path re-creates it.
        if(bodyStatusList == null){
            bodyStatusList = Lists.newArrayList();
        }

        bodyStatusList.add(bodyStatus);
    }

    public void addSpecialDay(BabyDiarySpecialDay babyDiarySpecialDay) {
        // Special days accumulate by bitwise OR, so adding the same flag twice leaves the mask
        // unchanged; flags 1 and 32 combine into 33.
        this.specialDayFlag |= babyDiarySpecialDay.getFlag();
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public List<Temperature> getTemperatureList() {
        return temperatureList;
    }

    public void setTemperatureList(List<Temperature> temperatureList) {
        this.temperatureList = temperatureList;
    }

    public List<BodyStatus> getBodyStatusList() {
        return bodyStatusList;
    }

    public void setBodyStatusList(List<BodyStatus> bodyStatusList) {
        this.bodyStatusList = bodyStatusList;
    }

    public int getSpecialDayFlag() {
        return specialDayFlag;
    }

    public void setSpecialDayFlag(int specialDayFlag) {
        this.specialDayFlag = specialDayFlag;
    }

    @Override
    public String toString() {
        // Image and diary are left out of this text.
        return "BabyDiaryOriginalDataByDay{" +
                "timestamp=" + timestamp +
                ", temperatureList=" + temperatureList +
                ", bodyStatusList=" + bodyStatusList +
                ", specialDayFlag=" + specialDayFlag +
                '}';
    }

    public enum SpecialDayFlag {

        /**
         * Each constant is a distinct bit, so several can be carried together in one int mask.
         */
        BIRTHDAY(1),
        HUNDRED_DAYS(1 << 1),
        CHILDRENS_DAY(1 << 2),
        MOTHERS_DAY(1 << 3),
        FIRST_BIRTHDAY(1 << 4),
        TODAY(1 << 5);

        private final int value;

        SpecialDayFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
