/*
 * Three two-element int arrays, each followed by the index constants 0 and 1 that select its
 * slots.
 */
package com.fenbevan.android.flashcards;

/**
 * "Styleable" attribute arrays and their indices.
 */
public abstract class StyleableIndices {

  public static final int[] idArrayA =
      new int[] { 2130968915, 2130969667 };
  public static final int indexB = 0;
  public static final int indexC = 1;
  public static final int[] idArrayD =
      new int[] { 2130968945, 2130969601 };
  public static final int indexE = 0;
  public static final int indexF = 1;
  /**
   * idArrayG[indexH] reads 2130969279 and idArrayG[indexI] reads 2130969288.
   */
  public static final int[] idArrayG =
      new int[] { 2130969279, 2130969288 };
  public static final int indexH = 0;
  public static final int indexI = 1;

}
