/*
 * Wraps one arbitrary value and reads it back as raw, as a truthiness check or as a Number, and
 * carries three boolean markers set through chainable methods. The static counters mutationCounter
 * and nextIndex are shared by every instance and rewritten by most calls, and their parity picks
 * between branches that return the same field. Loading the class logs a line and, only when the
 * SDK check passes, times a call to initStatics.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ConfigValue
{
    /**
     * Every update is taken modulo 128, so both counters stay within 0..127 after their first
     * write; they start at 0 and 1.
     */
    private static int mutationCounter = 0;
    private static int nextIndex = 1;
    /**
     * Used only by decodeString, where the result is cast to char, so only its low 16 bits affect
     * output.
     */
    private static long xorKey = 6865608106981510094L;

    /**
     * Stored by the constructor without any check, so it may be null; toBoolean then returns false
     * and toNumber returns null.
     */
    private Object value;
    private boolean flag;
    /**
     * Set to true by freeze and by no method back to false; marked behaves the same way through
     * mark.
     */
    private boolean frozen;
    private boolean marked;

    static
    {
        Logger.d( "Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dn;-><clinit>()V" );
        if ( DexBridge.isSDKEnabled( "com.dralatec" ) )
        {
            StartTimeStats instance = StartTimeStats.getInstance( );
            instance.startMeasure( "com.dralatec", "Lcom/dralatec/traceback/i/dn;-><clinit>()V" );
            initStatics( );
            instance.stopMeasure( "Lcom/dralatec/traceback/i/dn;-><clinit>()V" );
        }
    }

    public ConfigValue(Object value)
    {
        this.value = value;
    }

    /**
     * Both branches yield this.value. For example, mutationCounter 0 gives step 59, which sets
     * nextIndex to 59 and takes the odd branch.
     */
    public final Object getValue( )
    {
        final Object outcome;
        int step = mutationCounter + 59;
        nextIndex = step % 128;
        if ( step % 2 == 0 )
        {
            outcome = this.value;
            int length = (( Object[] ) null).length;
        }
        else
            outcome = this.value;

        return outcome;
    }

    /**
     * Truthiness rules: null is false, a Boolean is returned as is, and an Integer, Long or Double
     * is true when non-zero. A String is true when TextUtils.isEmpty reports false, and any other
     * type is true. A Double NaN compares unequal to 0.0, so it counts as true.
     */
    public final boolean toBoolean( )
    {
        if ( value == null )
        {
            nextIndex = (mutationCounter + 59) % 128;
            return false;
        }
        else if ( this.value instanceof Boolean )
        {
            mutationCounter = (nextIndex + 105) % 128;
            return (Boolean) value;
        }
        else if ( this.value instanceof Integer )
        {
            return ((Integer) value).intValue( ) != 0;
        }
        else if ( this.value instanceof Long )
        {
            mutationCounter = (nextIndex + 85) % 128;
            if ( ((Long) value).longValue( ) != 0L )
            {
                mutationCounter = (nextIndex + 53) % 128;
                return true;
            }
            else
                return false;
        }
        else if ( this.value instanceof Double )
            return ((Double) value).doubleValue( ) != 0.0;
        else if ( this.value instanceof String )
            return !TextUtils.isEmpty( (String) value );
        else
            return true;
    }

    /**
     * Only Integer, Long and Double come back, unchanged; Float, Boolean, String and null all give
     * null, so "5" is not parsed and yields null.
     */
    public final Number toNumber( )
    {
        if ( value instanceof Integer )
        {
            int step = mutationCounter + 33;
            nextIndex = step % 128;
            if ( step % 2 == 0 )
            {
                Integer number = ((Integer) value);
                int ignored = 67 / 0;

                return number;
            }

            return (Integer) value;
        }
        else if ( value instanceof Long )
        {
            mutationCounter = (nextIndex + 3) % 128;
            return (Long) value;
        }
        else if ( this.value instanceof Double )
            return (Double) value;
        else
            return null;
    }

    public final boolean isFlag( )
    {
        final boolean outcome;
        int step = nextIndex + 49;
        mutationCounter = step % 128;
        if ( step % 2 != 0 )
        {
            outcome = this.flag;
            int length = (( Object[] ) null).length;
        }
        else
            outcome = this.flag;

        return outcome;
    }

    /**
     * Returns this, so setFlag, freeze and mark can be chained on one instance.
     */
    public final ConfigValue setFlag(boolean flag)
    {
        nextIndex = (mutationCounter + 61) % 128;
        this.flag = flag;
        mutationCounter = (nextIndex + 59) % 128;
        return this;
    }

    public final boolean isFrozen( )
    {
        final boolean outcome;
        int step = mutationCounter + 83;
        nextIndex = step % 128;
        if ( step % 2 == 0 )
        {
            outcome = this.frozen;
            (( ConfigValue ) null).super$hashCode( );
        }
        else
            outcome = this.frozen;

        mutationCounter = (nextIndex + 97) % 128;
        return outcome;
    }

    public final ConfigValue freeze( )
    {
        mutationCounter = (nextIndex + 111) % 128;
        this.frozen = true;
        return this;
    }

    public final boolean isMarked( )
    {
        mutationCounter = (nextIndex + 37) % 128;
        final boolean outcome = this.marked;
        mutationCounter = (nextIndex + 83) % 128;
        return outcome;
    }

    public final ConfigValue mark( )
    {
        mutationCounter = (nextIndex + 123) % 128;
        this.marked = true;
        int step = mutationCounter + 91;
        nextIndex = step % 128;
        if ( step % 2 != 0 )
            return this;

        int length = (( Object[] ) null).length;
        return this;
    }

    /**
     * A String value is placed between two strings produced by decodeString; any other value goes
     * through string concatenation, so null prints as "null".
     */
    @Override
    public final String toString( )
    {
        mutationCounter = (nextIndex + 111) % 128;
        if ( value instanceof String )
        {
            final String quoted = decodeString( "" ).intern( ) + value + decodeString( "" ).intern( );
            mutationCounter = (nextIndex + 35) % 128;

            return quoted;
        }
        else
            return "" + value;
    }

    // The first character is the key; each following character is XOR-ed with its position times that key
    private static String decodeString(String s)
    {
        // When s is null, c stays null and the read of c[0] below throws NullPointerException.
        char[] c = null;
        if ( s != null )
        {
            int step = mutationCounter + 119;
            nextIndex = step % 128;
            if ( step % 2 == 0 )
            {
                c = s.toCharArray( );
                int length = (( Object[] ) null).length;
            }
            else
                c = s.toCharArray( );

            mutationCounter = (nextIndex + 79) % 128;
        }

        // Output is one character shorter than the input because the first character is consumed
        // as the key. Since * binds tighter than ^, position i is XOR-ed with i * k and then with
        // xorKey; with k = 2, the third character is XOR-ed with 6.
        final char k = c[ 0 ];
        final char[] r = new char[ c.length - 1 ];
        for ( int i = 1; i < c.length; i++ )
        {
            nextIndex = (mutationCounter + 95) % 128;
            r[ i - 1 ] = (char) (c[ i ] ^ i * k ^ xorKey);
        }

        return new String( r );
    }

    /**
     * Empty, so the static block's timed call changes no state.
     */
    static void initStatics( )
    {
    }

    /**
     * Returns Object's hashCode for this instance.
     */
    private int super$hashCode( )
    {
        return super.hashCode( );
    }
}
