/*
 * Defines what an account source must provide: login and logout, loading the current user and
 * their friends, and sending invites, shares and achievement posts. Results come back through the
 * nested callback interfaces rather than as return values, so callers pass a callback and continue
 * when it fires.
 */
package rs.dorbevia.brainster.android.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphResponse;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

/**
 * User profile loaded from third party user management system.
 */
public interface LoginAccountIF {

    void login(BaseActivity context, Bundle savedInstanceState, LoginCallback callBack);

    void logout(LogoutCallback onLogout, Context context);

    void sendInvite(final BaseActivity activity, FriendInfo friend);

    void sendShare(BaseActivity activity);

    /**
     * prefCode is a fallback id; GuestLoginAccount uses the device id in its place when one is
     * available.
     */
    void loadUser(UserLoaderCallback onLoaded, BaseActivity context, String prefCode);

    void loadUserFriends(UserFriendsLoaderCallback onLoaded);

    void publishLeagePlace(Activity activity, int position);

    void publishNewTitle(Activity activity, int titleIndex);

    void publishFriendMatchWin(Activity activity, String looserId, String sex);

    interface UserLoaderCallback {
        void onUserLoaded(SignIn user);

        void onUserLoadFailed(GraphResponse response);
    }

    interface UserFriendsLoaderCallback {
        /**
         * GuestLoginAccount passes null for both lists, so handlers must accept null.
         */
        void onUserFriendsLoaded(ArrayList<FriendInfo> friends, ArrayList<String> friendTokenIds);
    }

    interface LoginCallback {
        void onLogin();

        void onLoginCancelled();

        void onLoginFailed();
    }

    interface LogoutCallback {
        void onLogout();
    }
}
