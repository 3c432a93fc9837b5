/*
 * Empty class with no fields or methods.
 */
package com.zenlavan.games;

public class BBUtils {

}
