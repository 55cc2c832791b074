/*
 * Holds one Doctor as Gson JSON in the private "doctor" preferences file and mirrors it in a
 * static field. After the first read, later reads skip disk access and parsing. Saving and
 * clearing update the field and the file together, and apply() queues the disk write
 * asynchronously.
 */
package com.bm.android.thermometer.user.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.be.model.Doctor;

import com.google.gson.Gson;

public class DoctorStorage {

    private static final String DOCTOR_SHARED = "doctor";
    private static Doctor singleDoctor = null;
    private static Gson gson = new Gson();

    public static void saveDoctor(Context context, Doctor doctor) {
        singleDoctor = doctor;
        SharedPreferences sp = context.getSharedPreferences(DOCTOR_SHARED, Context.MODE_PRIVATE);
        String doctorString = gson.toJson(doctor);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DOCTOR_SHARED, doctorString);
        editor.apply();
    }

    public static Doctor getDoctor(Context context) {
        if (singleDoctor == null) {
            SharedPreferences sp = context.getSharedPreferences(DOCTOR_SHARED, Context.MODE_PRIVATE);
            String doctorString = sp.getString(DOCTOR_SHARED, null);
            // A missing or blank stored string makes Gson return null. The next check then creates
            // an empty Doctor and caches it, so callers never receive null.
            singleDoctor = gson.fromJson(doctorString, Doctor.class);
        }
        if (singleDoctor == null) {
            singleDoctor = new Doctor();
        }
        return singleDoctor;
    }

    public static void clearDoctor(Context context) {
        // Nulling the cache makes the next getDoctor reread the now-blank entry and fall back to
        // an empty Doctor.
        singleDoctor = null;
        SharedPreferences sp = context.getSharedPreferences(DOCTOR_SHARED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DOCTOR_SHARED, "");
        editor.apply();
    }
}
