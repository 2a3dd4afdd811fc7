/*
 * Constants forming a tree of ASN.1 object identifiers under rootOid, each built by appending one
 * or more arcs to a constant declared before it. Interface fields are implicitly public static
 * final and are initialised in textual order, so a parent must stay above its children. Names do
 * not match values: arc2_1 sits under arc1, and arc2_4_alias and arc1_3 are both built as rootOid
 * plus "4".
 */
package app.oid;

import app.asn1.ObjectIdentifier;

public interface ObjectIds {
    ObjectIdentifier rootOid = new ObjectIdentifier("1.3.6.1.4.1.22554");
    /**
     * Every other constant derives from rootOid, so changing it moves the whole tree.
     */
    ObjectIdentifier arc1 = rootOid.append("1");
    ObjectIdentifier arc1_1 = arc1.append("1");
    /**
     * These append two-arc suffixes: arc2_1 is rootOid.1.2.1 and arc2_4 is rootOid.1.2.4.
     */
    ObjectIdentifier arc2_1 = arc1.append("2.1");
    ObjectIdentifier arc2_2 = arc1.append("2.2");
    ObjectIdentifier arc2_3 = arc1.append("2.3");
    ObjectIdentifier arc2_4 = arc1.append("2.4");
    /**
     * arc3_1 and arc3_2 extend arc1_1, giving rootOid.1.1.1 and rootOid.1.1.2.
     */
    ObjectIdentifier arc3_1 = arc1_1.append("1");
    ObjectIdentifier arc3_2 = arc1_1.append("2");
    /**
     * arc4_1 and arc4_2 extend arc2_1, giving rootOid.1.2.1.1 and rootOid.1.2.1.2.
     */
    ObjectIdentifier arc4_1 = arc2_1.append("1");
    ObjectIdentifier arc4_2 = arc2_1.append("2");
    /**
     * arc5_1_2 is arc3_2 plus "1.2", that is rootOid.1.1.2.1.2. The 22 and 42 variants differ only
     * in the last arc.
     */
    ObjectIdentifier arc5_1_2 = arc3_2.append("1.2");
    ObjectIdentifier arc5_1_22 = arc3_2.append("1.22");
    ObjectIdentifier arc5_1_42 = arc3_2.append("1.42");
    /**
     * The same suffixes go under arc4_2, so arc6_1_2 is rootOid.1.2.1.2.1.2.
     */
    ObjectIdentifier arc6_1_2 = arc4_2.append("1.2");
    ObjectIdentifier arc6_1_22 = arc4_2.append("1.22");
    ObjectIdentifier arc6_1_42 = arc4_2.append("1.42");

    ObjectIdentifier arc2 = rootOid.append("2");
    /**
     * arc2_1_1 is rootOid.2.1. arc2_1_1_1, arc2_1_2 and arc2_1_3 hang under it as .1, .2 and .3.
     */
    ObjectIdentifier arc2_1_1 = arc2.append("1");
    ObjectIdentifier arc2_1_1_1 = arc2_1_1.append("1");
    ObjectIdentifier arc2_1_2 = arc2_1_1.append("2");
    ObjectIdentifier arc2_1_3 = arc2_1_1.append("3");


    /**
     * arc2_1_4 is rootOid.2.2, the parent of the arc7 group below.
     */
    ObjectIdentifier arc2_1_4 = arc2.append("2");
    //1.3.6.1.4.1.22554.2.2.1
    ObjectIdentifier arc7_1 = arc2_1_4.append("1");
    //1.3.6.1.4.1.22554.2.2.2
    ObjectIdentifier arc7_2 = arc2_1_4.append("2");
    //1.3.6.1.4.1.22554.2.2.3
    ObjectIdentifier arc7_3 = arc2_1_4.append("3");
    //1.3.6.1.4.1.22554.2.2.4
    ObjectIdentifier arc7_4 = arc2_1_4.append("4");
    //1.3.6.1.4.1.22554.2.2.5
    ObjectIdentifier arc7_5 = arc2_1_4.append("5");
    //1.3.6.1.4.1.22554.2.2.6
    ObjectIdentifier arc7_6 = arc2_1_4.append("6");
    //1.3.6.1.4.1.22554.2.2.7
    ObjectIdentifier arc7_7 = arc2_1_4.append("7");
    //1.3.6.1.4.1.22554.2.2.8
    ObjectIdentifier arc7_8 = arc2_1_4.append("8");

    /**
     * arc2_5 is rootOid.2.3, the parent of the arc8 group below.
     */
    ObjectIdentifier arc2_5 = arc2.append("3");
    //1.3.6.1.4.1.22554.2.3.1
    ObjectIdentifier arc8_1 = arc2_5.append("1");
    //1.3.6.1.4.1.22554.2.3.2
    ObjectIdentifier arc8_2 = arc2_5.append("2");
    //1.3.6.1.4.1.22554.2.3.3
    ObjectIdentifier arc8_3 = arc2_5.append("3");
    //1.3.6.1.4.1.22554.2.3.4
    ObjectIdentifier arc8_4 = arc2_5.append("4");
    //1.3.6.1.4.1.22554.2.3.5
    ObjectIdentifier arc8_5 = arc2_5.append("5");
    //1.3.6.1.4.1.22554.2.3.6
    ObjectIdentifier arc8_6 = arc2_5.append("6");
    //1.3.6.1.4.1.22554.2.3.7
    ObjectIdentifier arc8_7 = arc2_5.append("7");
    //1.3.6.1.4.1.22554.2.3.8
    ObjectIdentifier arc8_8 = arc2_5.append("8");


    // alias
    ObjectIdentifier arc7_1_alias = arc7_1;
    /**
     * Each alias copies the reference, so it is the same object as its original and no new
     * identifier is built.
     */
    ObjectIdentifier arc7_2_alias = arc7_2;
    ObjectIdentifier arc7_3_alias = arc7_3;
    ObjectIdentifier arc7_4_alias = arc7_4;
    ObjectIdentifier arc8_1_alias = arc8_1;
    ObjectIdentifier arc8_2_alias = arc8_2;
    ObjectIdentifier arc8_7_alias = arc8_7;
    ObjectIdentifier arc8_8_alias = arc8_8;

    //1.3.6.1.4.1.22554.4
    ObjectIdentifier arc2_4_alias = rootOid.append("4");
    //1.3.6.1.4.1.22554.4.1
    ObjectIdentifier arc9_1 = arc2_4_alias.append("1");
    //1.3.6.1.4.1.22554.4.2
    ObjectIdentifier arc9_2 = arc2_4_alias.append("2");
    //1.3.6.1.4.1.22554.4.3
    ObjectIdentifier arc9_3 = arc2_4_alias.append("3");
    //1.3.6.1.4.1.22554.4.4
    ObjectIdentifier arc9_4 = arc2_4_alias.append("4");
    //1.3.6.1.4.1.22554.4.5
    ObjectIdentifier arc9_5 = arc2_4_alias.append("5");
    //1.3.6.1.4.1.22554.4.11
    ObjectIdentifier arc9_11 = arc2_4_alias.append("11");

    //1.3.6.1.4.1.22554.4.12
    ObjectIdentifier arc9_12 = arc2_4_alias.append("12");

    //1.3.6.1.4.1.22554.3
    ObjectIdentifier arc1_2 = rootOid.append("3");
    //1.3.6.1.4.1.22554.3.1
    ObjectIdentifier arc1_2_1 = arc1_2.append("1");

    //1.3.6.1.4.1.22554.4
    ObjectIdentifier arc1_3 = rootOid.append("4");
    //1.3.6.1.4.1.22554.4.1
    ObjectIdentifier arc1_3_1 = arc1_3.append("1");
}
