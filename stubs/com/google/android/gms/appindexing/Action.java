// Stand-in for com.google.android.gms.appindexing.Action (Google Play services App Indexing, the device's host service).
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.Map;

/** A user action on a Thing ("type", "object", "actionStatus" properties). */
public final class Action extends Thing {

    Action(Map<String, Object> properties) {
        super(properties);
    }

    public static Action newAction(String actionType, String title, Uri webUrl, Uri appUri) {
        Thing.Builder object = new Thing.Builder().setName(title).setUrl(appUri);
        if (webUrl != null) {
            object.properties.put("id", webUrl.toString());
        }
        return new Action.Builder(actionType).setObject(object.build()).build();
    }

    public static final class Builder extends Thing.Builder {

        public Builder(String actionType) {
            properties.put("type", actionType);
        }

        public Builder setObject(Thing thing) {
            properties.put("object", thing);
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            properties.put("actionStatus", actionStatus);
            return this;
        }

        @Override
        public Action build() {
            return new Action(properties);
        }
    }
}
