package app.wrapper;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.util.Arrays;

public class ShortArrayWrapper extends AsymmetricKeyParameter
{
    final short[] shortData;

    public ShortArrayWrapper(short[] shortData)
    {
        super(true);
        // Both storing and returning go through Arrays.clone rather than the field
        // directly. The flag passed to super is true here.
        this.shortData = Arrays.clone(shortData);
    }

    public short[] getShortData()
    {
        return Arrays.clone(shortData);
    }
}
