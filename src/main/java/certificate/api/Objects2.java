/*
 * Small helpers for value classes: null-safe equality, a hash over several fields, and a builder
 * that renders an object as SimpleName{name=value, ...}.
 */
package certificate.api;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Objects2 {
    public static boolean equal(@Nullable Object first, @Nullable Object second) {
        // True for the same reference, including two nulls; otherwise a null first argument gives
        // false and a non-null one decides through its equals.
        return first == second || first != null && first.equals(second);
    }

    public static int hashCode(Object... values) {
        // Order matters and null elements count as zero, so hashCode(a, b) generally differs from
        // hashCode(b, a).
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(obj);
    }

    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> values;

        private ToStringHelper(Object obj) {
            this.instance = com.google.android.gms.common.internal.Preconditions.checkNotNull(obj);
            this.values = new ArrayList<>();
        }

        public final ToStringHelper add(String name, @Nullable Object value) {
            String checkedName = com.google.android.gms.common.internal.Preconditions.checkNotNull(name);
            // A null value is rendered as the text null; the builder is pre-sized to hold the
            // name, the '=' and the text.
            String text = String.valueOf(value);
            this.values.add(new StringBuilder(checkedName.length() + 1 + text.length()).append(checkedName).append("=").append(text).toString());
            return this;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(100).append(this.instance.getClass().getSimpleName()).append('{');
            int size = this.values.size();
            // Entries keep insertion order with ", " only between them: add("id", 7).add("tag",
            // null) on a Book gives Book{id=7, tag=null}, and no entries give Book{}.
            for (int i = 0; i < size; i++) {
                builder.append(this.values.get(i));
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
    }
}
