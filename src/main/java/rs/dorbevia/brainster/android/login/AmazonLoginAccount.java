/*
 * Implements the account interface over Login with Amazon. login first asks for an existing token
 * for the profile scope, and only when none is held starts an interactive authorization, whose
 * outcome reaches the listener registered on the request context. loadUser then fetches the
 * profile and hands the caller a SignIn built from it, and logout signs out through the
 * authorization manager. The request context must be supplied through setRequestContext before
 * login runs. Friends, sharing, inviting and publishing calls are accepted but do nothing.
 */
package rs.dorbevia.brainster.android.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.selvavik.player.message.SignIn;

public class AmazonLoginAccount implements LoginAccountIF {
	private static final String TAG = "AmazonLogin";
	/**
	 * Set by login and read only by loadUser's error path to report a failed profile fetch.
	 */
	private LoginCallback loginCallback;
	/**
	 * Supplied from outside: login registers its listener on it and builds the interactive
	 * authorize request from it, so it must be set before login.
	 */
	private RequestContext requestContext;

	public void setRequestContext(RequestContext requestContext){
		this.requestContext = requestContext;
	}

	@Override
	public void login(BaseActivity contextActivity, Bundle recentData, final LoginCallback onLogin) {
		this.loginCallback = onLogin;
		//set listener to handle result
		requestContext.registerListener(new AuthorizeListener() {
			@Override
			public void onSuccess(AuthorizeResult result) {
				Log.d(TAG, "Success");
				onLogin.onLogin();
			}

			@Override
			public void onError(AuthError error) {
				Log.e(TAG, "Auth Error: " + error);
				onLogin.onLoginFailed();
			}

			@Override
			public void onCancel(AuthCancellation cancellation) {
				Log.d(TAG, "Auth Cancelled: " + cancellation);
				onLogin.onLoginFailed();
			}
		});
		AuthorizationManager
				.getToken(contextActivity, new Scope[]{ProfileScope.profile()},
						new Listener<AuthorizeResult, AuthError>() {
							@Override
							public void onSuccess(AuthorizeResult result) {
								// A success without an access token means no usable grant is held
								// yet, so the interactive flow is started and its outcome comes
								// back through the listener registered above.
								if (result.getAccessToken() != null) {
									onLogin.onLogin();
								} else {
									Log.d(TAG, "onSuccess: Access token null: " + result);
									AuthorizationManager.authorize(new AuthorizeRequest.Builder(requestContext)
											.addScopes(ProfileScope.profile())
											.build());
								}

							}

							@Override
							public void onError(AuthError ae) {
								Log.e(TAG, "onError: " + ae);
								onLogin.onLoginFailed();
							}
						});
	}

	@Override
	public void loadUser(final UserLoaderCallback onLoaded, BaseActivity context, String guestId) {
		if (onLoaded == null)
			return;
		// The device-derived id takes priority; the guestId argument is used only when none can be
		// computed.
		String id = GuestLoginAccount.computeUniqueDeviceId(context);
		if (id == null)
			id = guestId;
		final String guestId1 = id;
		User.fetch(context, new Listener<User, AuthError>() {
            public void onSuccess(User user) {
				String userName = user.getUserName();
				String userMail = user.getUserEmail();
				String userId = user.getUserId();
                // The numeric id is 0 and the user-type code is 3; the Amazon user id fills both
                // the third constructor argument and amazonId.
                SignIn signIn = new SignIn(0L, userName, userId);
                signIn.userType = 3;
                signIn.amazonId = userId;
                signIn.mail = userMail;
                signIn.guestId = guestId1;
                signIn.nameShort = getNameShort(userName);
                onLoaded.onUserLoaded(signIn);
            }

            public void onError(AuthError ae) {
				Log.e(TAG, "fetch Profile Error: " + ae);
				loginCallback.onLoginFailed();
            }
        });
	}

    /**
     * Splits on '@' when the name contains one, else on a space, and keeps the first piece: 'Mia
     * Lane' gives 'Mia' and 'mia@host' gives 'mia'. If the first piece is empty, as for ' Mia',
     * the whole input is returned, and null is returned unchanged.
     */
    private String getNameShort(String nameShort) {
        if (nameShort!= null){
            String delimiter = (!nameShort.contains("@"))?" ":"@";
            String[] nameParts = nameShort.split(delimiter);
            String s = nameParts[0];
            if (s!= null && !s.isEmpty())
                return s;
        }
        return nameShort;
    }

    @Override
	public void loadUserFriends(UserFriendsLoaderCallback userFriendsLoaderCallback) {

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

	@Override
	public void logout(final LogoutCallback callback, Context context) {
		// Only a successful sign-out calls the logout callback; on error the failure is logged and
		// the callback is never called.
		AuthorizationManager.signOut(context, new Listener<Void, AuthError>() {
			@Override
			public void onSuccess(Void response) {
				callback.onLogout();
			}

			@Override
			public void onError(AuthError authError) {
				Log.e(TAG, "Authentication error: " + authError);
			}
		});
	}
}
