/*
 * Lists fields of work a patient may report, including student, retired, unemployed, OTHER and
 * NONE.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Activity sphere of the patient
 */
public enum Profession {

    ARTS_CULTURE,
    COMPUTER_TECHNICAL,
    EDUCATION,
    ENGINEERING,
    FINANCE,
    GOVERNMENT,
    JOURNALISM,
    MARKETING,
    MEDICAL,
    RETAIL,
    SCIENCE,
    STUDENT,
    TRANSPORTATION,
    RETIRED,
    UNEMPLOYED,
    OTHER,
    NONE
}
