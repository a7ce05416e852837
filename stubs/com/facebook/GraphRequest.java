// Stand-in for the Facebook SDK's GraphRequest: "me" answers the local account, "me/friends" its
// friends (device.friends); a POST is answered empty and kept in lastPosted.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.LocalAccount;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /** The last POST request run, for a test to read. */
    public static GraphRequest lastPosted;

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, response -> callback.onCompleted(
                response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphRequestAsyncTask executeAsync() {
        return new GraphRequestAsyncTask(this).execute();
    }

    void run() {
        GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        } else if (httpMethod == HttpMethod.POST) {
            lastPosted = this;
            response = new GraphResponse(new JSONObject(), null);
        } else {
            LocalAccount account = LocalAccount.get();
            try {
                if (graphPath.equals("me/friends")) {
                    JSONArray data = new JSONArray();
                    for (String[] friend : account.friends)
                        data.put(new JSONObject().put("id", friend[0]).put("name", friend[1]));
                    response = new GraphResponse(new JSONObject().put("data", data), null);
                } else {
                    // Parameters such as fields are ignored here; the Graph API returns only the
                    // fields asked for.
                    response = new GraphResponse(new JSONObject().put("id", account.id).put("name", account.name)
                            .put("first_name", account.firstName()).put("email", account.mail)
                            .put("third_party_id", account.id), null);
                }
            } catch (JSONException e) {
                response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
            }
        }
        if (callback != null)
            callback.onCompleted(response);
    }

    @Override
    public String toString() {
        return "{Request: graphPath: " + graphPath + ", httpMethod: " + httpMethod + ", parameters: " + parameters + "}";
    }
}
