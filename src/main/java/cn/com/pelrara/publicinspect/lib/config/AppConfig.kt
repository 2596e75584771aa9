/*
 * Holds process-wide settings in a singleton: server URLs derived once from a system property, the
 * selected city and its server, login and session values, and feature flags. The city fields have
 * private setters, so they change only through the city property. Its setter also points
 * RetrofitUrlManager's global domain at the city's server URL.
 */
package cn.com.pelrara.publicinspect.lib.config

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

object AppConfig {
    //服务器设置: 系统属性 publicinspect.server (如 http://127.0.0.1:18380/) 把下面的各服务地址指向同一台服务器, 未设置时用默认地址
    val server: String? = System.getProperty("publicinspect.server")
    //基础地址
    val baseUrl = server?.plus("MobileInspectServer/") ?: "http://server.example/MobileInspectServer/"
    //平台地址
    val publicUrl= server?.plus("pelraRaPublic/") ?: "http://192.168.0.141/pelraRaPublic/"
    //图片服务器地址
    val mediaUrl = server?.plus("MediaRoot/") ?: "http://192.168.0.141/MediaRoot/"
    //服务器地址（使用AppConfig.city.getServerUrl()）可切换
    var serverUrl: String? = null
        private set
    //直央市标识
    var zyEnabled = true
        private set
    //Vue标识
    var vueEnabled = true
        private set
    //最大尺寸
    val maxWidth = 1280
    //巡检编码
    var cityCode = 0
        private set
    //巡检名称
    var cityName: String? = null
        private set
    //市编码
    var seniorCode = 0
        private set
    //主页地址
    val indexPath = "/view/mobileapp/publicinspect/index.html"
    /** 强制更新版本号 */
    val minVersion = 11

    //FLAG是否启用更新
    var enabled = false

    var userName: String? = null
    var userId: String? = null
    var phone: String? = null
    var password: String? = null
    var sessionToken: String? = null
    var accessToken: String? = null

    //DEBUG标志
    var debugMode = true

    var retryCount = 3

    // 第三方平台的应用标识 (替换为正式的)
    val qqAppId = "YOUR_QQ_APP_ID"
    val wxAppId = "YOUR_WX_APP_ID"
    val wxAppSecret = "YOUR_WX_APP_SECRET"

    //设备Id
    var deviceId: String? = null

    var city: CityBean
        get() {
            // Builds a new CityBean on every read, so editing the returned bean changes nothing
            // here; assign it back through the setter to apply it.
            var city = CityBean()
            city.cityName = cityName
            city.cityCode = cityCode
            city.serverUrl = serverUrl
            city.seniorCode = seniorCode
            city.isZY = zyEnabled
            city.isVue = vueEnabled
            return city
        }
        set(city) {
            this.cityName = city.cityName
            this.cityCode = city.cityCode

            this.serverUrl = city.serverUrl
            this.seniorCode = city.seniorCode
            this.zyEnabled = city.isZY
            this.vueEnabled = city.isVue
            // Runs after the fields are copied, so serverUrl already holds the new city's value
            // when requests going through RetrofitUrlManager are redirected to it.
            RetrofitUrlManager.getInstance().setGlobalDomain(this.serverUrl)
        }

}
