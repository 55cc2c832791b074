/*
 * Plain holder for one symptom option: an integer type and symptom code plus two icon resource
 * ids, one for the normal state and one for the selected state. Every field has a getter and
 * setter, and toString prints all four.
 */
package com.bm.android.thermometer.module.home.model;

public class SymptomInfo {
    private int type;
    private int symptom;
    private int normalIcon;
    private int selectedIcon;

    public SymptomInfo() {
    }

    public SymptomInfo(int type, int symptom, int normalIcon, int selectedIcon) {
        this.type = type;
        this.symptom = symptom;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSymptom() {
        return symptom;
    }

    public void setSymptom(int symptom) {
        this.symptom = symptom;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String toString() {
        return "SymptomInfo{" +
                "type=" + type +
                ", symptom=" + symptom +
                ", normalIcon=" + normalIcon +
                ", selectedIcon=" + selectedIcon +
                '}';
    }
}
