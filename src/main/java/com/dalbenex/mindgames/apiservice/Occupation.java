package com.dalbenex.mindgames.apiservice;

/**
 * Types of Occupations
 */
public enum Occupation {
    /**
     * Declares no constants, so values() is empty and valueOf always throws.
     */
    ;
}
