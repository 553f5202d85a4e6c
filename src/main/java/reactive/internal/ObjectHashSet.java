/*
 * Open-addressing hash set with linear probing in a power-of-two table: add probes from the mixed
 * hash for a free or equal slot and doubles the table through rehash at the load-factor threshold,
 * and remove uses backward-shift deletion so no tombstones are needed.
 */
package reactive.internal;

public final class ObjectHashSet<T> {
    int size;
    final float loadFactor;
    /**
     * mask is the table length minus one, so hash & mask picks a slot; threshold is the size at
     * which add triggers rehash.
     */
    int mask;
    int threshold;
    T[] table;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    public ObjectHashSet(int expectedSize, float loadFactor) {
        this.loadFactor = loadFactor;
        int powOfTwo = MathUtils.nextPowerOfTwo(expectedSize);
        this.mask = powOfTwo - 1;
        // The defaults, 16 at 0.75, give a 16-slot table with threshold 12; an expectedSize of 10
        // also rounds up to 16.
        this.threshold = (int) (powOfTwo * loadFactor);
        this.table = (T[]) new Object[powOfTwo];
    }

    static int hash(int x) {
        // Multiplying, then folding the high half into the low half, spreads the hash bits, since
        // the mask keeps only the low bits.
        int h = x * -1640531527;
        return h ^ (h >>> 16);
    }

    public boolean add(T o) {
        T[] a = this.table;
        int m = this.mask;
        // Elements must not be null, as hashCode is called on them; an equal element already
        // present makes add return false.
        int pos = hash(o.hashCode()) & m;
        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(o)) {
                return false;
            }
            // linear probing until a free slot or an equal element is found
            while (true) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(o)) {
                    return false;
                }
            }
        }
        a[pos] = o;
        // With 16 slots and threshold 12, the twelfth insertion doubles the table to 32 slots.
        if (++this.size >= this.threshold) {
            rehash();
        }
        return true;
    }

    public Object[] toArray() {
        // Returns the live backing table, null slots included, not a compact array of the
        // elements.
        return this.table;
    }

    void rehash() {
        T[] oldTable = this.table;
        int length = oldTable.length;
        int newCapacity = length << 1;
        int m = newCapacity - 1;
        Object[] newTable = new Object[newCapacity];
        // Counts down the size while scanning the old table from its end and skipping empty slots,
        // so the scan stops once every element has moved; entries are distinct, so reinserting
        // needs no equality check.
        int i = this.size;
        int j = length;
        while (i-- != 0) {
            do {
                j--;
            } while (oldTable[j] == null);
            int pos = hash(oldTable[j].hashCode()) & m;
            if (newTable[pos] != null) {
                do {
                    pos = (pos + 1) & m;
                } while (newTable[pos] != null);
            }
            newTable[pos] = oldTable[j];
        }
        this.mask = m;
        this.threshold = (int) (newCapacity * this.loadFactor);
        this.table = (T[]) newTable;
    }

    public boolean remove(T o) {
        T[] a = this.table;
        int m = this.mask;
        int pos = hash(o.hashCode()) & m;
        T curr = a[pos];
        // An empty home slot means the element is absent.
        if (curr == null) {
            return false;
        }
        if (curr.equals(o)) {
            return shiftBack(pos, a, m);
        }
        T e;
        do {
            pos = (pos + 1) & m;
            e = a[pos];
            if (e == null) {
                return false;
            }
        } while (!e.equals(o));
        return shiftBack(pos, a, m);
    }

    // Backward-shift deletion: entries whose home slot is not in (pos, next] move into the freed slot.
    boolean shiftBack(int pos, T[] a, int m) {
        this.size--;
        while (true) {
            int next = pos + 1;
            while (true) {
                next &= m;
                T curr = a[next];
                if (curr == null) {
                    a[pos] = null;
                    return true;
                }
                int slot = hash(curr.hashCode()) & m;
                // The two branches cover the non-wrapped and wrapped cases: with m 7, pos 6 and
                // next 1, the entry moves only if its home slot is in 2..6, outside the wrapped
                // range 7, 0, 1.
                if (pos <= next ? pos >= slot || slot > next : pos >= slot && slot > next) {
                    a[pos] = curr;
                    pos = next;
                    break;
                }
                // Entries that must stay are skipped; the mask at the top of the inner loop wraps
                // next back to zero.
                next++;
            }
        }
    }
}
