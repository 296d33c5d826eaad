// Stand-in for com.google.android.gms.appindexing.Thing (Google Play services App Indexing, the device's host service).
package com.google.android.gms.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

/** An indexable item: its properties ("name", "description", "url", ...) as given by the app. */
public class Thing {

    final Map<String, Object> properties;

    Thing(Map<String, Object> properties) {
        this.properties = new LinkedHashMap<>(properties);
    }

    public static class Builder {
        final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder setName(String name) {
            properties.put("name", name);
            return this;
        }

        public Builder setDescription(String description) {
            properties.put("description", description);
            return this;
        }

        public Builder setUrl(android.net.Uri url) {
            properties.put("url", url);
            return this;
        }

        public Thing build() {
            return new Thing(properties);
        }
    }
}
