/*
 * Saves one app's login record as an encrypted text file in a folder on external storage, and
 * answers questions about that record. overwriteLoginInfo builds a JSON object and passes it to
 * writerFileContents, which encrypts it with the fixed seed and replaces the file. getLoginInfo
 * reverses this through getFileContents and JSON parsing. The JSONObject getters use LoginType to
 * pick the account object: GuestInfo for 0 and LoginInfo for any other value.
 */
package com.fenvozo.stovesdkcore.data.qurare;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveSimpleCrypto;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

public class QurareFile {
    private static final String TAG = QurareFile.class.getSimpleName();
    private static final String CRYPTO_SEED_PASSWORD = "PALMPLE_PASSWORD_KEY_NONE";

    /**
     * Computed once, when the class loads, from the external storage root. The leading dot makes
     * it a hidden folder name by Unix convention.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + ".Palmple";
    public static final String SAVE_PALMPLE_FILE = File.separator + "palmpleSdk_%s.txt";
    public static final String BEFORE_SAVE_PALMPLE_FILE = File.separator + "palmpleSdk_Origin.txt";
    public static final String SAVE_PALMPLE_LOG_FILE = File.separator + "palmple_Origin_log.txt";

    /**
     * Still contains the %s from SAVE_PALMPLE_FILE, so it must go through String.format with a
     * package name first. For package a.b it becomes SAVE_DIR + /palmpleSdk_a.b.txt, giving each
     * app its own file.
     */
    public static final String SAVE_PALMPLE_FILE_PATH = SAVE_DIR + SAVE_PALMPLE_FILE;
    public static final String BEFORE_SAVE_PALMPLE_FILE_PATH = SAVE_DIR + BEFORE_SAVE_PALMPLE_FILE;
    public static final String SAVE_PALMPLE_LOG_FILE_PATH = SAVE_DIR + SAVE_PALMPLE_LOG_FILE;

    /**
     * Returns the decrypted text, or null when the path is empty, the file is missing, or reading
     * or decrypting throws.
     */
    public static String getFileContents( String filePath ) {
        StringBuffer contentsBuffer = new StringBuffer();
        if ( !TextUtils.isEmpty( filePath ) ) {
            File f = new File( filePath );
            if ( !f.exists() ) {
                return null;
            }

            FileReader fileReader;
            BufferedReader bufferReader;
            try {
                fileReader = new FileReader( f );
                bufferReader = new BufferedReader( fileReader );
                String tempContents = null;
                // readLine drops line endings, so each line is rejoined with a newline. CRLF
                // endings come back as LF, and a final newline is added even if the file had none.
                while (( tempContents = bufferReader.readLine() ) != null) {
                    contentsBuffer.append( tempContents );
                    contentsBuffer.append( "\n" );
                }

                bufferReader.close();
                fileReader.close();

                return StoveSimpleCrypto.decrypt( CRYPTO_SEED_PASSWORD, contentsBuffer.toString() );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Copies srcFile over any existing destFile and then deletes srcFile, so on success the data
     * is moved. Empty paths or a missing source make it return without doing anything.
     */
    public static void copyFile( String srcFile, String destFile ) {

        if ( !TextUtils.isEmpty( srcFile ) && !TextUtils.isEmpty( destFile ) ) {
            File f = new File( srcFile );
            if ( !f.exists() )
                return;

            try {
                FileInputStream fi = new FileInputStream( f );
                FileOutputStream fo = new FileOutputStream( destFile );
                int readcount = 0;
                byte[] buffer = new byte[ 1024 ];
                // Writes only the bytes read on each pass, so the short last chunk carries no
                // stale buffer contents. A 2500-byte file goes out as 1024, 1024 and 452 bytes.
                while (( readcount = fi.read( buffer, 0, 1024 ) ) != -1) {
                    fo.write( buffer, 0, readcount );
                }

                fo.close();
                fi.close();

                // Reached only after the whole copy succeeds; if any step throws, the source file
                // stays in place.
                if ( f.delete() ) {
                    StoveLogger.d( "PFile", "Success delete before login file." );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the folder if needed, encrypts the text and overwrites the file. Returns true only
     * when the write finishes. An empty path or empty text returns false and leaves any existing
     * file untouched.
     */
    public static boolean writerFileContents( String dirPath, String filePath, String writeString ) {
        if ( !TextUtils.isEmpty( dirPath ) ) {
            File dirf = new File( dirPath );

            if ( !dirf.exists() )
                dirf.mkdirs();
        }

        if ( !TextUtils.isEmpty( filePath ) && !TextUtils.isEmpty( writeString ) ) {
            try {
                String chipherText = StoveSimpleCrypto.encrypt( CRYPTO_SEED_PASSWORD, writeString );

                FileWriter e = new FileWriter( filePath, false );
                BufferedWriter bw = new BufferedWriter( e );
                bw.write( chipherText );
                bw.flush();
                bw.close();
                e.close();

                return true;
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns false both when there was no file and when deletion fails. A null path throws from
     * the File constructor.
     */
    public static boolean deleteFile( String filePath ) {
        File f = new File( filePath );

        if ( f.exists() )
            return f.delete();

        return false;
    }

    /**
     * Writes a record of the form {LoginType, GuestInfo or LoginInfo: {AutoLoginTicket, MemberNo,
     * NickName}}, replacing the earlier file, so saving a member login drops a saved guest object
     * and vice versa. Returns false if building the JSON throws or the write fails.
     */
    public static boolean overwriteLoginInfo( Context context, LoginInfoResult loginInfo ) {
        JSONObject root = new JSONObject();
        JSONObject account = new JSONObject();

        try {

            int loginType = loginInfo.getLogin_type();

            // 계정
            account.put( "AutoLoginTicket", loginInfo.getTransfer_token() );
            // A null value given to JSONObject.put removes the key, so a null ticket or nickname
            // is simply absent and later reads treat it as missing.
            account.put( "MemberNo", loginInfo.getMember_no() );
            account.put( "NickName", loginInfo.getNickname() );

            // login type 0 is a guest account
            if ( loginType == 0 )
                root.put( "GuestInfo", account );
            else
                root.put( "LoginInfo", account );

            root.put( "LoginType", loginType );
        } catch ( Exception e ) {
            return false;
        }

        String packageName = context.getPackageName();
        return writerFileContents( SAVE_DIR, String.format( SAVE_PALMPLE_FILE_PATH, packageName ), root.toString() );
    }

    /**
     * Deletes only this package's login file. The folder and other packages' files remain, and
     * false comes back when no file existed.
     */
    public static boolean clearPalmpleDir( Context context ) {

        String packageName = context.getPackageName();
        String filePath = String.format( SAVE_PALMPLE_FILE_PATH, packageName );

        return deleteFile( filePath );
    }

    /**
     * Checks only that the file decrypts to something StoveUtils.isNull accepts. It does not parse
     * the JSON, so getLoginInfo can still return null when this returns true.
     */
    public static boolean existLoginInfo( Context context ) {
        String packageName = context.getPackageName();
        String filePath = String.format( SAVE_PALMPLE_FILE_PATH, packageName );
        String json = getFileContents( filePath );

        if ( StoveUtils.isNull( json ) ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the chosen account object has a non-empty AutoLoginTicket. A record missing
     * LoginType or missing the account object counts as having no ticket.
     */
    public static boolean existTicket( JSONObject loginInfo ) {
        if ( loginInfo == null )
            return false;
        int loginType = getLoginType( loginInfo );
        if ( loginType == -1 )
            return false;
        JSONObject accountInfo = null;
        if ( loginType == 0 ) {
            accountInfo = loginInfo.optJSONObject( "GuestInfo" );
        } else {
            accountInfo = loginInfo.optJSONObject( "LoginInfo" );
        }
        if ( accountInfo == null ) {
            return false;
        }
        if ( !accountInfo.has( "AutoLoginTicket" ) ) {
            return false;
        }
        String ticket = accountInfo.optString( "AutoLoginTicket" );
        if ( TextUtils.isEmpty( ticket ) ) {
            return false;
        }
        return true;
    }

    public static String getTicket( JSONObject loginInfo ) {
        if ( loginInfo == null )
            return null;
        int loginType = getLoginType( loginInfo );
        if ( loginType == -1 )
            return null;
        JSONObject accountInfo = null;
        if ( loginType == 0 ) {
            accountInfo = loginInfo.optJSONObject( "GuestInfo" );
        } else {
            accountInfo = loginInfo.optJSONObject( "LoginInfo" );
        }
        if ( accountInfo == null ) {
            return null;
        }
        if ( !accountInfo.has( "AutoLoginTicket" ) ) {
            return null;
        }
        // Unlike existTicket, this returns an empty stored ticket as an empty string rather than
        // null.
        return accountInfo.optString( "AutoLoginTicket" );
    }

    public static String getNickname( JSONObject loginInfo ) {
        if ( loginInfo == null )
            return null;
        int loginType = getLoginType( loginInfo );
        if ( loginType == -1 )
            return null;
        JSONObject accountInfo = null;
        if ( loginType == 0 ) {
            accountInfo = loginInfo.optJSONObject( "GuestInfo" );
        } else {
            accountInfo = loginInfo.optJSONObject( "LoginInfo" );
        }
        if ( accountInfo == null ) {
            return null;
        }
        if ( !accountInfo.has( "NickName" ) ) {
            return null;
        }
        return accountInfo.optString( "NickName" );
    }

    public static int getLoginType( JSONObject loginInfo ) {
        if ( loginInfo == null )
            return -1;

        if ( !loginInfo.has( "LoginType" ) ) {
            return -1;
        }

        // optInt gives 0 when the value cannot be read as a number, so a malformed LoginType is
        // treated as guest. A stored -1 looks the same as a missing key.
        int loginType = loginInfo.optInt( "LoginType" );

        return loginType;
    }

    public static long getMemberNo( JSONObject loginInfo ) {
        if ( loginInfo == null )
            return -1;

        int loginType = getLoginType( loginInfo );
        if ( loginType == -1 ) {
            return -1;
        }

        JSONObject accountObject = null;
        if ( loginType == 0 ) {
            accountObject = loginInfo.optJSONObject( "GuestInfo" );
        } else {
            accountObject = loginInfo.optJSONObject( "LoginInfo" );
        }

        if ( accountObject == null ) {
            return -1;
        }

        // optLong gives 0 when MemberNo is absent. So 0 means the account object exists without a
        // number, while -1 means the record or the object is missing.
        long memberNo = accountObject.optLong( "MemberNo" );
        return memberNo;
    }

    // 로그인 정보 가져오기
    public static JSONObject getLoginInfo( Context context ) {
        // Returns the parsed record, or null when the file is missing, decrypts to nothing, or
        // fails to parse. Parse errors are logged.
        String packageName = context.getPackageName();
        String filePath = String.format( SAVE_PALMPLE_FILE_PATH, packageName );
        String json = getFileContents( filePath );
        if ( StoveUtils.isNull( json ) ) {
            return null;
        }
        try {
            return new JSONObject( json );
        } catch ( Exception e ) {
            StoveLogger.e( TAG, "", e );
        }
        return null;
    }
}
