/*
 * Bean for a user's profile answers: age, education, profession, sex, a goal list and a profile
 * ID, plus a numeric ID. Fields stay null until set, except the goal list, which getGoal creates
 * on first read.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity that represents certain conditions of the user
 */
public class PatientConditions implements Serializable {

    /**
     * Boxed Integer, so an unset id or age is null rather than 0.
     */
    private Integer id;
    private Integer age;
    private Education education;

    private Profession profession;
    private Sex sex;
    private List<Goal> goals = null;
    private String profileId;


    public Integer getAge() {
        return age;
    }

    public Education getEducation() {
        return education;
    }

    public List<Goal> getGoal() {
        // Stores the new empty list in the field, so goals a caller adds to the returned list stay
        // on this object. After setGoal(null), the next read creates a fresh empty list.
        if (goals == null) {
            goals = new ArrayList<Goal>();
        }
        return goals;
    }

    public Integer getId(){
        return id;
    }

    public Profession getProfession() {
        return profession;
    }

    public String getProfileId() {
        return profileId;
    }

    public Sex getSex() {
        return sex;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

    public void setGoal(List<Goal> goals) {
        this.goals = goals;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "PatientConditions{" +
                ", age=" + age +
                ", sex=" + sex +
                ", goal=" + goals +
                ", profile_id=" + profileId +
                '}';
    }
}
