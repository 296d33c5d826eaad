/*
 * Lists sex values for a patient: male, female or other.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Patient's sex
 */
public enum Sex {
    MALE,
    FEMALE,
    OTHER
}
