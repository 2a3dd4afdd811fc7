package app.wrapper;

import app.params.BaseParams;
import app.util.ArrayUtil;

public class ByteArrayWrapper extends BaseParams
{
    final byte[] byteData;

    public ByteArrayWrapper(byte[] byteData)
    {
        super(false);
        // Both storing and returning go through ArrayUtil.copyBytes. The flag passed to super is
        // false here.
        this.byteData = ArrayUtil.copyBytes(byteData);
    }

    public byte[] getByteData()
    {
        return ArrayUtil.copyBytes(byteData);
    }
}
