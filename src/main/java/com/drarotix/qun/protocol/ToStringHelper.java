/*
 * Builds a debug string such as Type[a=x, b=y]. The field names come from a semicolon-separated
 * list and are paired by position with the values.
 */
package com.drarotix.qun.protocol;

public abstract class ToStringHelper {
    public static String format(final Object[] instances, final Class<?> type, final String fields) {
        // An empty names string gives Type[]. instances must hold at least as many values as there
        // are names.
        final String[] fieldsArray = fields.length() == 0 ? new String[0] : fields.split(";");
        final StringBuilder buffer = new StringBuilder();
        buffer.append(type.getSimpleName()).append("[");

        for(int i = 0; i < fieldsArray.length; ++i) {
            buffer.append(fieldsArray[i]).append("=").append(instances[i]);
            if (i != fieldsArray.length - 1) {
                buffer.append(", ");
            }
        }

        buffer.append("]");
        return buffer.toString();
    }
}
