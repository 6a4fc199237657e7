// Stand-in for Firebase Auth's user, which no registry serves here: a user built from the sign-in credential.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String idToken) {
        this.uid = UUID.nameUUIDFromBytes(idToken.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getUid() {
        return uid;
    }
}
