/*
 * Presents a buffer of 16-byte value/type pairs, after a 16-byte header, as a list; get decodes
 * one pair into an LSPValue through LSPUtils.retrieveValue on each call. Absolute getLong reads
 * leave the buffer position untouched.
 */
package ixtedex.modeler;

import java.nio.ByteBuffer;
import java.util.AbstractList;

/**
 * Read-only list view over a buffer of encoded values.
 * Each entry takes 16 bytes (value then type); the first entry is a header.
 */
class LSPArrayData extends AbstractList<LSPValue>
{
    /**
     * Assigned by the caller after construction; until then, every method except the constructor
     * fails.
     */
    ByteBuffer buffer;
    private final LSPModeler mod;

    LSPArrayData(LSPModeler mod) {
        this.mod = mod;
    }

    /**
     * Compares raw value and type with the entry at byte 16*(index+1), skipping the header.
     */
    private boolean isSame(LSPValue obj, int index) {
        LSPData data = obj.data;
        long value = buffer.getLong(16 * (index + 1));
        long type = buffer.getLong(16 * (index + 1) + 8);
        return (data.value == value && data.type == type);
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public LSPValue get(int index) {
        if (index < 0 || index >= size()) throw(new IndexOutOfBoundsException());
        long value = buffer.getLong(16 * (index + 1));
        long type = buffer.getLong(16 * (index + 1) + 8);
        return LSPUtils.retrieveValue(mod, new LSPData(value, type));
    }

    @Override
    public int indexOf(Object o) {
        if (o == null) return -1;
        if (!(o instanceof LSPValue)) return -1;
        for (int i = 0; i < size(); i++) {
            if (isSame((LSPValue)o, i)) return i;
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        if (o == null) return -1;
        if (!(o instanceof LSPValue)) return -1;
        for (int i = size() - 1; i >= 0; i--) {
            if (isSame((LSPValue)o, i)) return i;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * @return Size of the array
     */
    @Override
    public int size() {
        // Integer division drops any partial trailing entry; limit 48 gives 3 slots minus the
        // header, so size is 2.
        return buffer.limit() / 16 - 1;
    }
}
