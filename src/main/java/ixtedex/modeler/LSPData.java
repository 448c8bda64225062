/*
 * Pairs a raw 64-bit value with a type tag; each constructor fixes the tag, and equals and
 * hashCode compare both fields.
 */
package ixtedex.modeler;

/**
 * Handles in the module interpreter.
 */
class LSPData
{
    long value;
    long type;

    LSPData() {
        this.value = 0L;
        this.type = 0L;
    }

    LSPData(boolean b) {
        this.value = (b)? 1 : 0;
        this.type = 5L;
    }

    LSPData(long value) {
        this.value = value;
        this.type = 1L;
    }

    LSPData(double value) {
        // Raw bits keep every double, NaN included, exactly as given.
        this.value = Double.doubleToRawLongBits(value);
        this.type = 2L;
    }

    LSPData(long value, long type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 47 * hash + (int) (value ^ (value >>> 32));
        hash = 47 * hash + (int) (type ^ (type >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null) return false;
        if (!(o instanceof LSPData)) return false;
        LSPData data = (LSPData)o;

        if ((type & 3L) != (data.type & 3L)) return false;

        return type == data.type && value == data.value;
    }
}
