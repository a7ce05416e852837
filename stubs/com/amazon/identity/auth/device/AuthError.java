// Stand-in for Login with Amazon's AuthError.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
}
