/*
 * Implements the account interface with Google Sign-In, asking for the email as well as the
 * default profile. login reuses the last signed-in account when there is one; otherwise it starts
 * the sign-in activity and keeps the callback until the result is passed to handleSignInResult.
 * loadUser builds a SignIn synchronously from the stored account, so it needs a completed login
 * first. Friends, logout, sharing, inviting and publishing calls do nothing.
 */
package rs.dorbevia.brainster.android.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

public class GoogleLoginAccount implements LoginAccountIF {

    private GoogleSignInClient googleSignInClient;
    /**
     * Set by login or handleSignInResult; loadUser and the name helpers read it and assume it is
     * non-null.
     */
    private GoogleSignInAccount account;
    private LoginCallback loginCallback;

    @Override
    public void login(BaseActivity contextActivity, Bundle recentData, LoginCallback onLogin) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(contextActivity, gso);

        // A stored account from an earlier sign-in lets login finish at once, without showing any
        // UI.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(contextActivity);
        if(account == null){
            loginCallback = onLogin;
            // The result comes back to the activity under request code 9001, and
            // handleSignInResult then reports it through the callback stored above.
            contextActivity.startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
        }else{
            this.account = account;
            onLogin.onLogin();
        }
    }

    @Override
    public void loadUser(UserLoaderCallback onLoaded, BaseActivity context, String guestId) {
        if (onLoaded == null)
            return;
        // The device-derived id takes priority, with the guestId argument as the fallback.
        String id = GuestLoginAccount.computeUniqueDeviceId(context);
        if (id == null)
            id = guestId;
        // The numeric id is 0, the user-type code is 2, and the Google account id fills both the
        // third argument and googleId; a missing photo becomes an empty string.
        SignIn signIn = new SignIn(0L, getName(), account.getId());
        signIn.userType = 2;
        signIn.guestId = id;
        signIn.googleId = account.getId();
        signIn.nameShort = getNameShort();
        signIn.googlePhotoUrl = account.getPhotoUrl()!= null ? account.getPhotoUrl().toString(): "";
        signIn.mail = account.getEmail();
        onLoaded.onUserLoaded(signIn);
    }




    @Override
    public void loadUserFriends(UserFriendsLoaderCallback userFriendsLoaderCallback) {

    }

    @Override
    public void logout(LogoutCallback callback, Context context) {

    }

    @Override
    public void publishNewTitle(Activity act, int playerTitleLevel) {

    }

    @Override
    public void publishFriendMatchWin(Activity activity, String looserId, String looserGender) {

    }

    @Override
    public void publishLeagePlace(Activity activity, int place) {

    }

    @Override
    public void sendShare(BaseActivity activity) {

    }

    @Override
    public void sendInvite(BaseActivity activity, FriendInfo friend) {

    }

    /**
     * A display name with '@' is cut before the first '@', so 'mia@host' gives 'mia'. Otherwise,
     * or when that piece is empty, the display name is returned as is, possibly null.
     */
    private String getName() {
        if (account.getDisplayName() != null && account.getDisplayName().contains("@")) {
            String[] nameParts = account.getDisplayName().split("@");
            String s = nameParts[0];
            if (s!= null && !s.isEmpty())
                return s;
        }
        return account.getDisplayName();
    }

    private String getNameShort() {
        // Prefers the given name, then the family name, then the part of the display name before
        // '@'; a literal "null" string counts as missing, and "" is the last fallback.
        if (account.getGivenName() != null && !"null".equals(account.getGivenName()))
            return account.getGivenName();
        if (account.getFamilyName() != null && !"null".equals(account.getFamilyName()))
            return account.getFamilyName();
        if (account.getDisplayName() != null && account.getDisplayName().contains("@")) {
            String[] nameParts = account.getDisplayName().split("@");
            String s = nameParts[0];
            if (s!= null && !s.isEmpty())
                return s;
        }
        return "";
    }

    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which sends control to the
            // failure callback instead of storing an account.
            account = completedTask.getResult(ApiException.class);
            // Signed in successfully.
            loginCallback.onLogin();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("set tag", "signInResult:failed code=" + e.getStatusCode());
            loginCallback.onLoginFailed();
        }
    }

    public LoginCallback getLoginCallback(){
        return loginCallback;
    }
}
