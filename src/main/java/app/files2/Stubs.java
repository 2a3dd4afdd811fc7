/*
 * A class whose one static method does nothing when called.
 */
package app.files2;

// 存根类，用于占位
public abstract class Stubs {
    public static void doNothing() {
    }
}
