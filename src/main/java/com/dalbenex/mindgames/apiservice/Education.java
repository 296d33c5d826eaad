/*
 * Lists educational levels from NONE through doctorate, with OTHER_EDUCATION for the rest.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Educational level
 */
public enum Education {

    NONE,
    PRIMARY_SCHOOL,
    HIGH_SCHOOL,
    VOCATIONAL_SCHOOL,
    ASSOCIATE_DEGREE,
    BACHELORS_DEGREE,
    MASTERS_DEGREE,
    DOCTORATE_DEGREE,
    OTHER_EDUCATION;
}
