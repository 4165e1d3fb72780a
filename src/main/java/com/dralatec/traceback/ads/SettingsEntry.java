package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class SettingsEntry
{
    private static int counter = 0;
    private static int index = 1;
    private static char offset = '\u0004';
    private static char[] charTable;

    private boolean enabled;
    private boolean active;
    private String  label;

    static
    {
        Logger.d( "Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dk;-><clinit>()V" );
        if ( DexBridge.isSDKEnabled( "com.dralatec" ) )
        {
            StartTimeStats instance = StartTimeStats.getInstance( );
            instance.startMeasure( "com.dralatec", "Lcom/dralatec/traceback/i/dk;-><clinit>()V" );
            initStatics( );
            instance.stopMeasure( "Lcom/dralatec/traceback/i/dk;-><clinit>()V" );
        }
    }

    public SettingsEntry(JSONObject json)
    {
        this.enabled = json.optBoolean( decode( (byte) 0x31, 10, "" ).intern( ) );
        this.active = json.optBoolean( decode( (byte) 0x5e, 9, "" ).intern( ) );
        this.label = StringPool.intern( json.optString( decode( (byte) 0x12, 6, "" ).intern( ) ) );
    }

    public final boolean isEnabled( )
    {
        final boolean outcome;
        int step = counter + 69;
        index = step % 128;
        outcome = this.enabled;
        int next = counter + 113;
        index = next % 128;
        if ( next % 2 == 0 )
            (( SettingsEntry ) null).super$hashCode( );

        return outcome;
    }

    public final boolean isActive( )
    {
        final boolean outcome;
        int step = counter + 65;
        index = step % 128;
        if ( step % 2 == 0 )
        {
            outcome = this.active;
            int ignored = 24 / 0;
        }
        else
            outcome = this.active;

        counter = (index + 61) % 128;
        return outcome;
    }

    public final String getLabel( )
    {
        final String outcome;
        int step = counter + 61;
        index = step % 128;
        if ( step % 2 == 0 )
        {
            outcome = this.label;
            int length = (( Object[] ) null).length;
        }
        else
            outcome = this.label;

        return outcome;
    }

    // Decodes character pairs by their positions in a square character grid
    private static String decode(final byte key, int length, final String encoded)
    {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        final char[] input = encoded == null ? null : encoded.toCharArray( );
        final char[] table = charTable;
        final char gridSize = offset;
        final char[] output = new char[ length ];

        if ( length % 2 != 0 )
        {
            --length;
            output[ length ] = (char) (input[ length ] - key);
        }

        if ( length > 1 )
        {
            int step = counter + 29;
            index = step % 128;
            for ( int i = 0; i < length; i += 2 )
            {
                int round = counter + 47;
                index = round % 128;
                final char first;
                final char second;
                if ( round % 2 == 0 )
                {
                    first = input[ i ];
                    second = input[ i >>> 1 ];
                }
                else
                {
                    first = input[ i ];
                    second = input[ i + 1 ];
                }

                if ( first == second )
                {
                    output[ i ] = (char) (first - key);
                    output[ i + 1 ] = (char) (second - key);
                    continue;
                }

                final int firstRow = GridCipher.rowOf( first, gridSize );
                final int firstColumn = GridCipher.columnOf( first, gridSize );
                final int secondRow = GridCipher.rowOf( second, gridSize );
                final int secondColumn = GridCipher.columnOf( second, gridSize );

                if ( firstColumn != secondColumn )
                {
                    if ( firstRow == secondRow )
                    {
                        final int firstShifted = GridCipher.next( firstColumn, gridSize );
                        final int secondShifted = GridCipher.next( secondColumn, gridSize );
                        final int firstIndex = GridCipher.indexAt( firstRow, firstShifted, gridSize );
                        final int secondIndex = GridCipher.indexAt( secondRow, secondShifted, gridSize );
                        output[ i ] = table[ firstIndex ];
                        output[ i + 1 ] = table[ secondIndex ];
                    }
                    else
                    {
                        final int firstIndex = GridCipher.indexAt( firstRow, secondColumn, gridSize );
                        final int secondIndex = GridCipher.indexAt( secondRow, firstColumn, gridSize );
                        output[ i ] = table[ firstIndex ];
                        output[ i + 1 ] = table[ secondIndex ];
                    }
                }
                else
                {
                    final int firstShifted = GridCipher.next( firstRow, gridSize );
                    final int secondShifted = GridCipher.next( secondRow, gridSize );
                    final int firstIndex = GridCipher.indexAt( firstShifted, firstColumn, gridSize );
                    final int secondIndex = GridCipher.indexAt( secondShifted, secondColumn, gridSize );
                    output[ i ] = table[ firstIndex ];
                    output[ i + 1 ] = table[ secondIndex ];
                }
            }
        }

        return new String( output );
    }

    static void initStatics( )
    {
        charTable = new char[]{};
    }

    private int super$hashCode( )
    {
        return super.hashCode( );
    }
}
