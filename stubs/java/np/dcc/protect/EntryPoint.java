package np.dcc.protect;

/**
 * Stand-in for the app protector's runtime, which is outside code: on a device it registers the
 * native methods of the class that calls stub(n). Here it registers nothing; the classes that call
 * it have Java members for what their callers use.
 */
public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int classIndex) {
    }
}
