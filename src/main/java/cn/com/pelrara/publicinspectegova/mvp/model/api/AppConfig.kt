/*
 * Exposes the base and fallback server URLs. Their private setters leave them read-only to
 * callers, and the init block replaces both literals on first access.
 */
package cn.com.pelrara.publicinspectegova.mvp.model.api

object AppConfig {

    /**
     * BASE_URL
     */
    var baseUrl = "http://inspect.server.example/MobileInspectServer/"
        private set

    /**
     * FALLBACK_URL
     */
    var fallbackUrl = "http://192.168.0.141/PublicServer/"
        private set

    // the library configuration overrides the defaults above
    init {
        baseUrl = cn.com.pelrara.publicinspect.lib.config.AppConfig.baseUrl
        fallbackUrl = cn.com.pelrara.publicinspect.lib.config.AppConfig.publicUrl
    }
}
