/*
 * Fixed-capacity list of ints kept in ascending order as values are inserted, used to pair line
 * intersections into covered lengths.
 */
package tomography;

public class SortedValueList {
    private int[] values;
    int count;

    public void printSelf() {
        for (int i = 0; i < count; i++) {
            System.err.print(valueAt(i) + " ");
        }
        if (count > 0) {
            System.err.println("");
        }
    }

    public void addAll(SortedValueList newList) {
        for (int i = 0; i < newList.count; i++) {
            addValue(newList.valueAt(i));
        }
    }

    /**
     * Shifts the later values up one slot and inserts p before the first larger value, so equal
     * values go after existing ones. The array never grows, so its capacity must exceed the number
     * of values added.
     */
    public void addValue(int p) {
        for (int i = 0; i < count; i++) {
            int existing = values[i];
            if (p < existing) {
                // insertion point found.  Shove all others higher
                for (int j = count; j > i; j--) {
                    values[j] = values[j - 1];
                }
                values[i] = p;
                count++;
                return;
            }
        }
        values[count++] = p;
    }

    public SortedValueList(int initialCapacity) {
        values = new int[initialCapacity];
        count = 0;
    }

    /**
     * Sums the gap within each pair of consecutive values, so an even count is expected: values 2,
     * 5, 8, 12 give 3 + 4 = 7.
     */
    public int density() {
        int result = 0;
        int pos = 0;
        int p1, p2;
        while (pos < count) {
            p1 = valueAt(pos++);
            p2 = valueAt(pos++);
            result += p2 - p1;
        }
        return result;
    }

    public int valueAt(int index) {
        return values[index];
    }
}
