/*
 * Keeps one patient_conditions row, _id 1, in step with a PatientConditions object through
 * DatabaseHelper, and each call opens and closes its own database. getPatientConditions turns the
 * stored enum names back into constants with valueOf and splits the comma-joined goals into a
 * list. savePatientConditions writes the goals in that same comma-joined form. It inserts when the
 * entity has no id and otherwise updates row 1, and in both cases it leaves the entity with id 1.
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenex.mindgames.apiservice.Education;
import com.dalbenex.mindgames.apiservice.Goal;
import com.dalbenex.mindgames.apiservice.PatientConditions;
import com.dalbenex.mindgames.apiservice.Profession;
import com.dalbenex.mindgames.apiservice.Sex;

import java.util.ArrayList;
import java.util.List;

public class PatientConditionsDao {

    private final DatabaseHelper dbHelper;

    public PatientConditionsDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public PatientConditions getPatientConditions() {
        PatientConditions entity = new PatientConditions();

        String[] projection = {
                "age",
                "sex",
                "education",
                "profession",
                "goals",
                "profile_id",
        };

        // Only row 1 is ever read, and the selection is a fixed literal, so it takes no arguments.
        String selection = "_id = 1";
        String[] selectionArgs = null;
        String sortOrder = null;

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "patient_conditions",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );
        // With no row stored, the method returns the new PatientConditions untouched by any setter
        // here.
        if(cursor.moveToFirst()) {
            int ageIndex = cursor.getColumnIndexOrThrow("age");
            int sexIndex = cursor.getColumnIndexOrThrow("sex");
            int educationIndex = cursor.getColumnIndexOrThrow("education");
            int professionIndex = cursor.getColumnIndexOrThrow("profession");
            int goalsIndex = cursor.getColumnIndexOrThrow("goals");
            int profileIdIndex = cursor.getColumnIndexOrThrow("profile_id");

            entity.setId(1);
            entity.setAge(cursor.getInt(ageIndex));
            // Enum valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for null, so these columns must hold exact constant names.
            entity.setSex(Sex.valueOf(cursor.getString(sexIndex)));
            entity.setEducation(Education.valueOf(cursor.getString(educationIndex)));
            entity.setProfession(Profession.valueOf(cursor.getString(professionIndex)));
            entity.setProfileId(cursor.getString(profileIdIndex));

            // "A,B" splits into "A" and "B"; an empty string splits into one empty token, which
            // the isEmpty check skips, giving an empty list.
            String[] goals = cursor.getString(goalsIndex).split("[,]");
            List<Goal> goalList = new ArrayList<>();
            for (String goal: goals) {
                if(goal.isEmpty()) { continue; }
                goalList.add(Goal.valueOf(goal));
            }
            entity.setGoal(goalList);
        }
        cursor.close();
        db.close();

        return entity;
    }

    public void savePatientConditions(PatientConditions entity) {
        ContentValues values = new ContentValues();
        values.put("_id", entity.getId());
        values.put("age", entity.getAge());
        values.put("sex", entity.getSex().name());
        values.put("education", entity.getEducation().name());
        values.put("profession", entity.getProfession().name());
        values.put("profile_id", entity.getProfileId());

        StringBuilder sb = new StringBuilder(300);
        for (Goal goal : entity.getGoal()) {
            sb.append(goal.name());
            sb.append(',');
        }
        // Each name is followed by a comma, so the last one is dropped: goals A and B give "A,B,"
        // and then "A,B". No goals leave the length at 0 and store "".
        int len = sb.length();
        if(len > 0) {
            sb = sb.deleteCharAt(len - 1);
        }
        values.put("goals", sb.toString());

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // A null id marks a first save, so the row is inserted with _id forced to 1; otherwise the
        // update always targets row 1.
        if(entity.getId() == null) {
            values.put("_id", 1);
            db.insert("patient_conditions", null, values);
        } else {
            db.update("patient_conditions", values, "_id = ?", new String[] {"1"});
        }
        // Setting id 1 makes the next save on this entity take the update branch.
        entity.setId(1);
        db.close();
    }
}
