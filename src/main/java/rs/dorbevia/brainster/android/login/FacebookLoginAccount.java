/*
 * Implements the account interface with the Facebook SDK: login, logout, profile and friend
 * loading, link sharing, app invites and Open Graph story posts. onCreate must run first, because
 * it creates the callback manager and registers the login callback. Login and dialog results reach
 * that manager only through onActivityResult. The login flow reports through the loginCallback
 * field, and logout reports through the access-token tracker, which fires logoutCallback when the
 * token goes away. Profile loading is asynchronous, with a timeout and up to three retries, and it
 * stores the Facebook id that later title stories embed.
 */
package rs.dorbevia.brainster.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.dorbevia.brainster.android.util.TimeoutedCallback;
import rs.selvavik.player.message.SignIn;

public class FacebookLoginAccount implements LoginAccountIF {
    /**
     * Handles one Graph "me" request. It is built on TimeoutedCallback, so either a response or a
     * timeout ends it, and it carries the number of retries still allowed.
     */
    private class LoadUserHandler extends TimeoutedCallback implements GraphRequest.GraphJSONObjectCallback {
        private UserLoaderCallback loadCallback;
        private int retry;
        private Timer timer;

        public LoadUserHandler(UserLoaderCallback onLoaded, Timer timer, int retryCnt) {
            super(LoadUserTimeout, timer);
            loadCallback = onLoaded;
            retry = retryCnt;
            this.timer = timer;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            // After a cancel or timeout the handler does nothing, so a late response cannot report
            // a second result after onTimeout has already reported failure.
            if (isCancled() || isTimouted())
                return;
            cancel();
            if (object != null) {
                // Kept in the outer fbId field so that publishNewTitle can put it in the story
                // URL.
                fbId = object.optString("id");
                String name = object.optString("name");
                String sig = object.optString("third_party_id");
                SignIn signIn = new SignIn(fbId, name, sig);
                signIn.setMail(object.optString("email"));
                signIn.nameShort = object.optString("first_name");
                // Uses the guestId that login computed on this instance, so login must have run
                // first or the value is null.
                signIn.guestId = guestId;
                loadCallback.onUserLoaded(signIn);
            } else if (retry > 0) {
                retry--;
                createUserRequest(new LoadUserHandler(loadCallback, timer, retry)).executeAsync();
            } else {
                loadCallback.onUserLoadFailed(response);
            }
        }

        @Override
        protected void onTimeout() {
            // A timeout reports failure with a null response, which callers must allow for.
            loadCallback.onUserLoadFailed(null);
        }
    }

    /**
     * Timeout handed to TimeoutedCallback for each profile request, counted in that class's units.
     */
    private static final int LoadUserTimeout = 20000;
    private static final int FriendsCapacity = 100;
    private static final String PermissionPublishActions = "publish_actions";
    /**
     * Set only while a login flow is pending; the LoginManager callback registered in onCreate
     * reads it, and clearCallbacks resets it.
     */
    private LoginCallback loginCallback;
    /**
     * Set by logout when a token exists and fired by the access-token tracker once that token is
     * cleared.
     */
    private LogoutCallback logoutCallback;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;
    private String guestId;
    private String fbId;

    public FacebookLoginAccount() {
        super();
    }

    public void onCreate(BaseActivity act) {
        // The callback manager must exist before any login or invite result comes back;
        // onActivityResult forwards results only when it is non-null.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(act);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (loginCallback != null)
                            loginCallback.onLogin();
                        Log.i("FB", "User LoggedIn");
                    }

                    @Override
                    public void onCancel() {
                        if (loginCallback != null)
                            loginCallback.onLoginCancelled();
                        Log.i("FB", "User canceled LogIn");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (loginCallback != null)
                            loginCallback.onLoginFailed();
                        Log.i("FB", "Fail to LogIn");
                    }
                });
        accessTokenTracker = new AccessTokenTracker() {
            // A logout is detected only as a change from a present token to none; a token refresh,
            // where both are non-null, is ignored.
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (oldAccessToken != null) {
                    if (currentAccessToken == null) {
                        if (logoutCallback != null) {
                            logoutCallback.onLogout();
                            Log.i("FB", "User LoggedOut");
                        }
                    }
                }
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };
    }

    private boolean isLoggedIn() {
        // A token alone is not enough; the cached profile must also be present.
        return AccessToken.getCurrentAccessToken() != null
                && Profile.getCurrentProfile() != null;
    }

    private boolean hasPublishPermission() {
        return AccessToken.getCurrentAccessToken().getPermissions().contains(PermissionPublishActions);
    }

    @Override
    public void login(BaseActivity contextActivity, Bundle recentData, LoginCallback onLogin) {
        // The field is cleared first, so a callback from an earlier login is not fired when this
        // call returns at once because the user is already logged in.
        loginCallback = null;
        guestId = GuestLoginAccount.computeUniqueDeviceId(contextActivity);
        if (isLoggedIn())
            onLogin.onLogin();
        else {
            // The callback is stored only for the interactive flow, whose result arrives later
            // through the LoginManager callback.
            loginCallback = onLogin;
            LoginManager.getInstance().logInWithReadPermissions(contextActivity,
                    Arrays.asList("public_profile", "user_friends", "email"));
        }
    }

    @Override
    public void logout(LogoutCallback onLogout, Context act) {
        // With no token there is nothing to log out of, so the callback runs at once; otherwise it
        // runs later from the token tracker.
        if (AccessToken.getCurrentAccessToken() == null)
            onLogout.onLogout();
        else {
            logoutCallback = onLogout;
            LoginManager.getInstance().logOut();
        }
    }

    private GraphRequest createUserRequest(LoadUserHandler handler) {
        Bundle parameters = new Bundle();
        // third_party_id becomes the SignIn signature, and first_name becomes the short name.
        parameters.putString("fields", "name,first_name,id,picture,email,third_party_id");
        GraphRequest request = GraphRequest
                .newMeRequest(AccessToken.getCurrentAccessToken(), handler);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public void loadUser(final UserLoaderCallback onLoaded, BaseActivity context, String guestId1) {
        if (onLoaded == null)
            return;
        // Starts with 3 retries and uses the application's shared timer for the timeout.
        LoadUserHandler callback = new LoadUserHandler(onLoaded, context.getApp().getGlobalTimer(),3);
        GraphRequest request = createUserRequest(callback);
        request.executeAsync();
    }

    @Override
    public void loadUserFriends(final UserFriendsLoaderCallback onLoaded) {
        // When not logged in this returns without calling the loader callback.
        if (!isLoggedIn())
            return;
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray array, GraphResponse response) {
                        ArrayList<FriendInfo> friends = new ArrayList<>(FriendsCapacity);
                        ArrayList<String> friendIds = new ArrayList<>();
                        // Both lists stay empty when the friends data cannot be decoded; otherwise
                        // only the friend ids are collected.
                        if (response.getError() != null || response == null)
                            return;
                        JSONArray raw = decodeFriendsList(response);
                        if (raw == null) {
                            onLoaded.onUserFriendsLoaded(friends, friendIds);
                            return;
                        }
                        for (int i = 0; i < raw.length(); i++) {
                            JSONObject json_obj = raw.optJSONObject(i);
                            if (json_obj != null) {
                                // A friend entry without an id adds an empty string, because
                                // optString returns "" for a missing key.
                                friendIds.add(json_obj.optString("id"));
                            }
                        }
                        onLoaded.onUserFriendsLoaded(friends, friendIds);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name");
        parameters.putString("limit", "5000");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Accepts "data" either as an array or as an object that holds its own "data" array; any other
     * shape, or a JSONException, yields null.
     */
    private JSONArray decodeFriendsList(GraphResponse response) {
        try {
            Object obj = response.getJSONObject().get("data");
            if (obj instanceof JSONArray)
                return (JSONArray) obj;
            else if (obj != null && obj instanceof JSONObject) {
                return ((JSONObject) obj).getJSONArray("data");
            }
        } catch (JSONException e) {
        }
        return null;
    }


    @Override
    public void sendShare(final BaseActivity activity) {
        ShareLinkContent linkContent;
        // Nothing happens if the share dialog cannot show link content; the shared link points to
        // this app's store page, built from the package name.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getPackageName()))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    @Override
    public void sendInvite(final BaseActivity activity, FriendInfo to_friend) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/FACEBOOK_APP_LINK_ID")
                    .build();
            AppInviteDialog inviteDialog = new AppInviteDialog(activity);
            // The invite result comes back through the shared callback manager, so it depends on
            // onActivityResult forwarding results.
            inviteDialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.request_sent),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.request_cancelled),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(FacebookException e) {
                            if (null != e) {
                                // A cancellation reported as an error gets the same message as
                                // onCancel; any other error is shown as a network error.
                                if (e instanceof FacebookOperationCanceledException) {
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.request_cancelled),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.network_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
            inviteDialog.show(content);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Stops the trackers started in onCreate so they stop reporting token changes.
     */
    public void onDestroy() {
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
        if (profileTracker != null)
            profileTracker.stopTracking();
    }

    /**
     * Drops both pending callbacks so a later login or logout result is not delivered to them.
     */
    public void clearCallbacks() {
        logoutCallback = null;
        loginCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void publishStory(final Activity activity, final String action, final Bundle params) {
        if (!hasPublishPermission())
            return;
        if (!hasPublishPermission()) {
            loginCallback = new LoginCallback() {
                @Override
                public void onLogin() {
                    if (hasPublishPermission())
                        publishStory(activity, action, params);
                }

                @Override
                public void onLoginCancelled() {
                }

                @Override
                public void onLoginFailed() {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.request_cancelled),
                            Toast.LENGTH_SHORT).show();
                }
            };
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(PermissionPublishActions));
        }

        else {
            // Failures are only logged; the caller gets no result.
            GraphRequest.Callback callback =
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                Log.e("FacebookService", error.getErrorMessage());
                            }
                        }
                    };
            // Posts params to "me/" plus the action name as an Open Graph action, using the
            // current token.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "me/" + action, params, HttpMethod.POST, callback);
            GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);
            Log.i("FacebookService", request.toString());
            task.execute();
        }
    }

    @Override
    public void publishFriendMatchWin(Activity activity, String looserId, String looserGender) {
        // nextInt(10) picks a variant from 0 to 9 for the story URL.
        int type = new Random().nextInt(10);
        Bundle parameters = new Bundle();
        parameters.putString("match", "https://og.quizhost.example/brainster/opengraph/en/friendly_win.php?type=" +type +
                "&looser=" +looserId + "&gender=" + looserGender);
        publishStory(activity, "brainster:win", parameters);
    }

    @Override
    public void publishNewTitle(Activity act, int playerTitleLevel) {
        Bundle parameters = new Bundle();
        parameters.putString("title", "https://og.quizhost.example/brainster/opengraph/en/title.php?level=" +
                playerTitleLevel + "&winner=" + fbId);
        publishStory(act, "brainster:earn", parameters);
    }

    @Override
    public void publishLeagePlace(Activity act, int place) {
        // Only league places 1 through 5 are published; any other place is ignored.
        if (place >= 1 && place <= 5) {
            Bundle parameters = new Bundle();
            parameters.putString("high_position_holder", "https://og.quizhost.example/brainster/opengraph/en/league_place.php?place=" + place);
            publishStory(act, "brainster:is", parameters);
        }
    }
}
