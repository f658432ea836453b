/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.fenbevan.android.workers.languages;

abstract class EmptyBase {
}
