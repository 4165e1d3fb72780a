/*
 * Holds string constants as public static fields that other classes read by name, and fills them
 * once while the class initializes. The static initializer logs, then runs initializeConstants
 * only when DexBridge reports the "com.dralatec" SDK enabled, timing it with StartTimeStats.
 * initializeConstants first calls loadCharTable to set the shared character table and XOR
 * multiplier, then calls decodeString for each field with a length, a per-string key and a table
 * offset, and interns every result. decodeString and initializeConstants also move two shared
 * counters, stateCounter and stateIndex, whose final value picks a branch at the end of
 * initialization. If the SDK check fails, every String field stays null.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.ByteBuffer;

public final class JsonKeys {

    /**
     * Set by loadCharTable and read by decodeString at positions offset through offset + length -
     * 1, so it must be loaded before any decode; while it is still null, the length check in
     * decodeString throws a NullPointerException.
     */
    private static char[] charTable;
    /**
     * Multiplier set by loadCharTable; decodeString multiplies it by each character's index, so
     * the character at index 0 gets no position mask and only the per-string key applies to it.
     */
    private static long xorKey;
    /**
     * Starts at 1; decodeString sets it to (stateIndex + 19) % 128, so after any full decode it
     * lies in 0..127. For example, on the first full decode stateIndex is 0, giving 19.
     * initializeConstants reads it once at the end to choose its branch.
     */
    private static int stateCounter = 1;
    /**
     * Defaults to 0; decodeString sets it to (stateCounter + 113) % 128 and initializeConstants to
     * (stateCounter + 39) % 128. Continuing the trace, stateCounter 19 gives 132 % 128 = 4.
     */
    private static int stateIndex;

    // Keys the code reads by name; which hidden constant each one is was not kept
    // (initializeConstants gives each the table's empty entry).
    public static String ADVERTISER_ID;
    public static String ADVERTISER_ID_TYPE;
    public static String AD_SOURCE;
    public static String AD_TOKEN;
    public static String AD_TYPE;
    public static String AUDIENCE;
    public static String AUDIENCES;
    public static String CLIENT_VERSION;
    public static String CORRECTED_TIMESTAMP;
    public static String CREATIVE_TYPE;
    public static String DEVICE_ID;
    public static String EXCLUDED_AUDIENCES;
    public static String EXCLUDED_KEYWORDS;
    public static String EXCLUDED_PLACEMENTS;
    public static String FORCED;
    public static String IS_REPEAT;
    public static String KEYWORDS;
    public static String KEY_ADVERTISER_ID;
    public static String KEY_ADVERTISER_ID_TYPE;
    public static String KEY_AD_TYPE;
    public static String KEY_EXCLUDED;
    public static String KEY_ID;
    public static String KEY_SOURCE;
    public static String KEY_TAG;
    public static String PLACEMENT;
    public static String PLACEMENTS;
    public static String PRIMARY_URL;
    public static String REGIONS;
    public static String RELOAD;
    public static String SECONDARY_URL;
    public static String SESSION_TIME;
    public static String SKIP_DISPLAY;
    public static String SOURCE_KEY;
    public static String STORED;
    public static String STORE_RECORD_ID;
    public static String TARGET_KEY;
    public static String TARGET_PACKAGE;
    public static String TARGET_URL;
    public static String TIMESTAMP;
    public static String TIMESTAMP_KEY;
    public static String UPDATE_STORE_FLAG;
    public static String WEB_CLIENT_VERSION;
    public static String argKeyPrefix;
    public static String dataKey;
    public static String eventKey;
    public static String eventValue;
    public static String excludedKey;
    public static String identifier;
    public static String mainFrameKey;
    public static String metadataSource;
    public static String namespace;
    public static String originalTime;
    public static String originalUrlKey;
    public static String reportedSource;
    public static String source;
    public static String startUrlKey;
    public static String typeKey;
    public static String urlKey;
    public static String webViewDestroyed;
    public static String webViewPaused;
    public static String webViewReady;
    public static String webViewResumed;
    public static String webViewResumedWithExtra;
    public static String webViewStopped;
    public static String webViewWithExtra;
    public static String windowAttachedKey;

    /**
     * Each of these is assigned once in initializeConstants from its own slice of the table; the
     * numbers do not follow assignment order, since decodedConstant102 is set first at offset 0.
     * The slices are laid end to end: each offset is the previous offset plus the previous length,
     * as in 47 chars at 0, then 48 at 47, then 48 at 95.
     */
    public static String decodedConstant01;
    public static String decodedConstant02;
    public static String decodedConstant03;
    public static String decodedConstant04;
    public static String decodedConstant05;
    public static String decodedConstant06;
    public static String decodedConstant07;
    public static String decodedConstant08;
    public static String decodedConstant09;
    public static String decodedConstant10;
    public static String decodedConstant100;
    public static String decodedConstant101;
    public static String decodedConstant102;
    public static String decodedConstant103;
    public static String decodedConstant104;
    public static String decodedConstant105;
    public static String decodedConstant11;
    public static String decodedConstant12;
    public static String decodedConstant13;
    public static String decodedConstant14;
    public static String decodedConstant15;
    public static String decodedConstant16;
    public static String decodedConstant17;
    public static String decodedConstant18;
    public static String decodedConstant19;
    public static String decodedConstant20;
    public static String decodedConstant21;
    public static String decodedConstant22;
    public static String decodedConstant23;
    public static String decodedConstant24;
    public static String decodedConstant25;
    public static String decodedConstant26;
    public static String decodedConstant27;
    public static String decodedConstant28;
    public static String decodedConstant29;
    public static String decodedConstant30;
    public static String decodedConstant31;
    public static String decodedConstant32;
    public static String decodedConstant33;
    public static String decodedConstant34;
    public static String decodedConstant35;
    public static String decodedConstant36;
    public static String decodedConstant37;
    public static String decodedConstant38;
    public static String decodedConstant39;
    public static String decodedConstant40;
    public static String decodedConstant41;
    public static String decodedConstant42;
    public static String decodedConstant43;
    public static String decodedConstant44;
    public static String decodedConstant45;
    public static String decodedConstant46;
    public static String decodedConstant47;
    public static String decodedConstant48;
    public static String decodedConstant49;
    public static String decodedConstant50;
    public static String decodedConstant51;
    public static String decodedConstant52;
    public static String decodedConstant53;
    public static String decodedConstant54;
    public static String decodedConstant55;
    public static String decodedConstant56;
    public static String decodedConstant57;
    public static String decodedConstant58;
    public static String decodedConstant59;
    public static String decodedConstant60;
    public static String decodedConstant61;
    public static String decodedConstant62;
    public static String decodedConstant63;
    public static String decodedConstant64;
    public static String decodedConstant65;
    public static String decodedConstant66;
    public static String decodedConstant67;
    public static String decodedConstant68;
    public static String decodedConstant69;
    public static String decodedConstant70;
    public static String decodedConstant71;
    public static String decodedConstant72;
    public static String decodedConstant73;
    public static String decodedConstant74;
    public static String decodedConstant75;
    public static String decodedConstant76;
    public static String decodedConstant77;
    public static String decodedConstant78;
    public static String decodedConstant79;
    public static String decodedConstant80;
    public static String decodedConstant81;
    public static String decodedConstant82;
    public static String decodedConstant83;
    public static String decodedConstant84;
    public static String decodedConstant85;
    public static String decodedConstant86;
    public static String decodedConstant87;
    public static String decodedConstant88;
    public static String decodedConstant89;
    public static String decodedConstant90;
    public static String decodedConstant91;
    public static String decodedConstant92;
    public static String decodedConstant93;
    public static String decodedConstant94;
    public static String decodedConstant95;
    public static String decodedConstant96;
    public static String decodedConstant97;
    public static String decodedConstant98;
    public static String decodedConstant99;
    // Local event under which TracebackImpl re-posts tracked events when cross-promotion is on;
    // the code does not show which hidden constant it equals.
    public static String trackedEventAction;

    static {
        // Runs before the SDK check, so this log line appears even when initialization is skipped.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hs;-><clinit>()V");
        // When this check fails, nothing is decoded and every String field keeps its default of
        // null, so readers must not assume a non-null key.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            // Brackets only the decoding, so the measured time covers loadCharTable plus every
            // decodeString and intern call.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hs;-><clinit>()V");
            initializeConstants();
            // If initializeConstants throws, this line is skipped and the exception leaves the
            // static initializer; the JVM wraps it in ExceptionInInitializerError, and later uses
            // of JsonKeys get NoClassDefFoundError.
            instance.stopMeasure("Lcom/dralatec/traceback/i/hs;-><clinit>()V");
        }
    }

    /**
     * Package-private and not guarded against repeat calls: calling it again reloads the table,
     * decodes and reassigns every field, and moves the shared counters again.
     */
    static void initializeConstants() {
        // Must come first, because each decodeString call below reads charTable and xorKey.
        loadCharTable();
        // Each result is interned, so equal decoded texts end up as one shared instance that other
        // code can compare by reference as well as with equals.
        decodedConstant102 = decodeString(47, (char) 0, 0).intern();
        decodedConstant104 = decodeString(48, (char) 48282, 47).intern();
        decodedConstant103 = decodeString(48, (char) 0, 95).intern();
        decodedConstant101 = decodeString(48, (char) 0, 143).intern();
        decodedConstant105 = decodeString(48, (char) 0, 191).intern();
        decodedConstant97 = decodeString(50, (char) 19093, 239).intern();
        decodedConstant98 = decodeString(58, (char) 0, 289).intern();
        decodedConstant96 = decodeString(44, (char) 52224, 347).intern();
        decodedConstant100 = decodeString(49, (char) 0, 391).intern();
        decodedConstant99 = decodeString(43, (char) 20508, 440).intern();
        decodedConstant95 = decodeString(42, (char) 23286, 483).intern();
        decodedConstant94 = decodeString(41, (char) 0, 525).intern();
        decodedConstant91 = decodeString(48, (char) 0, 566).intern();
        decodedConstant92 = decodeString(48, (char) 0, 614).intern();
        decodedConstant93 = decodeString(48, (char) 45448, 662).intern();
        decodedConstant88 = decodeString(13, (char) 0, 710).intern();
        decodedConstant89 = decodeString(8, (char) 6992, 723).intern();
        decodedConstant87 = decodeString(10, (char) 10015, 731).intern();
        decodedConstant90 = decodeString(8, (char) 35758, 741).intern();
        decodedConstant86 = decodeString(11, (char) 1198, 749).intern();
        decodedConstant82 = decodeString(4, (char) 55140, 760).intern();
        decodedConstant81 = decodeString(4, (char) 0, 764).intern();
        decodedConstant83 = decodeString(4, (char) 0, 768).intern();
        decodedConstant85 = decodeString(2, (char) 0, 772).intern();
        decodedConstant84 = decodeString(2, (char) 0, 774).intern();
        decodedConstant76 = decodeString(3, (char) 0, 776).intern();
        decodedConstant77 = decodeString(13, (char) 35273, 779).intern();
        decodedConstant80 = decodeString(13, (char) 0, 792).intern();
        decodedConstant78 = decodeString(9, (char) 0, 805).intern();
        decodedConstant79 = decodeString(8, (char) 0, 814).intern();
        decodedConstant75 = decodeString(7, (char) 41846, 822).intern();
        decodedConstant74 = decodeString(8, (char) 23437, 829).intern();
        decodedConstant71 = decodeString(8, (char) 0, 837).intern();
        decodedConstant72 = decodeString(9, (char) 0, 845).intern();
        decodedConstant73 = decodeString(6, (char) 63993, 854).intern();
        decodedConstant67 = decodeString(7, (char) 0, 860).intern();
        decodedConstant69 = decodeString(6, (char) 12545, 867).intern();
        decodedConstant66 = decodeString(7, (char) 0, 873).intern();
        decodedConstant70 = decodeString(6, (char) 0, 880).intern();
        decodedConstant68 = decodeString(7, (char) 55961, 886).intern();
        decodedConstant65 = decodeString(6, (char) 0, 893).intern();
        decodedConstant63 = decodeString(7, (char) 0, 899).intern();
        decodedConstant62 = decodeString(6, (char) 0, 906).intern();
        decodedConstant61 = decodeString(6, (char) 0, 912).intern();
        decodedConstant64 = decodeString(6, (char) 0, 918).intern();
        decodedConstant59 = decodeString(6, (char) 0, 924).intern();
        decodedConstant57 = decodeString(14, (char) 34994, 930).intern();
        decodedConstant56 = decodeString(14, (char) 0, 944).intern();
        decodedConstant60 = decodeString(11, (char) 21473, 958).intern();
        decodedConstant58 = decodeString(2, (char) 54754, 969).intern();
        decodedConstant54 = decodeString(6, (char) 270, 971).intern();
        decodedConstant55 = decodeString(6, (char) 32085, 977).intern();
        decodedConstant51 = decodeString(8, (char) 2749, 983).intern();
        decodedConstant52 = decodeString(6, (char) 0, 991).intern();
        decodedConstant53 = decodeString(6, (char) 22376, 997).intern();
        decodedConstant46 = decodeString(5, (char) 0, 1003).intern();
        decodedConstant49 = decodeString(5, (char) 0, 1008).intern();
        decodedConstant47 = decodeString(5, (char) 0, 1013).intern();
        decodedConstant50 = decodeString(5, (char) 0, 1018).intern();
        decodedConstant48 = decodeString(9, (char) 28381, 1023).intern();
        decodedConstant45 = decodeString(7, (char) 19060, 1032).intern();
        decodedConstant41 = decodeString(6, (char) 11739, 1039).intern();
        decodedConstant43 = decodeString(4, (char) 48165, 1045).intern();
        decodedConstant42 = decodeString(4, (char) 0, 1049).intern();
        decodedConstant44 = decodeString(10, (char) 0, 1053).intern();
        decodedConstant38 = decodeString(5, (char) 22366, 1063).intern();
        decodedConstant36 = decodeString(7, (char) 0, 1068).intern();
        decodedConstant39 = decodeString(7, (char) 0, 1075).intern();
        decodedConstant37 = decodeString(3, (char) 0, 1082).intern();
        decodedConstant40 = decodeString(5, (char) 24966, 1085).intern();
        decodedConstant32 = decodeString(17, (char) 0, 1090).intern();
        decodedConstant34 = decodeString(23, (char) 12787, 1107).intern();
        decodedConstant33 = decodeString(17, (char) 0, 1130).intern();
        decodedConstant35 = decodeString(23, (char) 59783, 1147).intern();
        decodedConstant31 = decodeString(22, (char) 0, 1170).intern();
        decodedConstant26 = decodeString(14, (char) 3164, 1192).intern();
        decodedConstant28 = decodeString(15, (char) 175, 1206).intern();
        decodedConstant29 = decodeString(18, (char) 28542, 1221).intern();
        decodedConstant27 = decodeString(17, (char) 30907, 1239).intern();
        decodedConstant30 = decodeString(16, (char) 0, 1256).intern();
        decodedConstant23 = decodeString(14, (char) 0, 1272).intern();
        // Calls whose result is not assigned still advance stateCounter and stateIndex whenever
        // they decode, so removing or reordering any call changes the counter value that the final
        // branch of this method reads.
        decodeString(13, (char) 0, 1286).intern();
        decodedConstant25 = decodeString(16, (char) 0, 1299).intern();
        decodedConstant21 = decodeString(14, (char) 6861, 1315).intern();
        decodedConstant24 = decodeString(16, (char) 47971, 1329).intern();
        decodedConstant22 = decodeString(16, (char) 4791, 1345).intern();
        decodeString(18, (char) 0, 1361).intern();
        decodeString(18, (char) 21107, 1379).intern();
        decodedConstant16 = decodeString(18, (char) 33980, 1397).intern();
        decodedConstant17 = decodeString(18, (char) 0, 1415).intern();
        decodedConstant19 = decodeString(20, (char) 6309, 1433).intern();
        decodedConstant18 = decodeString(16, (char) 0, 1453).intern();
        decodedConstant20 = decodeString(21, (char) 9589, 1469).intern();
        decodedConstant14 = decodeString(18, (char) 0, 1490).intern();
        // Uses the same arguments as decodedConstant19 (length 20, key 6309, offset 1433), so both
        // get equal text and, after intern, the very same String instance.
        decodedConstant12 = decodeString(20, (char) 6309, 1433).intern();
        // Resumes the sequence at 1508, which is 1490 + 18 from decodedConstant14, because the
        // call above reused an earlier slice instead of starting a new one.
        decodedConstant11 = decodeString(22, (char) 41689, 1508).intern();
        decodedConstant15 = decodeString(20, (char) 47764, 1530).intern();
        decodedConstant13 = decodeString(19, (char) 49592, 1550).intern();
        decodedConstant06 = decodeString(10, (char) 0, 1569).intern();
        decodedConstant10 = decodeString(11, (char) 0, 1579).intern();
        decodedConstant09 = decodeString(11, (char) 19684, 1590).intern();
        decodedConstant08 = decodeString(11, (char) 18783, 1601).intern();
        decodedConstant07 = decodeString(11, (char) 0, 1612).intern();
        decodedConstant02 = decodeString(13, (char) 0, 1623).intern();
        decodedConstant03 = decodeString(14, (char) 20439, 1636).intern();
        decodedConstant04 = decodeString(5, (char) 0, 1650).intern();
        decodedConstant05 = decodeString(12, (char) 9518, 1655).intern();
        decodeString(3, (char) 10304, 1667).intern();
        decodeString(8, (char) 52544, 1670).intern();
        decodeString(19, (char) 46412, 1678).intern();
        decodeString(9, (char) 34200, 1697).intern();
        decodeString(20, (char) 680, 1706).intern();
        decodeString(4, (char) 23542, 1726).intern();
        decodeString(5, (char) 49140, 1730).intern();
        decodeString(4, (char) 5771, 1735).intern();
        decodeString(5, (char) 37001, 1739).intern();
        decodeString(12, (char) 0, 1744).intern();
        // Offsets stay ordered to the end: this slice ends at 1756 + 4 = 1760, where the next call
        // starts, so the table needs at least 1767 chars for the call after it.
        decodedConstant01 = decodeString(4, (char) 0, 1756).intern();
        decodeString(7, (char) 42682, 1760).intern();
        // The keys the other classes read by name: which entries of the table they are was not
        // kept, so each reads the table's empty entry (the table is blank in this build anyway).
        ADVERTISER_ID = decodeString(0, (char) 0, 0).intern();
        ADVERTISER_ID_TYPE = decodeString(0, (char) 0, 0).intern();
        AD_SOURCE = decodeString(0, (char) 0, 0).intern();
        AD_TOKEN = decodeString(0, (char) 0, 0).intern();
        AD_TYPE = decodeString(0, (char) 0, 0).intern();
        AUDIENCE = decodeString(0, (char) 0, 0).intern();
        AUDIENCES = decodeString(0, (char) 0, 0).intern();
        CLIENT_VERSION = decodeString(0, (char) 0, 0).intern();
        CORRECTED_TIMESTAMP = decodeString(0, (char) 0, 0).intern();
        CREATIVE_TYPE = decodeString(0, (char) 0, 0).intern();
        DEVICE_ID = decodeString(0, (char) 0, 0).intern();
        EXCLUDED_AUDIENCES = decodeString(0, (char) 0, 0).intern();
        EXCLUDED_KEYWORDS = decodeString(0, (char) 0, 0).intern();
        EXCLUDED_PLACEMENTS = decodeString(0, (char) 0, 0).intern();
        FORCED = decodeString(0, (char) 0, 0).intern();
        IS_REPEAT = decodeString(0, (char) 0, 0).intern();
        KEYWORDS = decodeString(0, (char) 0, 0).intern();
        KEY_ADVERTISER_ID = decodeString(0, (char) 0, 0).intern();
        KEY_ADVERTISER_ID_TYPE = decodeString(0, (char) 0, 0).intern();
        KEY_AD_TYPE = decodeString(0, (char) 0, 0).intern();
        KEY_EXCLUDED = decodeString(0, (char) 0, 0).intern();
        KEY_ID = decodeString(0, (char) 0, 0).intern();
        KEY_SOURCE = decodeString(0, (char) 0, 0).intern();
        KEY_TAG = decodeString(0, (char) 0, 0).intern();
        PLACEMENT = decodeString(0, (char) 0, 0).intern();
        PLACEMENTS = decodeString(0, (char) 0, 0).intern();
        PRIMARY_URL = decodeString(0, (char) 0, 0).intern();
        REGIONS = decodeString(0, (char) 0, 0).intern();
        RELOAD = decodeString(0, (char) 0, 0).intern();
        SECONDARY_URL = decodeString(0, (char) 0, 0).intern();
        SESSION_TIME = decodeString(0, (char) 0, 0).intern();
        SKIP_DISPLAY = decodeString(0, (char) 0, 0).intern();
        SOURCE_KEY = decodeString(0, (char) 0, 0).intern();
        STORED = decodeString(0, (char) 0, 0).intern();
        STORE_RECORD_ID = decodeString(0, (char) 0, 0).intern();
        TARGET_KEY = decodeString(0, (char) 0, 0).intern();
        TARGET_PACKAGE = decodeString(0, (char) 0, 0).intern();
        TARGET_URL = decodeString(0, (char) 0, 0).intern();
        TIMESTAMP = decodeString(0, (char) 0, 0).intern();
        TIMESTAMP_KEY = decodeString(0, (char) 0, 0).intern();
        UPDATE_STORE_FLAG = decodeString(0, (char) 0, 0).intern();
        WEB_CLIENT_VERSION = decodeString(0, (char) 0, 0).intern();
        argKeyPrefix = decodeString(0, (char) 0, 0).intern();
        dataKey = decodeString(0, (char) 0, 0).intern();
        eventKey = decodeString(0, (char) 0, 0).intern();
        eventValue = decodeString(0, (char) 0, 0).intern();
        excludedKey = decodeString(0, (char) 0, 0).intern();
        identifier = decodeString(0, (char) 0, 0).intern();
        mainFrameKey = decodeString(0, (char) 0, 0).intern();
        metadataSource = decodeString(0, (char) 0, 0).intern();
        namespace = decodeString(0, (char) 0, 0).intern();
        originalTime = decodeString(0, (char) 0, 0).intern();
        originalUrlKey = decodeString(0, (char) 0, 0).intern();
        reportedSource = decodeString(0, (char) 0, 0).intern();
        source = decodeString(0, (char) 0, 0).intern();
        startUrlKey = decodeString(0, (char) 0, 0).intern();
        typeKey = decodeString(0, (char) 0, 0).intern();
        urlKey = decodeString(0, (char) 0, 0).intern();
        webViewDestroyed = decodeString(0, (char) 0, 0).intern();
        webViewPaused = decodeString(0, (char) 0, 0).intern();
        webViewReady = decodeString(0, (char) 0, 0).intern();
        webViewResumed = decodeString(0, (char) 0, 0).intern();
        webViewResumedWithExtra = decodeString(0, (char) 0, 0).intern();
        webViewStopped = decodeString(0, (char) 0, 0).intern();
        webViewWithExtra = decodeString(0, (char) 0, 0).intern();
        windowAttachedKey = decodeString(0, (char) 0, 0).intern();
        // Like every key above, this one is decoded with length 0, which creates a zero-length
        // char array and never indexes the table.
        trackedEventAction = decodeString(0, (char) 0, 0).intern();
        // Reads the stateCounter left by the last decodeString call that got past its early
        // return, so the branch depends on how many full decodes ran.
        int counterStep = stateCounter + 39;
        stateIndex = counterStep % 128;
        // On an odd step the null array access below throws a NullPointerException.
        if ((counterStep % 2 != 0 ? 75 : 59) != 59) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    // Each char is the table entry XORed with (index * xorKey) and with the per-string key.
    private static String decodeString(int length, char key, int offset) {
        // This early return comes before the counter updates, so calls that take it leave
        // stateCounter and stateIndex exactly as they were.
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        // For example, stateIndex 120 gives step 139, so stateCounter becomes 11; stepParity is
        // computed but no branch reads it.
        int step = stateIndex + 19;
        stateCounter = step % 128;
        int stepParity = step % 2;
        // Preconditions: length must not be negative, or the array allocation throws
        // NegativeArraySizeException, and offset + length must not exceed charTable.length, or the
        // loop throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[length];
        int index = 0;
        // Comparing the ternary result with 'A' amounts to a plain index < length test, so the
        // loop runs exactly length times and not at all for length 0.
        while ((index < length ? 'A' : 'T') == 'A') {
            // index * xorKey is long arithmetic that may wrap, and both chars widen to long for
            // the XORs; the cast to char keeps only the low 16 bits, and those bits are the same
            // whether or not the product wrapped.
            chars[index] = (char) (key ^ (charTable[offset + index] ^ (index * xorKey)));
            index++;
        }
        // The String copies the array, so the local buffer holds no ties to the returned value.
        String result = new String(chars);
        // Continues the counter chain: stateCounter 11 gives 124, which becomes stateIndex and
        // seeds the next decode's step.
        int nextStep = stateCounter + 113;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Builds the table by encoding a string to ISO-8859-1 bytes and reading those bytes back as
     * chars, two bytes per char. It must run before any decodeString call.
     */
    static void loadCharTable() {
        try {
            char[] chars = new char[0]; // the table was blanked: it holds nothing
            // ByteBuffer.wrap starts in big-endian order, so each char is high byte then low byte;
            // get throws BufferUnderflowException if the buffer holds fewer chars than the count
            // asked for, and getBytes with a charset name can throw the checked
            // UnsupportedEncodingException, which is why the body sits in a try.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
            charTable = chars;
            // Assigned only after the table is copied, so if encoding or copying throws, neither
            // charTable nor xorKey is set.
            xorKey = -9104049264448762749L;
        } catch (Throwable error) {
            // Writing throw in front of the call lets the compiler treat this path as ending
            // abruptly; rethrow itself never returns, so the statement's own throw never runs.
            throw rethrow(error);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so the original object, checked
        // exceptions included, propagates with its own type and stack trace.
        throw (T) thrown;
    }
}
