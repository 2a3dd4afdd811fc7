/*
 * Holds the three 32-bit keys of traditional zip encryption. setPassword resets them to fixed
 * start values and runs every password byte through updateKeys; nextKeyByte then gives keystream
 * bytes from keys[2]. setPassword must run before the other methods.
 */
package app.zip;

import net.lingala.zip4j.util.Zip4jUtil;

/**
 * Class to initialize, update and get the decryption cipher
 */
public class ZipCipher {
    private static final int[] crcTable = new int[256];

    static {
        // Reflected CRC-32 table for polynomial 0xEDB88320, used by updateCrc.
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                int mask = (c & 1) == 1 ? 0xEDB88320 : 0;
                c = c >>> 1;
                c = c ^ mask;
            }
            crcTable[n] = c;
        }
    }

    private final int[] keys = new int[3];

    private int updateCrc(int crc, byte value) {
        return crcTable[(crc ^ value) & 0xFF] ^ (crc >>> 8);
    }

    public byte nextKeyByte() {
        int temp = keys[2] | 2;
        // Example: keys[2] = 256 gives temp 258. 258 * 259 = 66822, 66822 >>> 8 = 261, and the
        // byte cast keeps 5.
        return (byte)((temp * (temp ^ 1)) >>> 8);
    }

    public void setPassword(char[] password, boolean emojiCompat) {
        keys[0] = 0x12345678;
        keys[1] = 0x23456789;
        keys[2] = 0x34567890;
        byte[] passwordBytes = Zip4jUtil.convertCharArrayToByteArray(password, emojiCompat);

        for (byte b : passwordBytes) {
            updateKeys((byte) (b & 0xff));
        }
    }

    public void updateKeys(byte val) {
        keys[0] = updateCrc(keys[0], val);
        keys[1] += keys[0] & 0xff;
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = updateCrc(keys[2], (byte)(keys[1] >> 24));
    }
}
