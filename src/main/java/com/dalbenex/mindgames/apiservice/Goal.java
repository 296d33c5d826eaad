/*
 * Lists the improvement goals a user may pick, such as memory or math skills.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * User's goals
 */
public enum Goal {

    IMPROVE_MEMORY,
    IMPROVE_PERCEPTION,
    INCREASE_PRODUCTIVITY,
    INCREASE_SELF_CONFIDENCE,
    IMPROVE_SPEAKING_AND_WRITING_SKILLS,
    IMPROVE_MATH_SKILLS;
}
