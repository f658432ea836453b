package com.fenbevan.android.flashcards;

/**
 * Generic id's.
 */

public abstract class MiscIds {

  /**
   * Values rise with the letter: 2131755008, then 3 and 24 higher, so all three differ.
   */
  public static final int miscIdLowerA = 2131755008;
  public static final int miscIdLowerB = 2131755011;
  public static final int miscIdLowerC = 2131755032;

  /**
   * The deck catalogue, a raw JSON resource (pinned in public.xml).
   */
  public static final int catalogJson = miscIdLowerA;

}
