/*
 * Declares an empty package-private abstract base type with no members.
 */
package com.fenbevan.android.material;

abstract class BaseHolder {
}
