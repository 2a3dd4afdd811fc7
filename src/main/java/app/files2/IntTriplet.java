/*
 * A plain mutable holder for three public int fields, all starting at zero.
 */
package app.files2;

// 一个三联整型
public class IntTriplet {
    public int first;
    public int second;
    public int third;
}
