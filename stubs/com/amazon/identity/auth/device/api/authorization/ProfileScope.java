// Stand-in for Login with Amazon's ProfileScope.
package com.amazon.identity.auth.device.api.authorization;

public class ProfileScope implements Scope {
    public static Scope profile() {
        return new ProfileScope();
    }
}
