// Stand-in for Firebase's instance id service, which is not rebuilt here: the token is made on
// this device and kept until deleteInstanceId; nothing is sent anywhere. deleteInstanceId declares
// the IOException that the service throws when it can't be reached.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
