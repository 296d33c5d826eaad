/*
 * Eye-condition enumeration that declares no constants, so it has no values.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Accompanying eye-conditions
 */
public enum AccompanyingCondition {
    ;
}
