// Stand-in (see a_2): the ORM's registry of database configurations, by database name.
package org.c.a;

import java.util.HashMap;
import java.util.Map;

public class d {
    static final Map<String, e> configs = new HashMap<String, e>();

    public static void a(e config) {
        configs.put(config.name, config);
    }
}
