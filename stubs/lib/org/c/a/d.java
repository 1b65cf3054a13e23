// Stand-in: the obfuscated name (org.c.a) of the registry of the ORM org.database.orm (see
// DbManager): its database configurations (e), by database name.
package org.c.a;

import java.util.HashMap;
import java.util.Map;

public class d {
    public static final Map<String, e> configs = new HashMap<String, e>();

    public static void a(e config) {
        configs.put(config.name, config);
    }
}
