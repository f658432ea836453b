/*
 * Holds fixed int ids for string values under letter-based names, then gives a handful of those
 * ids readable aliases. Each field is a static final int set from a literal or from another such
 * field, so Java treats it as a compile-time constant and copies its value into each class that
 * reads it. A changed value only reaches those classes once they are rebuilt. There is no state
 * and no call order, and because the class is abstract its fields are read through the class name.
 */
package com.fenbevan.android.flashcards;

/**
 * Id's for string values.
 */
public abstract class StringIds {

  /**
   * Each upper-case letter has a base field and numbered variants with larger values, here
   * 2131820867, 2131821216 and 2131821697; only A to D have a 1 variant, so names such as
   * stringIdE1 do not exist.
   */
  public static final int stringIdA = 2131820867;
  public static final int stringIdA0 = 2131821216;
  public static final int stringIdA1 = 2131821697;
  public static final int stringIdB = 2131820868;
  public static final int stringIdB0 = 2131821233;
  public static final int stringIdB1 = 2131821698;
  public static final int stringIdC = 2131820876;
  public static final int stringIdC0 = 2131821237;
  public static final int stringIdC1 = 2131821712;
  public static final int stringIdD = 2131820878;
  public static final int stringIdD0 = 2131821276;
  public static final int stringIdD1 = 2131821713;
  public static final int stringIdE = 2131820883;
  public static final int stringIdE0 = 2131821280;
  public static final int stringIdF = 2131820896;
  public static final int stringIdF0 = 2131821290;
  public static final int stringIdG = 2131820904;
  public static final int stringIdG0 = 2131821302;
  public static final int stringIdH = 2131820905;
  public static final int stringIdH0 = 2131821313;
  public static final int stringIdI = 2131820906;
  public static final int stringIdI0 = 2131821315;
  public static final int stringIdJ = 2131820907;
  public static final int stringIdJ0 = 2131821477;
  public static final int stringIdK = 2131820920;
  public static final int stringIdK0 = 2131821490;
  public static final int stringIdL = 2131820923;
  public static final int stringIdL0 = 2131821491;
  public static final int stringIdM = 2131820924;
  public static final int stringIdM0 = 2131821492;
  public static final int stringIdN = 2131820925;
  public static final int stringIdN0 = 2131821493;
  public static final int stringIdO = 2131820926;
  public static final int stringIdO0 = 2131821494;
  public static final int stringIdP = 2131820927;
  public static final int stringIdP0 = 2131821497;
  public static final int stringIdQ = 2131820928;
  public static final int stringIdQ0 = 2131821499;
  public static final int stringIdR = 2131820929;
  public static final int stringIdR0 = 2131821500;
  public static final int stringIdS = 2131820930;
  public static final int stringIdS0 = 2131821511;
  public static final int stringIdT = 2131820931;
  public static final int stringIdT0 = 2131821512;
  public static final int stringIdU = 2131820932;
  public static final int stringIdU0 = 2131821513;
  /**
   * Values are not contiguous across letters: stringIdU is 2131820932 and this one is 2131821000,
   * so one id cannot be reached from a neighbour by adding one.
   */
  public static final int stringIdV = 2131821000;
  public static final int stringIdV0 = 2131821514;
  public static final int stringIdW = 2131821016;
  public static final int stringIdW0 = 2131821524;
  public static final int stringIdX = 2131821017;
  public static final int stringIdX0 = 2131821525;
  public static final int stringIdY = 2131821039;
  public static final int stringIdY0 = 2131821559;
  public static final int stringIdZ = 2131821043;
  public static final int stringIdZ0 = 2131821560;

  /**
   * The lower-case group gives every letter a through z three fields, a base plus 0 and 1
   * variants; its base values, starting at 2131820658, all sit below the upper-case bases.
   */
  public static final int stringIdLowerA = 2131820658;
  public static final int stringIdLowerA0 = 2131821063;
  public static final int stringIdLowerA1 = 2131821561;
  public static final int stringIdLowerB = 2131820674;
  public static final int stringIdLowerB0 = 2131821093;
  public static final int stringIdLowerB1 = 2131821580;
  public static final int stringIdLowerC = 2131820704;
  public static final int stringIdLowerC0 = 2131821094;
  public static final int stringIdLowerC1 = 2131821581;
  public static final int stringIdLowerD = 2131820706;
  public static final int stringIdLowerD0 = 2131821098;
  public static final int stringIdLowerD1 = 2131821582;
  public static final int stringIdLowerE = 2131820718;
  public static final int stringIdLowerE0 = 2131821099;
  public static final int stringIdLowerE1 = 2131821584;
  public static final int stringIdLowerF = 2131820719;
  public static final int stringIdLowerF0 = 2131821100;
  public static final int stringIdLowerF1 = 2131821585;
  public static final int stringIdLowerG = 2131820722;
  public static final int stringIdLowerG0 = 2131821101;
  public static final int stringIdLowerG1 = 2131821594;
  public static final int stringIdLowerH = 2131820729;
  public static final int stringIdLowerH0 = 2131821102;
  public static final int stringIdLowerH1 = 2131821595;
  public static final int stringIdLowerI = 2131820753;
  public static final int stringIdLowerI0 = 2131821104;
  public static final int stringIdLowerI1 = 2131821609;
  public static final int stringIdLowerJ = 2131820754;
  public static final int stringIdLowerJ0 = 2131821122;
  public static final int stringIdLowerJ1 = 2131821610;
  public static final int stringIdLowerK = 2131820755;
  public static final int stringIdLowerK0 = 2131821129;
  public static final int stringIdLowerK1 = 2131821613;
  public static final int stringIdLowerL = 2131820756;
  public static final int stringIdLowerL0 = 2131821130;
  public static final int stringIdLowerL1 = 2131821641;
  public static final int stringIdLowerM = 2131820785;
  public static final int stringIdLowerM0 = 2131821151;
  public static final int stringIdLowerM1 = 2131821643;
  public static final int stringIdLowerN = 2131820791;
  public static final int stringIdLowerN0 = 2131821155;
  public static final int stringIdLowerN1 = 2131821644;
  public static final int stringIdLowerO = 2131820796;
  public static final int stringIdLowerO0 = 2131821159;
  public static final int stringIdLowerO1 = 2131821645;
  public static final int stringIdLowerP = 2131820813;
  public static final int stringIdLowerP0 = 2131821163;
  public static final int stringIdLowerP1 = 2131821652;
  public static final int stringIdLowerQ = 2131820815;
  public static final int stringIdLowerQ0 = 2131821167;
  public static final int stringIdLowerQ1 = 2131821654;
  public static final int stringIdLowerR = 2131820837;
  public static final int stringIdLowerR0 = 2131821171;
  public static final int stringIdLowerR1 = 2131821655;
  public static final int stringIdLowerS = 2131820838;
  public static final int stringIdLowerS0 = 2131821173;
  public static final int stringIdLowerS1 = 2131821668;
  public static final int stringIdLowerT = 2131820860;
  public static final int stringIdLowerT0 = 2131821174;
  public static final int stringIdLowerT1 = 2131821679;
  public static final int stringIdLowerU = 2131820861;
  public static final int stringIdLowerU0 = 2131821175;
  public static final int stringIdLowerU1 = 2131821680;
  public static final int stringIdLowerV = 2131820862;
  public static final int stringIdLowerV0 = 2131821176;
  public static final int stringIdLowerV1 = 2131821681;
  public static final int stringIdLowerW = 2131820863;
  public static final int stringIdLowerW0 = 2131821209;
  public static final int stringIdLowerW1 = 2131821689;
  public static final int stringIdLowerX = 2131820864;
  public static final int stringIdLowerX0 = 2131821213;
  public static final int stringIdLowerX1 = 2131821690;
  public static final int stringIdLowerY = 2131820865;
  public static final int stringIdLowerY0 = 2131821214;
  public static final int stringIdLowerY1 = 2131821691;
  /**
   * At 2131820866 this is one less than stringIdA, so sorting these ids by value puts the whole
   * lower-case base run ahead of the upper-case one, unlike sorting by name.
   */
  public static final int stringIdLowerZ = 2131820866;
  public static final int stringIdLowerZ0 = 2131821215;
  public static final int stringIdLowerZ1 = 2131821692;

  /**
   * Names the downloader and the loading dialog use, bound to values above (res/values/public.xml
   * pins the strings there).
   */
  public static final int loadingTitle = stringIdA;
  /**
   * Each alias is the same int as its target, here 2131820868 from stringIdB; code comparing ids
   * cannot tell loadingMessage from stringIdB, and a switch may not list both as case labels,
   * since duplicate constant labels do not compile.
   */
  public static final int loadingMessage = stringIdB;
  /**
   * Editing stringIdC also changes downloadProgressMessage, because the alias is defined by
   * reference to that field rather than by its own literal.
   */
  public static final int downloadProgressMessage = stringIdC;
  public static final int extractingMessage = stringIdD;
  /**
   * Pointing an alias at another field, say stringIdE0, changes only the alias; stringIdE keeps
   * its value for anything else that reads it.
   */
  public static final int descriptionPrefix = stringIdE;
  public static final int downloadTitlePrefix = stringIdF;
  public static final int downloadButton = stringIdG;
  /**
   * cancelButton is 2131820905 via stringIdH, one more than downloadButton's 2131820904 via
   * stringIdG.
   */
  public static final int cancelButton = stringIdH;

}
