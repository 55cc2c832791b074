/*
 * Groups a class, its doctor, the user's registry and an avatar address into one read-only object;
 * any part that was never filled stays null.
 */
package cn.belvatix.be.model.microclass;

import cn.belvatix.be.model.Doctor;

/**
 * A class with its doctor and the user's registry for it.
 */
public class MicroClassInformation {
    private MicroClass microClass;
    private Doctor doctor;
    private MicroClassRegistry registry;
    private String avatarAddress;

    public MicroClass getMicroClass() {
        return microClass;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public MicroClassRegistry getRegistry() {
        return registry;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }
}
