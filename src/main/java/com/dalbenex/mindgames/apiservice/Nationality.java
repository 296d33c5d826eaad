/*
 * Lists ethnicity groups for a patient, with OTHER as the catch-all.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Patient's ethnicity
 */
public enum Nationality {
    AMERICAN,
    HISPANIC,
    AFRICAN,
    ASIAN,
    EUROPEAN,
    CAUCASIAN,
    OTHER;
}
