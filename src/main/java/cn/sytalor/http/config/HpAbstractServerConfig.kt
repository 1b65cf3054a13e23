/*
 * Subclasses supply test, production and current URL prefixes, and production is inferred whenever
 * the current prefix differs from the test one.
 */
package cn.sytalor.http.config

/**
 * ServerConfig 的 抽象类。
 * 实现者，可以完全根据自己的需求，配置比如域名 的相关配置。
 *
 * 当前前缀与测试环境前缀不同时，视为生产环境。
 */
abstract class HpAbstractServerConfig {

    abstract fun getHttpPrefixWithTest(): String
    abstract fun getHttpPrefixWithProduction(): String?
    abstract fun getHttpPrefix(): String

    fun isProductionEnvironment(): Boolean = getHttpPrefixWithTest() != getHttpPrefix()
}
