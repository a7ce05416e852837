package rs.dorbevia.brainster.android.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

/**
 * Anonymous user. Not login at all.
 */
public class GuestLoginAccount implements LoginAccountIF {

    /**
     * Completes at once on the caller's thread. There is no null check, so the callback must not
     * be null, and onLoginCancelled and onLoginFailed are never called.
     */
    @Override
    public void login(BaseActivity contextActivity, Bundle savedInstanceState, LoginCallback onLogin) {
        onLogin.onLogin();
    }

    @Override
    public void sendInvite(final BaseActivity activity, FriendInfo friend) {
        // FB invite not supported for visitors.
    }

    @Override
    public void sendShare(BaseActivity activity) {
        // FB share not supported for visitors.
    }

    @Override
    public void loadUser(UserLoaderCallback onLoaded, BaseActivity context, String prefCode) {
        if (onLoaded == null) {
            return;
        }

        // The device id wins over prefCode. prefCode is kept only when ANDROID_ID is missing or is
        // the shared value.
        String uId = computeUniqueDeviceId(context);
        if (uId != null) {
            prefCode = uId;
        }

        SignIn ret = new SignIn(0, "", prefCode);
        ret.userType = 1;
        // The same id fills guestId and thirdPartyId, so for a guest they always match.
        ret.guestId = prefCode;
        ret.thirdPartyId = prefCode;
        onLoaded.onUserLoaded(ret);
    }

    /**
     * Returns null when there is no usable ANDROID_ID, so callers must keep a fallback id.
     */
    public static String computeUniqueDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Known shared ANDROID_ID value, not usable as a unique id
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = null;
        }
        return androidId;
    }

    @Override
    public void loadUserFriends(UserFriendsLoaderCallback onLoaded) {
        // A null callback is a no-op. Otherwise both lists arrive as null, not as empty lists.
        if (onLoaded == null) {
            return;
        }
        // FB friends not supported for visitors.
        onLoaded.onUserFriendsLoaded(null, null);
    }

    @Override
    public void publishLeagePlace(Activity activity, int position) {
        // FB share not supported for visitors.
    }

    @Override
    public void publishNewTitle(Activity activity, int titleIndex) {
        // FB share not supported for visitors.
    }

    @Override
    public void logout(LogoutCallback onLogout, Context context) {
        if (onLogout == null) {
            return;
        }
        onLogout.onLogout();
    }

    @Override
    public void publishFriendMatchWin(Activity activity, String looserId, String sex) {
        // FB share not supported for visitors.
    }
}
