package local.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevio.core.utils.JsonUtil;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpClient;
import com.garrora.tiku.module.utils.AES.AesUtil;
import com.garrora.tiku.module.utils.SignatureUtils;
import com.garrora.tiku.ui.pager.bean.PagerListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The paper list as the app fetches it: signed by its signer, decrypted by its AesUtil with the settings key. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedListTest {

    @Before
    public void setUp() {
        LocalServers.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        ApiConfig.init(app);
        HttpClient.getInstance().init(app);
    }

    @Test
    public void paperListIsFilteredAndReadableWithTheAppKey() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", "2");
        params.put("year", "2024");
        params.put("grade_id", "7");
        params.put("page", 1);
        params.put("timestamp", System.currentTimeMillis() / 1000);
        JSONObject answer = fetch(SignatureUtils.getInstance().buildSignedParams(params), params);
        CommonBean envelope = JsonUtil.parseObject(answer.getString("data"), CommonBean.class);
        PagerListBean list = JSON.parseObject(AesUtil.decryptFromEntity(ApiConfig.aesKey, envelope.getContent()), PagerListBean.class);
        assertEquals(1, list.getTotal());
        assertEquals("2024", list.getList().get(0).getYear());

        // a signature made over other params is refused
        Map<String, String> stale = SignatureUtils.getInstance().buildSignedParams(params);
        params.put("page", 2);
        assertNotEquals(0, fetch(stale, params).getIntValue("code"));
    }

    private static JSONObject fetch(Map<String, String> headers, HashMap<String, Object> params) throws Exception {
        String body = HttpClient.getInstance().request(headers, UrlParam.reqPagerList.getFinalUrl(), params, null, null, null, true, true)
                .execute().body().string();
        return JSON.parseObject(body);
    }
}
