package com.dralatec.traceback.ads;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class HttpHelper {

	private static long xorSeed;
	private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ii;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ii;-><clinit>()V");
            clinit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ii;-><clinit>()V");
        }
    }

	public static TrackedEvent postJson(JSONObject json, String endpoint) {
		try {
			HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(DralatecNetworkBridge.urlOpenConnection(new URL(endpoint)));
			connection.setRequestMethod(decode(4, '\u0000', 95).intern());
			connection.setRequestProperty(decode(12, '\u0000', 99).intern(), decode(31, '\u6db6', 111).intern());

			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(60 * 1000); // 60s
			connection.setReadTimeout(60 * 1000); // 60s
			
			String jsonString = json.toString();
			String sig = HmacSigner.sign(jsonString);
			String sigJsonString = jsonString.substring(0, jsonString.lastIndexOf('}')) +
					decode(7, '\u115a', 167).intern() + 
					sig +
					decode(2, '\u0000', 174).intern();
			
			byte[] body = sigJsonString.getBytes(decode(5, '\u0000', 70).intern());
            boolean compress = sigJsonString.length() > 256;
            if (compress) {
				connection.setRequestProperty(decode(16, '\u6c65', 75).intern(), decode(4, '\u0000', 91).intern());
                body = gzip(body);
            }

			long requestStartTime = Timestamps.getElapsedRealtime();
			
			// request
			DataOutputStream wr = null;
			try {
				DralatecNetworkBridge.urlConnectionConnect(connection);
				wr = new DataOutputStream(DralatecNetworkBridge.urlConnectionGetOutputStream(connection));
				wr.write(body);
				wr.flush();
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (Exception ignore) {}
				}
			}

            String resp = readBody(connection);
            int respCode = DralatecNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            String respMsg = DralatecNetworkBridge.httpUrlConnectionGetResponseMessage(connection);

			if(respCode >= 400) {
				DralatecNetworkBridge.httpUrlConnectionDisconnect(connection);
			}

			long duration = Timestamps.getElapsedRealtime() - requestStartTime;

			return new TrackedEvent(resp, respCode, respMsg, duration);
		} catch (Exception e) {
			LogUtils.LogError(decode(15, '\u0000', 0).intern(), decode(28, '\u0000', 15).intern() + e.getLocalizedMessage(), e);
		}
		
		return null;
	}


	public static TrackedEvent fetch(String endpoint) {
		try {
			HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(DralatecNetworkBridge.urlOpenConnection(new URL(endpoint)));
			connection.setRequestMethod(decode(3, '\u7222', 142).intern());

			long requestStartTime = Timestamps.getElapsedRealtime();

			String resp = readBody(connection);
			int respCode = DralatecNetworkBridge.httpUrlConnectionGetResponseCode(connection);
			String respMsg = DralatecNetworkBridge.httpUrlConnectionGetResponseMessage(connection);
			if(respCode >= 400) {
				DralatecNetworkBridge.httpUrlConnectionDisconnect(connection);
			}

			long duration = Timestamps.getElapsedRealtime() - requestStartTime;
			
			return new TrackedEvent(resp, respCode, respMsg, duration);
		} catch (Exception e) {
			LogUtils.LogError(decode(15, '\u0000', 0).intern(), decode(27, '\u2c7b', 43).intern() + e.getLocalizedMessage(), e);
		}

		return null;
	}
	
	private static String readBody(HttpURLConnection connection) {
		InputStream is = null;
		BufferedReader br = null;
		
		try {
			is = DralatecNetworkBridge.urlConnectionGetInputStream(connection);
			br = new BufferedReader(new InputStreamReader(is));
			StringBuffer result = new StringBuffer();
			
			String line;
			while ((line = br.readLine()) != null) {
				if (result.length() > 0) {
					result.append('\r');
				}
				result.append(line);
			}
			return result.toString();
		} catch (Exception e) {
			LogUtils.LogError(decode(15, '\u0000', 0).intern(), decode(22, '\u9667', 145).intern(), e);
			return null;
		} finally {
			if (is != null) {
				try { is.close(); } catch (Exception ignore) {}
			}
			if (br != null) {
				try { br.close(); } catch (Exception ignore) {}
			}
		}
	}

	private static byte[] gzip(byte[] bytes) {
        GZIPOutputStream gzipFilter = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            gzipFilter = new GZIPOutputStream(bos);
            gzipFilter.write(bytes);
            gzipFilter.flush();
            gzipFilter.close();
            return bos.toByteArray();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (gzipFilter != null) {
                try { gzipFilter.close(); } catch (Exception ignore) {}
            }
        }
    }

	public static String extractJson(TrackedEvent event) {
		String json = event != null ? event.getJson() : null;
		return json;
	}

	// Decodes an obfuscated string from the character table.
	private static String decode(int length, char key, int offset) {
		if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (int) (charTable[offset + i] ^ i * xorSeed ^ key);
		}
		return new String(chars);
	}

	static void clinit() {
		charTable = new char[]{};
		xorSeed = -6150194205420642245L;
	}
}
