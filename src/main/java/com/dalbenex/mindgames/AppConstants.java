/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.dalbenex.mindgames;

public final class AppConstants {
}
