/*
 * Holds the last city info string in memory for the process.
 */
package common.cache

/**
 * 最近一次获取的城市配置 (getCityInfo 返回的原始列表)
 */
object CityCache {
    private var cityInfo: String? = null

    fun save(cityInfo: String) {
        this.cityInfo = cityInfo
    }
}
