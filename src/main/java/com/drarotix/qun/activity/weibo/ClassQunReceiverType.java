package com.drarotix.qun.activity.weibo;

public final class ClassQunReceiverType {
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
