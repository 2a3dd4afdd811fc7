package app.core;

public abstract class IdRes {
    public static int idLowA = 2131165343;
    public static int idLowB = 2131165345;
    public static int idLowC = 2131165354;
    public static int idLowD = 2131165356;
    public static int idLowE = 2131165364;
    public static int idLowF = 2131165365;
    public static int idLowG = 2131165428;
    public static int idLowH = 2131165430;
    public static int idLowI = 2131165431;
    public static int idLowJ = 2131165432;
    public static int idLowK = 2131165433;
    public static int idLowL = 2131165434;
    public static int idLowM = 2131165435;
    public static int idLowN = 2131165437;
    public static int idLowO = 2131165438;
    public static int idLowP = 2131165439;
    public static int idLowQ = 2131165442;
    public static int idLowR = 2131165443;
    public static int idLowS = 2131165451;
    public static int idLowT = 2131165452;
    public static int idLowU = 2131165454;
    public static int idLowV = 2131165701;
    public static int idLowW = 2131165702;
    public static int idLowX = 2131165707;
    public static int idLowY = 2131165726;
}
