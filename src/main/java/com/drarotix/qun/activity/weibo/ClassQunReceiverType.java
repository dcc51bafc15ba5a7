package com.drarotix.qun.activity.weibo;

/**
 * Who in a class group receives a notice or homework. Each constant's value is its index in the
 * server's receiver_type names below.
 */
public enum ClassQunReceiverType {
    NONE(0),
    ALL(1),
    SCHOOL(2),
    GUARDIAN(3),
    STUDENT_GUARDIAN(4),
    STUDENT(5);

    private final int value;

    ClassQunReceiverType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant of a stored value; unknown values give NONE, as normalizeReceiverType does.
     */
    public static ClassQunReceiverType fromValue(int value) {
        final int normalized = normalizeReceiverType(value);
        for (ClassQunReceiverType type : values()) {
            if (type.value == normalized) {
                return type;
            }
        }
        return NONE;
    }

    private static final String[] receiverTypeNames = new String[]{
            "part",
            "all",
            "school",
            "guardian",
            "student_and_guardian",
            "student",
    };

    /**
     * Never throws: any int, including negatives and values above 5, is mapped by
     * normalizeReceiverType to a valid index, e.g. 7 gives "part".
     */
    public static String getReceiverTypeName(int type) {
        return receiverTypeNames[normalizeReceiverType(type)];
    }

    // Unknown types fall back to 0 ("part").
    public static int normalizeReceiverType(int type) {
        // Cases 1-5 must stay in step with the array length.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return type;

            default:
                return 0;
        }
    }
}
