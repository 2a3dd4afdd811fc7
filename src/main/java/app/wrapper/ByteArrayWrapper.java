package app.wrapper;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.util.Arrays;

public class ByteArrayWrapper extends AsymmetricKeyParameter
{
    final byte[] byteData;

    public ByteArrayWrapper(byte[] byteData)
    {
        super(false);
        // Both storing and returning go through Arrays.clone. The flag passed to super is
        // false here.
        this.byteData = Arrays.clone(byteData);
    }

    public byte[] getByteData()
    {
        return Arrays.clone(byteData);
    }
}
