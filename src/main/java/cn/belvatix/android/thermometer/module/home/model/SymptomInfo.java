/*
 * A plain holder for one symptom entry made of four int values (type, symptom, normalIcon,
 * selectedIcon), with a getter and setter for each and a toString for logging.
 */
package cn.belvatix.android.thermometer.module.home.model;

public class SymptomInfo {
    private int type;
    private int symptom;
    private int normalIcon;
    private int selectedIcon;

    /**
     * The no-argument form leaves all four values at 0 until the setters are called.
     */
    public SymptomInfo() {
    }

    /**
     * The arguments run type, symptom, normalIcon, selectedIcon, and each is stored exactly as
     * given, with no range check.
     */
    public SymptomInfo( int type, int symptom, int normalIcon, int selectedIcon) {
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
