// Stand-in for Firebase Auth's sign-in result, which no registry serves here.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
