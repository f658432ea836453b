/*
 * Holds fixed int ids for views under letter-based names, then binds two readable names to the
 * first two of them. Each field is a static final int set from a literal or another such field, so
 * Java copies its value into each class that reads it, and a changed value only takes effect there
 * after a rebuild. Nothing here holds state or depends on call order; the class is abstract and
 * has only static fields.
 */
package com.fenbevan.android.flashcards;

/**
 * View id's.
 */

public abstract class ViewIds {

  /**
   * Upper-case letters A to Q each have a base and 0, 1 and 2 variants, here 2131296467,
   * 2131296693, 2131296883 and 2131297142; from R on the 2 variant is absent, so resourceIdR2 does
   * not exist.
   */
  public static final int resourceIdA = 2131296467;
  public static final int resourceIdA0 = 2131296693;
  public static final int resourceIdA1 = 2131296883;
  public static final int resourceIdA2 = 2131297142;
  public static final int resourceIdB = 2131296468;
  public static final int resourceIdB0 = 2131296694;
  public static final int resourceIdB1 = 2131296884;
  public static final int resourceIdB2 = 2131297143;
  public static final int resourceIdC = 2131296469;
  public static final int resourceIdC0 = 2131296695;
  public static final int resourceIdC1 = 2131296885;
  public static final int resourceIdC2 = 2131297144;
  /**
   * The run is not contiguous: resourceIdC is 2131296469 and this one is 2131296471, so no id
   * should be computed by adding an offset to another.
   */
  public static final int resourceIdD = 2131296471;
  public static final int resourceIdD0 = 2131296696;
  public static final int resourceIdD1 = 2131296886;
  public static final int resourceIdD2 = 2131297152;
  public static final int resourceIdE = 2131296472;
  public static final int resourceIdE0 = 2131296710;
  public static final int resourceIdE1 = 2131296887;
  public static final int resourceIdE2 = 2131297154;
  public static final int resourceIdF = 2131296473;
  public static final int resourceIdF0 = 2131296726;
  public static final int resourceIdF1 = 2131296888;
  public static final int resourceIdF2 = 2131297161;
  public static final int resourceIdG = 2131296475;
  public static final int resourceIdG0 = 2131296727;
  public static final int resourceIdG1 = 2131296889;
  public static final int resourceIdG2 = 2131297166;
  public static final int resourceIdH = 2131296485;
  public static final int resourceIdH0 = 2131296731;
  public static final int resourceIdH1 = 2131296890;
  public static final int resourceIdH2 = 2131297169;
  public static final int resourceIdI = 2131296486;
  public static final int resourceIdI0 = 2131296732;
  public static final int resourceIdI1 = 2131296954;
  public static final int resourceIdI2 = 2131297188;
  public static final int resourceIdJ = 2131296487;
  public static final int resourceIdJ0 = 2131296733;
  public static final int resourceIdJ1 = 2131296957;
  public static final int resourceIdJ2 = 2131297197;
  public static final int resourceIdK = 2131296488;
  public static final int resourceIdK0 = 2131296734;
  public static final int resourceIdK1 = 2131297015;
  public static final int resourceIdK2 = 2131297200;
  public static final int resourceIdL = 2131296489;
  public static final int resourceIdL0 = 2131296735;
  public static final int resourceIdL1 = 2131297016;
  public static final int resourceIdL2 = 2131297201;
  /**
   * Another uneven step: resourceIdL is 2131296489 and resourceIdM jumps to 2131296512.
   */
  public static final int resourceIdM = 2131296512;
  public static final int resourceIdM0 = 2131296736;
  public static final int resourceIdM1 = 2131297017;
  public static final int resourceIdM2 = 2131297202;
  public static final int resourceIdN = 2131296514;
  public static final int resourceIdN0 = 2131296758;
  public static final int resourceIdN1 = 2131297036;
  public static final int resourceIdN2 = 2131297209;
  public static final int resourceIdO = 2131296563;
  public static final int resourceIdO0 = 2131296759;
  public static final int resourceIdO1 = 2131297037;
  public static final int resourceIdO2 = 2131297231;
  public static final int resourceIdP = 2131296571;
  public static final int resourceIdP0 = 2131296787;
  public static final int resourceIdP1 = 2131297038;
  public static final int resourceIdP2 = 2131297300;
  public static final int resourceIdQ = 2131296597;
  public static final int resourceIdQ0 = 2131296788;
  public static final int resourceIdQ1 = 2131297040;
  public static final int resourceIdQ2 = 2131297304;
  /**
   * resourceIdR starts the letters with only three fields, a base plus 0 and 1, here 2131296624,
   * 2131296789 and 2131297041.
   */
  public static final int resourceIdR = 2131296624;
  public static final int resourceIdR0 = 2131296789;
  public static final int resourceIdR1 = 2131297041;
  public static final int resourceIdS = 2131296625;
  public static final int resourceIdS0 = 2131296790;
  public static final int resourceIdS1 = 2131297042;
  public static final int resourceIdT = 2131296626;
  public static final int resourceIdT0 = 2131296808;
  public static final int resourceIdT1 = 2131297043;
  public static final int resourceIdU = 2131296627;
  public static final int resourceIdU0 = 2131296809;
  public static final int resourceIdU1 = 2131297044;
  public static final int resourceIdV = 2131296628;
  public static final int resourceIdV0 = 2131296811;
  public static final int resourceIdV1 = 2131297045;
  public static final int resourceIdW = 2131296629;
  public static final int resourceIdW0 = 2131296817;
  public static final int resourceIdW1 = 2131297046;
  public static final int resourceIdX = 2131296636;
  public static final int resourceIdX0 = 2131296822;
  public static final int resourceIdX1 = 2131297047;
  public static final int resourceIdY = 2131296637;
  public static final int resourceIdY0 = 2131296824;
  public static final int resourceIdY1 = 2131297048;
  public static final int resourceIdZ = 2131296638;
  public static final int resourceIdZ0 = 2131296825;
  /**
   * At 2131297049 this is one less than resourceIdLowerA2 at 2131297050, so value order and name
   * order disagree across the two groups.
   */
  public static final int resourceIdZ1 = 2131297049;

  /**
   * The lower-case group gives every letter a through z four fields, a base plus 0, 1 and 2; its
   * base values, from 2131296331 up, all sit below resourceIdA.
   */
  public static final int resourceIdLowerA = 2131296331;
  public static final int resourceIdLowerA0 = 2131296639;
  public static final int resourceIdLowerA1 = 2131296833;
  public static final int resourceIdLowerA2 = 2131297050;
  public static final int resourceIdLowerB = 2131296349;
  public static final int resourceIdLowerB0 = 2131296640;
  public static final int resourceIdLowerB1 = 2131296834;
  public static final int resourceIdLowerB2 = 2131297051;
  public static final int resourceIdLowerC = 2131296350;
  public static final int resourceIdLowerC0 = 2131296641;
  public static final int resourceIdLowerC1 = 2131296835;
  public static final int resourceIdLowerC2 = 2131297052;
  public static final int resourceIdLowerD = 2131296353;
  public static final int resourceIdLowerD0 = 2131296643;
  public static final int resourceIdLowerD1 = 2131296836;
  public static final int resourceIdLowerD2 = 2131297053;
  public static final int resourceIdLowerE = 2131296371;
  public static final int resourceIdLowerE0 = 2131296644;
  public static final int resourceIdLowerE1 = 2131296860;
  public static final int resourceIdLowerE2 = 2131297054;
  public static final int resourceIdLowerF = 2131296372;
  public static final int resourceIdLowerF0 = 2131296645;
  public static final int resourceIdLowerF1 = 2131296861;
  public static final int resourceIdLowerF2 = 2131297055;
  public static final int resourceIdLowerG = 2131296373;
  public static final int resourceIdLowerG0 = 2131296653;
  public static final int resourceIdLowerG1 = 2131296862;
  public static final int resourceIdLowerG2 = 2131297056;
  public static final int resourceIdLowerH = 2131296386;
  public static final int resourceIdLowerH0 = 2131296659;
  public static final int resourceIdLowerH1 = 2131296863;
  public static final int resourceIdLowerH2 = 2131297057;
  public static final int resourceIdLowerI = 2131296387;
  public static final int resourceIdLowerI0 = 2131296660;
  public static final int resourceIdLowerI1 = 2131296864;
  public static final int resourceIdLowerI2 = 2131297060;
  public static final int resourceIdLowerJ = 2131296445;
  public static final int resourceIdLowerJ0 = 2131296661;
  public static final int resourceIdLowerJ1 = 2131296865;
  public static final int resourceIdLowerJ2 = 2131297061;
  public static final int resourceIdLowerK = 2131296446;
  public static final int resourceIdLowerK0 = 2131296662;
  public static final int resourceIdLowerK1 = 2131296866;
  public static final int resourceIdLowerK2 = 2131297062;
  public static final int resourceIdLowerL = 2131296447;
  public static final int resourceIdLowerL0 = 2131296663;
  public static final int resourceIdLowerL1 = 2131296867;
  public static final int resourceIdLowerL2 = 2131297063;
  public static final int resourceIdLowerM = 2131296448;
  public static final int resourceIdLowerM0 = 2131296664;
  public static final int resourceIdLowerM1 = 2131296868;
  public static final int resourceIdLowerM2 = 2131297064;
  public static final int resourceIdLowerN = 2131296450;
  public static final int resourceIdLowerN0 = 2131296665;
  public static final int resourceIdLowerN1 = 2131296869;
  public static final int resourceIdLowerN2 = 2131297067;
  public static final int resourceIdLowerO = 2131296453;
  public static final int resourceIdLowerO0 = 2131296666;
  public static final int resourceIdLowerO1 = 2131296870;
  public static final int resourceIdLowerO2 = 2131297078;
  public static final int resourceIdLowerP = 2131296454;
  public static final int resourceIdLowerP0 = 2131296667;
  public static final int resourceIdLowerP1 = 2131296871;
  public static final int resourceIdLowerP2 = 2131297094;
  public static final int resourceIdLowerQ = 2131296455;
  public static final int resourceIdLowerQ0 = 2131296668;
  public static final int resourceIdLowerQ1 = 2131296873;
  public static final int resourceIdLowerQ2 = 2131297095;
  public static final int resourceIdLowerR = 2131296456;
  public static final int resourceIdLowerR0 = 2131296669;
  public static final int resourceIdLowerR1 = 2131296874;
  public static final int resourceIdLowerR2 = 2131297103;
  public static final int resourceIdLowerS = 2131296458;
  public static final int resourceIdLowerS0 = 2131296670;
  public static final int resourceIdLowerS1 = 2131296875;
  public static final int resourceIdLowerS2 = 2131297133;
  public static final int resourceIdLowerT = 2131296459;
  public static final int resourceIdLowerT0 = 2131296671;
  public static final int resourceIdLowerT1 = 2131296876;
  public static final int resourceIdLowerT2 = 2131297134;
  public static final int resourceIdLowerU = 2131296460;
  public static final int resourceIdLowerU0 = 2131296672;
  public static final int resourceIdLowerU1 = 2131296877;
  public static final int resourceIdLowerU2 = 2131297136;
  public static final int resourceIdLowerV = 2131296461;
  public static final int resourceIdLowerV0 = 2131296688;
  public static final int resourceIdLowerV1 = 2131296878;
  public static final int resourceIdLowerV2 = 2131297137;
  public static final int resourceIdLowerW = 2131296462;
  public static final int resourceIdLowerW0 = 2131296689;
  public static final int resourceIdLowerW1 = 2131296879;
  public static final int resourceIdLowerW2 = 2131297138;
  public static final int resourceIdLowerX = 2131296463;
  public static final int resourceIdLowerX0 = 2131296690;
  public static final int resourceIdLowerX1 = 2131296880;
  public static final int resourceIdLowerX2 = 2131297139;
  public static final int resourceIdLowerY = 2131296464;
  public static final int resourceIdLowerY0 = 2131296691;
  public static final int resourceIdLowerY1 = 2131296881;
  public static final int resourceIdLowerY2 = 2131297140;
  /**
   * Each lower-case z field is one below the matching upper-case A field: 2131296466 and
   * 2131296467, 2131296692 and 2131296693, 2131296882 and 2131296883, 2131297141 and 2131297142.
   */
  public static final int resourceIdLowerZ = 2131296466;
  public static final int resourceIdLowerZ0 = 2131296692;
  public static final int resourceIdLowerZ1 = 2131296882;
  public static final int resourceIdLowerZ2 = 2131297141;

  /**
   * The catalogue browser's list and the download dialog's description (pinned in public.xml).
   */
  public static final int itemList = resourceIdA;
  /**
   * descriptionText holds 2131296468 through resourceIdB, right after itemList's 2131296467 via
   * resourceIdA. Both aliases are the same constants as their targets, so code comparing ids
   * cannot tell them apart, and a switch may not list an alias and its target as separate case
   * labels. Pointing an alias at another field changes only the alias.
   */
  public static final int descriptionText = resourceIdB;

}
