package app.core;

public abstract class BoolRes {
    public static int boolLowA = 2131034958;
}
