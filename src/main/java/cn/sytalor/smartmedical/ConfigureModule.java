/*
 * Guice module that binds DbManager to DatabaseProvider as an eager singleton, built once when the
 * injector is created.
 */
package cn.sytalor.smartmedical;

import cn.sytalor.smartmedical.db.DatabaseProvider;

import com.google.inject.AbstractModule;

public class ConfigureModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(org.database.orm.DbManager.class).toProvider(DatabaseProvider.class).asEagerSingleton();
    }
}
