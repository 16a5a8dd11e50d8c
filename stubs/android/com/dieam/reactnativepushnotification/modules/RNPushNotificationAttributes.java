/*
 * Stand-in for com.dieam.reactnativepushnotification.modules.RNPushNotificationAttributes (library
 * "react-native-push-notification", served by no registry): the attributes of one local
 * notification, read from JSON and handed on as a Bundle.
 */
package com.dieam.reactnativepushnotification.modules;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class RNPushNotificationAttributes {
    private final JSONObject json;

    private RNPushNotificationAttributes(JSONObject json) {
        this.json = json;
    }

    public static RNPushNotificationAttributes fromJson(String notificationAttributesJson) throws JSONException {
        return new RNPushNotificationAttributes(new JSONObject(notificationAttributesJson));
    }

    /** Strings, booleans and numbers of the JSON, each under its own key. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Number) bundle.putDouble(key, ((Number) value).doubleValue());
            else if (value != null && value != JSONObject.NULL) bundle.putString(key, value.toString());
        }
        return bundle;
    }
}
