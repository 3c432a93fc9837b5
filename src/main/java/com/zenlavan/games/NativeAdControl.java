/*
 * Empty class with no members.
 */
package com.zenlavan.games;

public class NativeAdControl {
}
