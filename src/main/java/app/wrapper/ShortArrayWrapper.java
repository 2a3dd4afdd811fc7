package app.wrapper;

import app.params.BaseParams;
import app.util.ArrayUtil;

public class ShortArrayWrapper extends BaseParams
{
    final short[] shortData;

    public ShortArrayWrapper(short[] shortData)
    {
        super(true);
        // Both storing and returning go through ArrayUtil.copyShorts rather than the field
        // directly. The flag passed to super is true here.
        this.shortData = ArrayUtil.copyShorts(shortData);
    }

    public short[] getShortData()
    {
        return ArrayUtil.copyShorts(shortData);
    }
}
