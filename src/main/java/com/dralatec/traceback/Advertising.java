/*
 * Groups three enums whose constants carry fixed int codes, so kinds can cross an int boundary and
 * come back.
 */
package com.dralatec.traceback;

/** The kinds of ads and ids the SDK reports. */
public final class Advertising {

    private Advertising() {
    }

    public enum AdType {
        /**
         * UNKNOWN's -1 lies outside the codes 0 to 3, so it never collides with a real type and
         * serves as the fallback for fromInt.
         */
        BANNER(0), NATIVE(1), NATIVE_HTML(2), EXTERNAL(3), UNKNOWN(-1);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with the given value; UNKNOWN when there is none. */
        public static AdType fromInt(int value) {
            // Scans the constants in order: fromInt(2) gives NATIVE_HTML, while fromInt(7) and
            // fromInt(-1) both give UNKNOWN.
            for (AdType type : values()) {
                if (type.value == value) return type;
            }
            return UNKNOWN;
        }
    }

    public enum AdvertiserIdType {
        PACKAGE_NAME(0), DOMAIN(1), AMAZON_ID(2);

        private final int value;

        AdvertiserIdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The creative's kind, as a script passes it in; the code names no constant. */
    public enum CreativeType {
        /**
         * The lone semicolon ends an empty constant list, so this enum has no values and its
         * constructor never runs.
         */
        ;

        private final int value;

        CreativeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
