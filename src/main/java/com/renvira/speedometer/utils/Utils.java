/*
 * Declares an empty class with no fields or methods.
 */
package com.renvira.speedometer.utils;

public class Utils {

}
