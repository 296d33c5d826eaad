/*
 * Lists heart and vascular disease types a patient may have, with NONE for no disease.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Types of patient's diseases
 */
public enum Disease {
    CORONARY_ARTER,
    HEART_ATTACK,
    ABNORMAL_RHYTHMS_ARRYTHMIAS_HEART,
    HEART_FAILURE,
    HEART_VALVE,
    CONGENITAL_HEART,
    HEART_MUSCLE,
    PERICARDIAL,
    AORTA_DISEASE_MARFAN_SYNDROME,
    VASCULAR,
    NONE;
}
