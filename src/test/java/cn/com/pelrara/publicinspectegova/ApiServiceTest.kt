/*
 * End-to-end check of the app's Retrofit ApiService against the local city server that
 * CityServerRule starts, using the app's own component and Gson. It covers httpProcess, whose
 * dataList holds a CityBean array as JSON text, the config-centre getCityInfo call, and the
 * connection check.
 */
package cn.com.pelrara.publicinspectegova

import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.AppConfig
import cn.com.pelrara.publicinspectegova.mvp.model.api.service.ApiService
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    @Test
    fun appsApiServiceGetsACitysInfoFromTheServerOnThisMachine() {
        // The server must be running before any request; the next assertion checks that
        // AppConfig.baseUrl points at 127.0.0.1.
        CityServerRule.start()
        val component = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication())
        val api = component.repositoryManager().obtainRetrofitService(ApiService::class.java)
        assertTrue(AppConfig.baseUrl.startsWith("http://127.0.0.1:"))

        // blockingFirst waits on this thread for the first emitted response.
        val result = api.httpProcess("getCityInfo", "{\"city\":210}").blockingFirst()
        assertEquals(0, result.errorCode)
        // dataList is a JSON array in text form; only the first city is checked.
        val city = component.gson().fromJson(result.dataList, Array<CityBean>::class.java)[0]
        assertEquals("开封", city.cityName)
        assertTrue(city.isVue)
        assertEquals(AppConfig.server + "PublicV14", city.serverUrl)
        // An unknown city code gives a non-zero errorCode rather than an exception.
        assertTrue(api.httpProcess("getCityInfo", "{\"city\":9}").blockingFirst().errorCode != 0)

        // the "zy" domain: the config centre's answer
        val config = api.getCityInfo("316").blockingFirst()
        assertTrue(config.success)
        assertTrue(config.data.cityVersions[0].isForce)
        assertFalse(api.getCityInfo("9").blockingFirst().success)
        assertTrue(api.checkIsConnSuccess().execute().isSuccessful)
    }
}
