/*
 * Empty package-private abstract base with no members.
 */
package com.fenbevan.ads;

abstract class AdsBase {
}
