// Stand-in for the Facebook SDK's GraphRequest. As the SDK does, executeAsync sends the request to
// https://graph.facebook.com/v3.1/PATH (parameters and access_token in the query) in the
// background and reports the response on the main thread. Where that host does not resolve (it
// is not in stubs/hosts), the response carries the connection error.
package com.facebook;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, null, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new AsyncTask<Void, Void, GraphResponse>() {
            @Override
            protected GraphResponse doInBackground(Void... voids) {
                return send();
            }

            @Override
            protected void onPostExecute(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private GraphResponse send() {
        Uri.Builder uri = Uri.parse("https://graph.facebook.com/v3.1/").buildUpon()
                .appendEncodedPath(graphPath.startsWith("/") ? graphPath.substring(1) : graphPath);
        for (String key : parameters.keySet()) {
            // Parameters go into the query for every method, POST included, unlike the Facebook
            // SDK, which sends a POST's parameters in the request body.
            uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
        }
        // The query carries only the given parameters and access_token; the Facebook SDK also adds
        // its own format and sdk parameters.
        if (accessToken != null) {
            uri.appendQueryParameter("access_token", accessToken.getToken());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return GraphResponse.fromBody(status, body.toString("UTF-8"));
        } catch (IOException e) {
            return new GraphResponse(null, null, new FacebookRequestError(-1, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
