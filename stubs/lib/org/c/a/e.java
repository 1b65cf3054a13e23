// Stand-in (see a_2): a database configuration: its name, its entity classes (one table each)
// and what runs after the tables are made (c).
package org.c.a;

import java.util.ArrayList;
import java.util.List;

public class e {
    final String name;
    final List<Class<?>> tables = new ArrayList<Class<?>>();
    public f c;

    public e(String name) {
        this.name = name;
    }

    public void a(Class<?> table) {
        tables.add(table);
    }
}
